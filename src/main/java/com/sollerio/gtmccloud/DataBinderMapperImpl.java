/*
 * Resolves layout ids to binding objects for the data-binding runtime. getDataBinder compares the
 * id against each known layout in turn and builds the matching binding over the given root view.
 * The array overload hands a single root to it. getLayoutId turns a root tag back into a layout
 * id, and convertBrIdToString turns a BR id back into its variable name. An id or tag not listed
 * gives null or 0, meaning this mapper has no answer for it.
 */
package com.sollerio.gtmccloud;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollerio.gtmccloud.databinding.ActivityMainBinding;
import com.sollerio.gtmccloud.databinding.ActivityNewsContentBinding;
import com.sollerio.gtmccloud.databinding.ActivityPdfBinding;
import com.sollerio.gtmccloud.databinding.ActivityPlayBinding;
import com.sollerio.gtmccloud.databinding.DialogProgressBinding;
import com.sollerio.gtmccloud.databinding.FragmentLoginBinding;
import com.sollerio.gtmccloud.databinding.FragmentLogoutBinding;
import com.sollerio.gtmccloud.databinding.ProgressbarHorizontalBinding;
import com.sollerio.gtmccloud.databinding.FragmentCatalogListviwBinding;
import com.sollerio.gtmccloud.databinding.FragmentCatalogRecycleviewBinding;
import com.sollerio.gtmccloud.databinding.ActivityCatalogReaderBinding;
import com.sollerio.gtmccloud.databinding.CatalogPopLayoutBinding;

/**
 * Maps the library's data-binding layouts to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Checks the layout id against each layout that has a binding class, and the first match wins.
     * The bindingComponent is passed on to the binding unchanged, and an id outside this list,
     * including 0, falls through to null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_main) return new ActivityMainBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_news_content) return new ActivityNewsContentBinding(bindingComponent, view);
        if (layoutId == R.layout.fragment_login) return new FragmentLoginBinding(bindingComponent, view);
        if (layoutId == R.layout.fragment_logout) return new FragmentLogoutBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_pdf) return new ActivityPdfBinding(bindingComponent, view);
        if (layoutId == R.layout.progressbar_horizontal) return new ProgressbarHorizontalBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_play) return new ActivityPlayBinding(bindingComponent, view);
        if (layoutId == R.layout.dialog_progress) return new DialogProgressBinding(bindingComponent, view);
        if (layoutId == R.layout.fragment_catalog_listviw) return new FragmentCatalogListviwBinding(bindingComponent, view);
        if (layoutId == R.layout.fragment_catalog_recycleview) return new FragmentCatalogRecycleviewBinding(bindingComponent, view);
        if (layoutId == R.layout.activity_catalog_reader) return new ActivityCatalogReaderBinding(bindingComponent, view);
        if (layoutId == R.layout.catalog_pop_layout) return new CatalogPopLayoutBinding(bindingComponent, view);
        // No layout matched, so the caller gets null rather than an exception.
        return null;
    }

    /**
     * A null array, an empty one, or one with two or more roots gives null. Exactly one root goes
     * to the single-view overload, so the same id table applies.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Every layout here has a single root.
        return views == null || views.length != 1 ? null : getDataBinder(bindingComponent, views[0], layoutId);
    }

    /**
     * Only one tag string is recognised here. Any other layout is reached through getDataBinder by
     * its id, not through its tag.
     */
    @Override
    public int getLayoutId(String tag) {
        // DataBindingUtil.bind(view) finds the layout by the root's tag.
        if ("layout/progressbar_horizontal_0".equals(tag)) return R.layout.progressbar_horizontal;
        // Any other tag gives 0, and so does null. equals is called on the literal, so a null tag
        // does not throw.
        return 0;
    }

    /**
     * Turns a BR id into its variable name by indexing a table kept in the same order as the BR
     * constants, so BR.title (13) gives "title". A new BR variable needs its name inserted at the
     * matching index here.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String[] names = {"_all", "date", "fileId", "fileMime", "id", "infoText", "isDownload", "isFileMode",
                "isMessageMode", "isShowInfo", "isShowShare", "name", "path", "title", "titleName", "url", "viewModel"};
        // The table has 17 names. Negative ids and ids of 17 or more return null instead of
        // throwing ArrayIndexOutOfBoundsException.
        return localId >= 0 && localId < names.length ? names[localId] : null;
    }
}
