/*
 * Places movable sticky notes on a ConstraintLayout. Each note shows either as a small square tag
 * or as an expanded square panel holding a text editor or a drawing canvas. Items live in
 * noteItems and pair by index with reusable ViewHolder objects. Holders are only ever added, and
 * those past the item count are hidden rather than removed. Positions are Rects: left and top are
 * the start and top margins, and right and bottom are the space left to the container's right and
 * bottom edges as given by setSize. Tag and note placement and visibility changes clone the
 * current constraints into a ConstraintSet, edit it and apply it back, and user actions update the
 * items and then report the whole list to the OnChangeListener.
 */
package com.sollerio.gtmccloud.widget.catalog.notes_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.ConfirmDialog;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableView;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableViewConfig;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;

import java.util.ArrayList;

/**
 * Touches create notes only while mode is not MODE_NON, and each new item is built from the
 * current mode.
 */
public class NotesView extends ConstraintLayout {

    /**
     * 最多10筆資料
     */
    public static final int MAX = 10;

    /**
     * 非編輯模式
     */
    public static final int MODE_NON = 1000;
    /**
     * 文字編輯
     */
    public static final int MODE_TEXT = 1001;
    /**
     * 筆繪編輯
     */
    public static final int MODE_DRAW = 1002;

    /**
     * Run before most touches and clicks, and never null-checked, so setHideKeyboardRunnable must
     * be called before the user can touch the view.
     */
    private Runnable hideKeyboardRunnable;

    /**
     * Only defers to the parent; the width and height used for note placement come from setSize,
     * not from this callback.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 尺寸
     */
    private int width, height;

    /**
     * tag尺寸
     */
    private int tagWidth = 0;

    /**
     * note尺寸
     */
    private int noteWidth = 0;

    /**
     * 筆繪尺寸
     */
    private int drawWidth = 0;
    /**
     * Canvas size handed to each DrawableView when its holder is built; init sets it from
     * dimension resources.
     */
    private int drawHeight = 0;

    /**
     * 編輯模式
     */
    private int mode = MODE_NON;

    /**
     * 改變監聽
     */
    public interface OnChangeListener{

        /** 標籤或編輯區塊拖曳結束 */
        void onDragChanged(NotesView notesView, ArrayList<NoteItem> noteItems);

        /** 顯示狀態切換 */
        void onNoteVisibleChange(NotesView notesView, ArrayList<NoteItem> noteItems);

        /** 刪除便條紙 */
        void onDeleteNote(NotesView notesView, ArrayList<NoteItem> noteItems);

        /** 新增便條紙 */
        void onAddNote(NotesView notesView, ArrayList<NoteItem> noteItems);

        /** 文字內容改變 */
        void onTextChange(NotesView notesView, ArrayList<NoteItem> noteItems);

        /** 編輯狀態切換 */
        void onEditStatusChange(NotesView notesView, ArrayList<NoteItem> noteItems);

        /** 繪畫內容改變 */
        void onDrawChange(NotesView notesView, ArrayList<NoteItem> noteItems);
    }
    /**
     * Optional; every notification is skipped while it is null.
     */
    private OnChangeListener onChangeListener;

    /**
     * 所有的便條item view
     */
    private ArrayList<ViewHolder> viewHolders = new ArrayList<>();

    /**
     * Default config, used until setDrawableViewConfig replaces it.
     */
    private DrawableViewConfig mDrawableViewConfig = new DrawableViewConfig();

