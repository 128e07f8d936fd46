/*
 * Shows a centered popup with three swipeable pages (a version list, text notes and drawn notes),
 * switched through a bottom navigation bar bound to the ViewPager. Each page fragment is given
 * this dialog and reports user actions back through its public on…Click methods. Those methods
 * forward to the Listener and, except for export, close the dialog. Closing notifies
 * Listener.onDismiss and drops the fragment list.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollerio.gtmccloud.Database.CatalogEditVersion;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.base.BottomNavigationViewEx;
import com.sollerio.gtmccloud.widget.catalog.catalog_reader.CatalogInfosNoteFragment;
import com.sollerio.gtmccloud.widget.catalog.catalog_reader.CatalogInfosVersionFragment;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NotesView;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class CatalogVersionInfosDialog extends CenterPopupView {
    /**
     * Supplied by the caller and used only to back the pager adapter's fragment transactions.
     */
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private Listener mListener;
    private VpAdapter adapter;

    public CatalogVersionInfosDialog(@NonNull Context context, FragmentManager fm) {
        super(context);
        this.fragmentManager = fm;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.catalog_dialog_version_infos;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ViewPager viewPager = findViewById(R.id.viewpager);
        BottomNavigationViewEx bottomNavigationViewEx = findViewById(R.id.bnve);
        fragments = new ArrayList<>();
        // The order of these adds fixes the pager positions: 0 versions, 1 text notes, 2 drawing
        // notes.
        fragments.add(new CatalogInfosVersionFragment(this));
        fragments.add(new CatalogInfosNoteFragment(this, NotesView.MODE_TEXT));
        fragments.add(new CatalogInfosNoteFragment(this, NotesView.MODE_DRAW));
        adapter = new VpAdapter(fragmentManager, fragments);
        viewPager.setAdapter(adapter);
        bottomNavigationViewEx.setupWithViewPager(viewPager);

        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }

    /**
     * The dialog closes even when no listener is set, so a tap never leaves it open.
     */
    public void onPageItemClick(String cmd) {
        if (mListener != null) {
            mListener.onPageChange(cmd);
        }
        dismiss();
    }

    public void onVersionItemClick(CatalogEditVersion version) {
        if (mListener != null) {
            mListener.onVersionChange(version);
        }
        dismiss();
    }

    /**
     * Forwards a delete request for the current version and then closes, like the other item
     * actions.
     */
    public void onVersionItemDeleteCurrent() {
        if (mListener != null) {
            mListener.onDeleteCurrentVersion();
        }
        dismiss();
    }

    /**
     * Unlike the other actions this does not dismiss, so the dialog stays open after an export.
     */
    public void onVersionExportItemClick(CatalogEditVersion version) {
        if (mListener != null) {
            mListener.onVersionExport(version);
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Every callback is guarded by a null check, so an unset listener just means actions only
     * close the dialog.
     */
    public interface Listener {
        public void onPageChange(String page);

        public void onVersionChange(CatalogEditVersion versionName);

        public void onDeleteCurrentVersion();

        public void onVersionExport(CatalogEditVersion version);

        public void onDismiss();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (mListener != null) {
            mListener.onDismiss();
        }
        // Only this field is cleared; the pager adapter still holds its own reference to the same
        // list.
        fragments = null;
    }

    /**
     * Serves the three pre-built fragment instances by position instead of creating new ones in
     * getItem.
     */
    private class VpAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> data;

        public VpAdapter(FragmentManager fragmentManager, List<Fragment> dataList) {
            super(fragmentManager);
            this.data = dataList;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Fragment getItem(int position) {
            return data.get(position);
        }
    }
}
