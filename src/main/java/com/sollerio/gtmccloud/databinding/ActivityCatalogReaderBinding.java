/*
 * Looks up each view of the catalog reader layout once, in the constructor, and keeps it in a
 * final field, so callers reach views through the binding instead of calling findViewById
 * themselves. The root arrives already inflated, and setRootTag attaches this binding to it so the
 * data binding library can find the binding from that view later. The layout declares no variables
 * and no observable fields, so each binding hook below is empty or answers false and nothing is
 * ever rebound.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableView;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NotesView;
import com.sollerio.gtmccloud.widget.catalog.view.DynamicsView;

/**
 * Binding of R.layout.activity_catalog_reader (no variables).
 */
public class ActivityCatalogReaderBinding extends ViewDataBinding {
    @NonNull public final View backBtn;
    @NonNull public final RelativeLayout loadingView;
    @NonNull public final RelativeLayout CatalogReaderLayoutMain;
    @NonNull public final ConstraintLayout contentRl;
    /**
     * The page views come in left and right pairs, one pair per layer: zoom image, drawing,
     * dynamics and notes.
     */
    @NonNull public final ImageView zoomLeftPage;
    @NonNull public final ImageView zoomRightPage;
    @NonNull public final DrawableView drawLeftPage;
    @NonNull public final DrawableView drawRightPage;
    @NonNull public final DynamicsView dynamicLeftPage;
    @NonNull public final DynamicsView dynamicRightPage;
    @NonNull public final NotesView noteLeftPage;
    @NonNull public final NotesView noteRightPage;
    /**
     * Each menu action is found twice, as a ...Btn view and a ...Iv ImageView, so the click target
     * and the icon can be reached separately.
     */
    @NonNull public final LinearLayout menuLayout;
    @NonNull public final View menuSwitchBtn;
    @NonNull public final View menuNoteKeyboardBtn;
    @NonNull public final View menuNoteDrawBtn;
    @NonNull public final View menuDrawBtn;
    @NonNull public final View menuEraserBtn;
    @NonNull public final View menuSetPenBtn;
    @NonNull public final View menuSelectPageBtn;
    @NonNull public final View menuJumpPageBtn;
    @NonNull public final View menuSelectVersionBtn;
    @NonNull public final View menuSaveBtn;
    @NonNull public final View menuSearchBtn;
    @NonNull public final ImageView menuNoteKeyboardIv;
    @NonNull public final ImageView menuNoteDrawIv;
    @NonNull public final ImageView menuDrawIv;
    @NonNull public final ImageView menuEraserIv;
    @NonNull public final ImageView menuSetPenIv;
    @NonNull public final ImageView menuSelectPageIv;
    @NonNull public final ImageView menuJumpPageIv;
    @NonNull public final ImageView menuSelectVersionIv;
    @NonNull public final ImageView menuSaveIv;
    @NonNull public final ImageView menuSearchIv;
    /**
     * The thumbnail list, page seek bar, page label and page-select panel make up the page
     * navigation views.
     */
    @NonNull public final RecyclerView thumbListRecyclerView;
    @NonNull public final SeekBar pageBar;
    @NonNull public final TextView pageBarTxt;
    @NonNull public final View pageSelectLayout;
    @NonNull public final View pageSelectCloseBtn;
    @NonNull public final View pageSelectDialogBtn;

    public ActivityCatalogReaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the count of local observable fields, and 0 means none are
        // tracked, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0);
        // The lookups search within root, so root must be the inflated activity_catalog_reader
        // view itself.
        backBtn = root.findViewById(R.id.back_btn);
        loadingView = root.findViewById(R.id.loading_view);
        CatalogReaderLayoutMain = root.findViewById(R.id.CatalogReader_layout_main);
        contentRl = root.findViewById(R.id.content_rl);
        zoomLeftPage = root.findViewById(R.id.zoom_left_page);
        zoomRightPage = root.findViewById(R.id.zoom_right_page);
        drawLeftPage = root.findViewById(R.id.draw_left_page);
        drawRightPage = root.findViewById(R.id.draw_right_page);
        dynamicLeftPage = root.findViewById(R.id.dynamic_left_page);
        dynamicRightPage = root.findViewById(R.id.dynamic_right_page);
        noteLeftPage = root.findViewById(R.id.note_left_page);
        noteRightPage = root.findViewById(R.id.note_right_page);
        menuLayout = root.findViewById(R.id.menu_layout);
        menuSwitchBtn = root.findViewById(R.id.menu_switch_btn);
        menuNoteKeyboardBtn = root.findViewById(R.id.menu_note_keyboard_btn);
        menuNoteDrawBtn = root.findViewById(R.id.menu_note_draw_btn);
        menuDrawBtn = root.findViewById(R.id.menu_draw_btn);
        menuEraserBtn = root.findViewById(R.id.menu_eraser_btn);
        menuSetPenBtn = root.findViewById(R.id.menu_set_pen_btn);
        menuSelectPageBtn = root.findViewById(R.id.menu_select_page_btn);
        menuJumpPageBtn = root.findViewById(R.id.menu_jump_page_btn);
        menuSelectVersionBtn = root.findViewById(R.id.menu_select_version_btn);
        menuSaveBtn = root.findViewById(R.id.menu_save_btn);
        menuSearchBtn = root.findViewById(R.id.menu_search_btn);
        menuNoteKeyboardIv = root.findViewById(R.id.menu_note_keyboard_iv);
        menuNoteDrawIv = root.findViewById(R.id.menu_note_draw_iv);
        menuDrawIv = root.findViewById(R.id.menu_draw_iv);
        menuEraserIv = root.findViewById(R.id.menu_eraser_iv);
        menuSetPenIv = root.findViewById(R.id.menu_set_pen_iv);
        menuSelectPageIv = root.findViewById(R.id.menu_select_page_iv);
        menuJumpPageIv = root.findViewById(R.id.menu_jump_page_iv);
        menuSelectVersionIv = root.findViewById(R.id.menu_select_version_iv);
        menuSaveIv = root.findViewById(R.id.menu_save_iv);
        menuSearchIv = root.findViewById(R.id.menu_search_iv);
        thumbListRecyclerView = root.findViewById(R.id.thumb_list_recycler_view);
        pageBar = root.findViewById(R.id.page_bar);
        pageBarTxt = root.findViewById(R.id.page_bar_txt);
        pageSelectLayout = root.findViewById(R.id.page_select_layout);
        pageSelectCloseBtn = root.findViewById(R.id.page_select_close_btn);
        pageSelectDialogBtn = root.findViewById(R.id.page_select_dialog_btn);
        // Tagging the root lets DataBindingUtil return this same binding for that view later.
        setRootTag(root);
    }

    /**
     * With no variables there are no bindings to mark dirty.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to evaluate, so this stays empty.
     */
    @Override
    protected void executeBindings() {
    }
}