    /**
     * 傳進來的list，替換原資料
     */
    public void updateNotes(ArrayList<NoteItem> items){
        // Clears first, so a null list leaves no notes. ArrayList.clone is shallow, so the
        // NoteItem objects are shared with the caller and later edits here change them too.
        noteItems.clear();
        if(items != null){
            noteItems.addAll((ArrayList<NoteItem>) items.clone());
        }
        // Grows the holder pool until there is one holder per item; the pool never shrinks.
        // Example: 3 holders and 5 items add two holders, with positions 3 and 4.
        for(int i = viewHolders.size(); i < noteItems.size(); i++){
            addNewHolderView();
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // Holders that have an item show it and the rest are hidden; both loops write into one
        // set, which is applied once.
        for(int i = 0; i < noteItems.size(); i++){
            viewHolders.get(i).setView(constraintSet);
        }
        for(int i = noteItems.size(); i < viewHolders.size(); i++){
            viewHolders.get(i).removeVisible(constraintSet);
        }
        constraintSet.applyTo(this);
    }

    /**
     * 設定筆繪配置
     */
    public void setDrawableViewConfig(DrawableViewConfig mDrawableViewConfig) {
        this.mDrawableViewConfig = mDrawableViewConfig;
    }

    /**
     * note的item資料
     */
    private ArrayList<NoteItem> noteItems = new ArrayList<>();

    /**
     * All three constructors run init, which reads the note, tag and button sizes from resources.
     */
    public NotesView(Context context) {
        super(context);
        init();
    }

    public NotesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 便條item view
     */
    class ViewHolder{

        /** 前往編輯區塊 */
        View editBtn;
        /** 標籤 */
        ImageView tagView;
        /** 編輯區塊 */
        View noteView;

        /**
         * Canvas for drawing notes; its strokes reach the item through mDrawableViewListener.
         */
        DrawableView drawView;
        /** 復原按鈕 */
        View undoBtn;
        /** 文字編輯 */
        EditText noteEditView;
        /** 刪除按鈕 */
        View deleteBtn;
        /** 禁用按鈕 */
        View disableBtn;
        /** item在資料中的位置 */
        int position;
        /**
         * Wraps one tag and note pair that is already added to the layout, finding the note's
         * child views, wiring its listeners and sizing the canvas from drawWidth and drawHeight.
         * position must equal this holder's index in viewHolders and the matching item's index in
         * noteItems.
         */
        private ViewHolder(View noteView, ImageView tagView, int position){
            this.noteView = noteView;
            this.tagView = tagView;
            this.position = position;
            deleteBtn = noteView.findViewById(R.id.delete_btn);
            disableBtn = noteView.findViewById(R.id.disable_btn);
            editBtn = noteView.findViewById(R.id.edit_btn);
            undoBtn = noteView.findViewById(R.id.drawable_undo_btn);
            noteEditView = noteView.findViewById(R.id.note_edit_view);
            drawView = noteView.findViewById(R.id.note_drawable_view);
            drawView.setCanvasSize(drawWidth, drawHeight);
            deleteBtn.setOnClickListener(deleteBtnClick);
            disableBtn.setOnClickListener(disableBtnClick);
            editBtn.setOnClickListener(editBtnClick);
            undoBtn.setOnClickListener(undoBtnClick);
            // Only the tag gets tagClick and the note view passes null in its place; both share
            // the long-click delete prompt.
            DragViewUtil dragViewUtil_tag = new DragViewUtil(tagView, tagClick, longClick);
            DragViewUtil dragViewUtil_note = new DragViewUtil(noteView, null, longClick);
            dragViewUtil_tag.setDragListener(dragListenerTag);
            dragViewUtil_note.setDragListener(dragListenerNote);
            noteEditView.addTextChangedListener(edittextChange);
            drawView.setListener(mDrawableViewListener);
            // The config is read now, so a later setDrawableViewConfig only affects holders
            // created after that call.
            drawView.setConfig(mDrawableViewConfig);
        }

        /**
         * Deletion waits for the user to confirm in the dialog.
         */
        private View.OnClickListener deleteBtnClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteSureDialog();
            }
        };

        /**
         * Collapses the note back to its tag; setIntentRect is true, so onNoteVisibleChange is
         * reported.
         */
        private View.OnClickListener disableBtnClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardRunnable.run();
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(NotesView.this);
                setNoteViewVisibility(false, true, constraintSet);
                constraintSet.applyTo(NotesView.this);
            }
        };

        /**
         * Toggles the item's isEdit flag and refreshes the buttons; the position check skips
         * holders that hold no item.
         */
        private View.OnClickListener editBtnClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardRunnable.run();
                if(position < noteItems.size()){
                    NoteItem noteItem = noteItems.get(position);
                    noteItem.isEdit = !noteItem.isEdit;
                    setIsEditView(noteItem);
                    if(onChangeListener != null){
                        onChangeListener.onEditStatusChange(NotesView.this, noteItems);
                    }
                }
            }
        };


        /**
         * Returning true consumes the long click.
         */
        private View.OnLongClickListener longClick = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteSureDialog();
                return true;
            }
        };



        /**
         * The item's paths are not changed here; they are updated only through the onUndo callback
         * in mDrawableViewListener.
         */
        private View.OnClickListener undoBtnClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("undoBtnClick", "undoBtnClick");
                hideKeyboardRunnable.run();
                drawView.undo();
            }
        };

        /**
         * The tag is shown only while the note is hidden, so a click normally opens the note, and
         * setNoteViewVisibility re-centres it on the tag.
         */
        private View.OnClickListener tagClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tagClick", "tagClick");
                hideKeyboardRunnable.run();
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(NotesView.this);
                setNoteViewVisibility(noteView.getVisibility() != VISIBLE, true, constraintSet);
                constraintSet.applyTo(NotesView.this);
            }
        };

        /** tag标籤拖曳监听 */
        private DragViewUtil.DragListener dragListenerTag = new DragViewUtil.DragListener() {
            @Override
            public void onDragFinish(View v) {
                if(position < noteItems.size()){
                    NoteItem noteItem = noteItems.get(position);
                    // The view's current left and top minus the stored margins give the drag
                    // distance. Example: a stored left of 100 and a view left of 160 give dx 60,
                    // so updateRect moves left to 160, cuts right by 60 and then clamps.
                    int left = v.getLeft() - noteItem.tagRect.left;
                    int top = v.getTop() - noteItem.tagRect.top;
                    updateRect(noteItem.tagRect, left, top);

                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(NotesView.this);
                    // Margins are rewritten from the clamped rect, so a tag dropped past an edge
                    // is pulled back inside.
                    setTagViewRect(noteItem.tagRect, constraintSet);
                    constraintSet.applyTo(NotesView.this);
                    if(onChangeListener != null){
                        onChangeListener.onDragChanged(NotesView.this, noteItems);
                    }
                }
            }

            @Override
            public void onTouchDown(View v) {
                hideKeyboardRunnable.run();
                // Each touch on a tag shows a hint that a long click deletes it.
                Toast.makeText(v.getContext(), R.string.catalog_long_click_can_delete, Toast.LENGTH_SHORT).show();
            }
        };

        /** 編輯區塊拖曳監聽 */
        private DragViewUtil.DragListener dragListenerNote = new DragViewUtil.DragListener() {
            @Override
            public void onDragFinish(View v) {
                if(position < noteItems.size()){
                    NoteItem noteItem = noteItems.get(position);
                    // Uses the same delta and clamp as the tag drag, applied to noteRect.
                    int left = v.getLeft() - noteItem.noteRect.left;
                    int top = v.getTop() - noteItem.noteRect.top;
                    updateRect(noteItem.noteRect, left, top);

                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(NotesView.this);
                    setNoteViewRect(noteItem.noteRect, constraintSet);
                    constraintSet.applyTo(NotesView.this);
                    if(onChangeListener != null){
                        onChangeListener.onDragChanged(NotesView.this, noteItems);
                    }
                }

            }

            @Override
            public void onTouchDown(View v) {
                hideKeyboardRunnable.run();
            }
        };

        /** 顯示刪除提示 */
        private void showDeleteSureDialog(){
            // The deletion runs inside the dialog's listener; show only displays the prompt.
            ConfirmDialog dialog = new ConfirmDialog(getContext(), R.string.catalog_note_delete_sure);
            dialog.setListener(() -> {
                // The item is removed, and this holder is moved to the end of the pool so holders
                // and items stay aligned by index. Example: holders A, B, C with items 0 to 2;
                // deleting B leaves items 0 and 1 and holders A, C, B. Renumbering gives B
                // position 2, past the item count, so its checks skip it until setNewNote reuses
                // it.
                noteItems.remove(position);
                viewHolders.remove(position);
                viewHolders.add(ViewHolder.this);
                for(int i = 0; i < viewHolders.size(); i++){
                    viewHolders.get(i).position = i;
                }

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(NotesView.this);
                // Only this holder's views are hidden; the other holders keep their layout because
                // their margins come from their items, not from their positions.
                removeVisible(constraintSet);
                constraintSet.applyTo(NotesView.this);
                if(onChangeListener != null){
                    onChangeListener.onDeleteNote(NotesView.this, noteItems);
                }
            });
            dialog.show();
        }

        /** 設定標籤尺寸Rect */
        private void setTagViewRect(Rect rect, ConstraintSet constraintSet){
            // Only left and top become margins; right and bottom are kept for clamping.
            constraintSet.setMargin(tagView.getId(), ConstraintSet.START, rect.left);
            constraintSet.setMargin(tagView.getId(), ConstraintSet.TOP, rect.top);
        }

        /**
         * <p>设置当前view</p>
         * <p>包括设置明確的尺寸，显示。</p>
         <p>根据NoteItem的配置，刷新当前界面</p>*/
        private void setView(ConstraintSet constraintSet){
            // Holders past the item count are left as they are.
            if(position < noteItems.size()){
                NoteItem noteItem = noteItems.get(position);
                setTagViewRect(noteItem.tagRect, constraintSet);
                constraintSet.setVisibility(tagView.getId(), VISIBLE);

                setNoteViewRect(noteItem.noteRect, constraintSet);
                // The tag was set visible above, but this call writes tag and note visibility
                // again into the same set, so the tag ends up visible only while the note is
                // hidden. Passing false keeps the stored noteRect and sends no callback.
                setNoteViewVisibility(noteItem.noteIsVisable, false, constraintSet);

                if(noteItem.mode == MODE_TEXT){
                    drawView.setVisibility(GONE);
                    noteEditView.setVisibility(VISIBLE);

                    // The watcher is detached while the text is set, so loading an item neither
                    // calls updateText nor fires onTextChange.
                    noteEditView.removeTextChangedListener(edittextChange);
                    noteEditView.setText(noteItem.text);
                    noteEditView.addTextChangedListener(edittextChange);

                    undoBtn.setVisibility(GONE);
                    tagView.setImageResource(R.drawable.catalog_btn_05_n);
                }
                else {
                    noteEditView.setVisibility(GONE);
                    drawView.setVisibility(VISIBLE);

                    // Clearing before loading keeps strokes from the holder's previous item from
                    // remaining after reuse.
                    drawView.clear();
                    drawView.updatePaths(noteItem.paths);
                    tagView.setImageResource(R.drawable.catalog_btn_06_n);
                }
                setIsEditView(noteItem);
            }
        }

        /** 設定編輯狀態 */
        private void setIsEditView(NoteItem noteItem){
            // Text notes never show the edit button. For drawing notes, isEdit chooses pen mode
            // with undo shown, or no drawing with undo hidden, and the button's alpha marks the
            // state.
            if(noteItem.isEdit){
                editBtn.setAlpha(1f);
                if(noteItem.mode == MODE_TEXT){
                    editBtn.setVisibility(GONE);
                }
                else {
                    editBtn.setVisibility(VISIBLE);
                    drawView.setMode(DrawableView.MODE_PEN);
                    undoBtn.setVisibility(VISIBLE);
                }
            }
            else {
                editBtn.setAlpha(0.5f);
                if(noteItem.mode == MODE_TEXT){
                    editBtn.setVisibility(GONE);
                }
                else {
                    editBtn.setVisibility(VISIBLE);
                    drawView.setMode(DrawableView.MODE_NONE);
                    undoBtn.setVisibility(GONE);
                }
            }
        }

        /** 設定編輯區塊尺寸 */
        private void setNoteViewRect(Rect rect, ConstraintSet constraintSet){
            // As with the tag, only left and top are applied as margins.
            constraintSet.setMargin(noteView.getId(), ConstraintSet.START, rect.left);
            constraintSet.setMargin(noteView.getId(), ConstraintSet.TOP, rect.top);
        }

        /** 設定編輯區塊顯示狀態 */
        private void setNoteViewVisibility(boolean visibility, boolean setIntentRect, ConstraintSet constraintSet){
            if(position < noteItems.size()){
                NoteItem noteItem = noteItems.get(position);
                noteItem.noteIsVisable = visibility;

                // Only a user-triggered show (setIntentRect true) recomputes noteRect, centring
                // the note on its tag and replacing any dragged position.
                if(visibility && setIntentRect){
                    noteItem.noteRect = getSafeNoteRect(noteItem.tagRect);
                    setNoteViewRect(noteItem.noteRect, constraintSet);
                }

                // Tag and note are exclusive, so exactly one of the two is visible.
                constraintSet.setVisibility(tagView.getId(), visibility ? GONE : VISIBLE);
                constraintSet.setVisibility(noteView.getId(), visibility ? VISIBLE : GONE);
                // setView passes false, so restoring items from data fires no onNoteVisibleChange.
                if(onChangeListener != null && setIntentRect){
                    onChangeListener.onNoteVisibleChange(NotesView.this, noteItems);
                }
            }
        }

        /** 移除显示 */
        private void removeVisible(ConstraintSet constraintSet){
            // Only visibility changes; margins and the item stay, so setView can show the holder
            // again.
            constraintSet.setVisibility(noteView.getId(), GONE);
            constraintSet.setVisibility(tagView.getId(), GONE);
        }

        /** 文字内容改变 */
        private TextWatcher edittextChange = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole current text on every change rather than only the edited range.
                updateText(noteEditView.getText().toString());
            }
        };

        /** 文字内容改变 */
        private void updateText(String text){
            // Stores the text only while this holder has an item, then reports the whole list.
            if(position < noteItems.size()){
                noteItems.get(position).text = text;
                if(onChangeListener != null){
                    onChangeListener.onTextChange(NotesView.this, noteItems);
                }
            }
        }

        private DrawableView.Listener mDrawableViewListener = new DrawableView.Listener() {
            @Override
            public void onPainted(DrawableView drawableView, ArrayList<SerializablePath> serializablePaths) {
                updateDraw(serializablePaths);
            }

            @Override
            public void onUndo(DrawableView drawableView, ArrayList<SerializablePath> serializablePaths) {
                updateDraw(serializablePaths);
            }

            @Override
            public void onDrawTouch(DrawableView drawableView) {
                hideKeyboardRunnable.run();
            }

            // Ignored: the item is not updated and no callback fires.
            @Override
            public void onEraserCleared(DrawableView drawableView, ArrayList<SerializablePath> serializablePaths) {

            }
        };

        /** 繪圖內容改变 */
        private void updateDraw(ArrayList<SerializablePath> paths){
            if(position < noteItems.size()){

                // The list from the DrawableView is stored by reference, so the item holds that
                // same list object.
                noteItems.get(position).paths = paths;
                if(onChangeListener != null){
                    onChangeListener.onDrawChange(NotesView.this, noteItems);
                }
            }
        }
    }

    private void init(){
        noteWidth = getContext().getResources().getDimensionPixelSize(R.dimen.catalog_note_width);
        tagWidth = getContext().getResources().getDimensionPixelSize(R.dimen.catalog_note_tag_width);
        drawWidth = noteWidth;
        // The canvas is as wide as the note and shorter by the button dimension. Example: a 300 px
        // note with a 48 px button gives a 300 by 252 canvas.
        drawHeight = noteWidth - getContext().getResources().getDimensionPixelSize(R.dimen.catalog_note_btn_wh);
    }

    private void setNewNote(int x, int y){
        // A new holder is built only when every holder already has an item; otherwise the unused
        // holder at index noteItems.size() is reused.
        if(noteItems.size() == viewHolders.size()){
            addNewHolderView();
        }
        addNewNoteItem(x, y);
        // After the add, the new item's index is size minus one, which is also the index of its
        // holder.
        ViewHolder viewHolder = viewHolders.get(noteItems.size() - 1);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        viewHolder.setView(constraintSet);
        constraintSet.applyTo(this);
        if(onChangeListener != null){
            onChangeListener.onAddNote(this, noteItems);
        }
    }
    
    
    private void addNewNoteItem(int x, int y){
        Log.e("addNewNoteItem", "addNewNoteItem");
        // The new item's type follows the current mode, which onTouchEvent has already checked is
        // not MODE_NON.
        NoteItem item = new NoteItem(mode, true);
        item.tagRect = getSafeTagRect(x, y);
        item.noteRect = getSafeNoteRect(item.tagRect);
        noteItems.add(item);
    }
    
    /** 取得绘制tag的尺寸Rect，并判断是否超出可视范围，若超出則調整rect */
    private Rect getSafeTagRect(int x, int y){
        Rect rect = new Rect();
        // Centres the square tag on the touch point, while right and bottom hold the gaps left to
        // the container edges. Example: width 1000, tagWidth 100 and touch x 20 give left -30 and
        // right 930, which changeSafeRect turns into 0 and 900.
        rect.left = x - tagWidth / 2;
        rect.top = y - tagWidth / 2;
        rect.right = width - rect.left - tagWidth;
        rect.bottom = height - rect.top - tagWidth;
        changeSafeRect(rect);
        return rect;
    }

    /**
     * 檢查Rect，若超出可視範圍則調整rect
     */
    private void changeSafeRect(Rect rect){
        // Each check shifts the rect back inside while keeping left plus right, and top plus
        // bottom, unchanged, since the view's size does not change. The checks run in the order
        // left, right, top, bottom.
        if(rect.left < 0){
            rect.right += rect.left;
            rect.left = 0;
        }
        if(rect.right < 0){
            rect.left += rect.right;
            rect.right = 0;
        }
        if(rect.top < 0){
            rect.bottom += rect.top;
            rect.top = 0;
        }
        if(rect.bottom < 0){
            rect.top += rect.bottom;
            rect.bottom = 0;
        }
    }
/** l=left+dx t=top+dy r=right-dx b=bottom-dy */
    private void updateRect(Rect rect, int dx, int dy){
        rect.left += dx;
        rect.top += dy;
        rect.right -= dx;
        rect.bottom -= dy;
        // Clamping after the move keeps a drag from leaving any side negative.
        changeSafeRect(rect);
    }

    /** 计算safe的便条尺寸Rect */
    private Rect getSafeNoteRect(Rect tagRect){
        // The note is larger than the tag, so it is moved up and left by half the size difference
        // to share the tag's centre, and right and bottom shrink by the same amount. Example:
        // noteWidth 300 and tagWidth 100 give 100, so a tag with left 0 and right 900 gives a note
        // with left -100 and right 800, clamped to 0 and 700.
        int offWidth = (noteWidth - tagWidth) / 2;
        Rect rect = new Rect();
        rect.left = tagRect.left - offWidth;
        rect.top = tagRect.top - offWidth;
        rect.right = tagRect.right - offWidth;
        rect.bottom = tagRect.bottom -offWidth;
        changeSafeRect(rect);
        return rect;
    }

    private void addNewHolderView(){
        Log.e("addNewHolderView", "addNewHolderView");
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ImageView tagView = (ImageView) inflater.inflate(R.layout.catalog_note_tag, null);
        // Each view gets a generated id because ConstraintSet addresses views by id, and the set
        // below is cloned after addView so it includes both views.
        tagView.setId(View.generateViewId());
        addView(tagView);
        View noteView = inflater.inflate(R.layout.catalog_note, null);
        noteView.setId(View.generateViewId());
        addView(noteView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // Both views start hidden and pinned to the parent's top-start corner, where the item's
        // margins later place them; each is a square of tagWidth or noteWidth.
        constraintSet.setVisibility(tagView.getId(), GONE);
        constraintSet.constrainWidth(tagView.getId(), tagWidth);
        constraintSet.constrainHeight(tagView.getId(), tagWidth);
        constraintSet.connect(tagView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
        constraintSet.connect(tagView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);

        constraintSet.setVisibility(noteView.getId(), GONE);
        constraintSet.constrainWidth(noteView.getId(), noteWidth);
        constraintSet.constrainHeight(noteView.getId(), noteWidth);
        constraintSet.connect(noteView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
        constraintSet.connect(noteView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        constraintSet.applyTo(this);
        // The holder's position is the index it takes in viewHolders.
        ViewHolder viewHolder = new ViewHolder(noteView, tagView, viewHolders.size());
        viewHolders.add(viewHolder);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Affects only notes created later; existing items keep their own mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN while editing creates a note and consumes the event. At MAX notes a
        // toast is shown and the event goes on to the superclass.
        if(mode != MODE_NON){
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                hideKeyboardRunnable.run();
                if(noteItems.size() < MAX){
                    setNewNote((int)event.getX(),(int)event.getY());
                    return true;
                }
                else {
                    Toast.makeText(getContext(),R.string.more_than_the_upper_limit, Toast.LENGTH_SHORT).show();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Hides every holder's views without touching the items.
     */
    public void setAllGone(){
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        for(ViewHolder viewHolder : viewHolders){
            viewHolder.removeVisible(constraintSet);
        }
        constraintSet.applyTo(this);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding this view also hides every holder; showing it again does not bring them back.
        if(visibility != VISIBLE) {
            setAllGone();
        }
    }
    /**
     * Only edits the given set, with the pivot at this view's top-left corner; the caller must
     * apply the set to this view's parent layout for the scale to take effect.
     */
    public void setScale(ConstraintSet constraintSet, float scale){
        constraintSet.setTransformPivotX(getId(), 0);
        constraintSet.setTransformPivotY(getId(), 0);
        constraintSet.setScaleX(getId(), scale);
        constraintSet.setScaleY(getId(), scale);
    }

    /**
     * Should be set before notes are created or dragged, since the tag and note rects take their
     * right and bottom gaps from these values.
     */
    public void setSize(int width, int height){
        this.width = width;
        this.height = height;
    }

    public void setHideKeyboardRunnable(Runnable runnable) {
        this.hideKeyboardRunnable = runnable;
    }

    public int getMode() {
        return mode;
    }
}
