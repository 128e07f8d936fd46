/*
 * Drives a catalog reader screen: it lays out a page-flip view and a content layer of overlays on
 * top of it, and routes touches on the main layout to page flipping, to pinch zoom and drag of the
 * content layer, or to tap hit tests against the page objects in the optional info data. When a
 * page finishes drawing, a runnable posted 100 ms later refills the per-page drawings, notes and
 * dynamic views, the thumbnail selection and the page bar for the shown page or pages. Drawings
 * and notes live in two maps keyed by page image path, which the save-data helper loads per
 * version and writes back. The gesture state, `mTouchMode` and `mZoomMode`, and the per-page info
 * maps are static, so they are shared by every instance and read by other classes. The
 * constructor's order matters: it binds the views first, then the listeners, the menu helper and
 * the size config, and only then calls `setView`.
 */
package com.sollerio.gtmccloud.widget.catalog.Helper;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sollerio.gtmccloud.Database.CatalogEditVersion;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.CatalogReaderActivity;
import com.sollerio.gtmccloud.adapter.ThumbRecyclerViewAdapter;
import com.sollerio.gtmccloud.databinding.ActivityCatalogReaderBinding;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.DataBinding;
import com.sollerio.gtmccloud.widget.T;
import com.sollerio.gtmccloud.widget.catalog.DataObject.CatalogViewConfig;
import com.sollerio.gtmccloud.widget.catalog.DataObject.InfoBean;
import com.sollerio.gtmccloud.widget.catalog.FlipPage.PageFlipView;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableView;
import com.sollerio.gtmccloud.widget.catalog.drawableview.DrawableViewConfig;
import com.sollerio.gtmccloud.widget.catalog.drawableview.draw.SerializablePath;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NotesView;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogColorSettingDialog;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogJumpPageDialog;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogPopLayout;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogSaveDataDialog;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogSearchBottomSheet;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogVersionInfosDialog;
import com.sollerio.gtmccloud.widget.catalog.view.DynamicsView;
import com.sollerio.gtmccloud.widget.preview_picture.Module.previewlibrary.GPreviewBuilder;
import com.sollerio.gtmccloud.widget.preview_picture.bean.UserViewInfo;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Works on one open catalog file: `mImagePathArrayList` gives the page order, and `infoBean`, when
 * not null, adds the tappable objects and the search words.
 */
public class CatlogReaderHelper {
    private static final String TAG = "CatlogReaderHelper";

    private CatalogReaderActivity mActivity;
    private Table_File mFileInfo;
    private InfoBean infoBean;
    private CatalogViewConfig mCatalogViewConfig;
    private ScaleGestureDetector mScaleDetector;

    private CatalogSaveDataHelper mCatalogSaveDataHelper;
    /**
     * Lower bound for `scale` in `onScale`. `ACTION_UP` compares `scale` with this value to leave
     * ZOOM mode once the user has pinched back to normal size.
     */
    private final float MIN_ZOOM = 1.0f;
    /**
     * Upper bound for `scale`, applied in the same clamp as `MIN_ZOOM`.
     */
    private final float MAX_ZOOM = 2.0f;
    /**
     * The constructor replaces this list with the caller's list, so it holds the shared page list
     * rather than a private copy. Page indexes into it are 0-based.
     */
    private ArrayList<String> mImagePathArrayList = new ArrayList<>();

    /**
     * Chosen by orientation, in the constructor and in `onConfigurationChanged`. Its left and top
     * offsets and its width and height bound the touch area handed to the flip view. The same
     * offsets become the margins in `setView`, and `isDouble` decides between one page and a
     * two-page spread.
     */
    private CatalogViewConfig.ViewSizeConfig mViewSizeConfig;
    /**
     * A single config object is handed to both drawable views and both notes views, so a pen
     * colour or width change reaches all four at once.
     */
    private DrawableViewConfig mDrawableViewConfig = new DrawableViewConfig();
    private CatalogPenColorHelper mCatalogPenColorHelper;

    /**
     * NONE means idle. ZOOM means the content layer is pinched or dragged. FLIP means the flip
     * view is animating a page turn; flip input is ignored while zoomed, and zoom cannot start
     * during a flip.
     */
    public enum TouchMode {NONE, ZOOM, FLIP}

    /**
     * Sub-state used only while `mTouchMode` is ZOOM. DRAG moves the zoomed layer with one finger,
     * and ZOOM means two fingers are pinching.
     */
    private enum ZoomMode {NONE, DRAG, ZOOM}

    /**
     * Static, so every instance shares it. `setDefData` resets it together with `mZoomMode`.
     */
    public static TouchMode mTouchMode = TouchMode.NONE;
    public static ZoomMode mZoomMode = ZoomMode.NONE;

    //  zoomed
    private float scale = 1.0f;
    /**
     * Holds the previous pinch factor so `onScale` can compare signs. A value of 0 means there is
     * no previous factor, and the next factor is accepted as it is.
     */
    private float lastScaleFactor = 0f;
    /**
     * The finger position minus the previous offset, taken when a drag starts, so that `dx = x -
     * startX` continues from where the last drag ended. Example: with `prevDx` 30 and a touch at x
     * 200, `startX` is 170; moving to x 250 gives `dx` 80.
     */
    private float startX = 0f;
    private float startY = 0f;
    /**
     * The translation currently applied to the content layer. It is clamped after each zoom-mode
     * event so the scaled layer never leaves a gap at the edges.
     */
    private float dx = 0f;
    private float dy = 0f;
    /**
     * The offset kept when the last finger lifts in ZOOM mode, so the next drag starts from it.
     */
    private float prevDx = 0f;
    private float prevDy = 0f;
    /**
     * The page index reported by the flip view's last full draw. The zoom images, the tap hit
     * test, the overlay lookups and the right-page index (`mPageNo + 1`) are all worked out from
     * it.
     */
    private int mPageNo = 0;

    /**
     * Drawing paths per page image path. `setPaintPath` removes a key when its list becomes empty,
     * so a non-empty map means there are unsaved strokes on some page.
     */
    private HashMap<String, ArrayList<SerializablePath>> mPaintPathHashMap = new HashMap<>();
    /**
     * Notes per page image path. Empty lists are removed here as well, and each stored list is a
     * copy of the one the notes view reported.
     */
    private HashMap<String, ArrayList<NoteItem>> mNotesMap = new HashMap<>();


    private MenuAnimationHelper mMenuAnimationHelper;

    ActivityCatalogReaderBinding binding;
    public ConstraintLayout mContentConstraintLayout;
    /**
     * Still images of the current pages, placed inside the content layer. They are shown while
     * zoomed, so the scaled layer shows the page under the overlays.
     */
    public ImageView mTempZoomPageLeft, mTempZoomPageRight;

    public PageFlipView mPageFlipView;
    public DrawableView mDrawPageLeft;
    public DrawableView mDrawPageRight;
    public RelativeLayout mLoadingView;


    public RecyclerView thumbListRecyclerView;

    //  dynamic Pages
    public DynamicsView dynamicLeftPage;
    public DynamicsView dynamicRightPage;

    /**
     * Holds the pop layout added most recently; each new pop creates a fresh one and adds it to
     * the main layout.
     */
    public CatalogPopLayout catalogPopLayout;
    //  menu
    public LinearLayout menuLayout;
    public View menuBtn, noteTextBtn, noteDrawBtn, drawBtn, eraserBtn, setPenBtn, selectPageBtn, jumpPageBtn, selectVersionBtn, saveBtn, searchBtn;
    public ImageView noteTextImage, noteDrawImage, drawImage, eraserImage, setPenImage, selectPageImage, jumpPageImage, selectVersionImage, searchImage, saveImage;
    public NotesView notesViewLeft;
    public NotesView notesViewRight;
    public SeekBar pageBar;
    public TextView pageBarTxt;
    public View pageSelectLayout;
    private ThumbRecyclerViewAdapter mThumbRecyclerViewAdapter;

    /**
     * `infoBean` may be null; the catalog then has no tappable objects, no search words and no
     * dynamic views. `mCatalogViewConfig` must be assigned before `initDrawableView` and
     * `initPageSelect`, which read it, and `mViewSizeConfig` is chosen last, just before `setView`
     * applies it.
     */
    public CatlogReaderHelper(ActivityCatalogReaderBinding binding, PageFlipView pageFlipView, CatalogReaderActivity activity, Table_File fileInfo, CatalogViewConfig catalogViewConfig, ArrayList<String> imagePaths, InfoBean infoBean) {
        this.binding = binding;
        mActivity = activity;
        mFileInfo = fileInfo;
        mPageFlipView = pageFlipView;
        mImagePathArrayList = imagePaths;
        this.infoBean = infoBean;
        // Both maps are static and are rebuilt whenever a helper is constructed, so the newest
        // helper's info data replaces what other readers see.
        pageHashMap = new HashMap<>();
        searchHashMap = new HashMap<>();
        // Groups the info objects by their 1-based page number, keeping the info data's order
        // within each page. The object list is iterated without a null check, while the search
        // list may be null.
        if (this.infoBean != null) {
            //  object data
            for (InfoBean.ObjectBean obj : this.infoBean.getObject()) {
                if (pageHashMap.get(obj.getPage()) == null) {
                    List<InfoBean.ObjectBean> sub = new LinkedList<>();
                    pageHashMap.put(obj.getPage(), sub);
                }
                pageHashMap.get(obj.getPage()).add(obj);
            }
            //  search data
            if (this.infoBean.getSearch() != null) {
                for (InfoBean.SearchBean search : this.infoBean.getSearch()) {
                    if (searchHashMap.get(search.getPage()) == null) {
                        List<InfoBean.SearchBean> sub = new LinkedList<>();
                        searchHashMap.put(search.getPage(), sub);
                    }
                    searchHashMap.get(search.getPage()).add(search);
                }
            }
        }

        // Must run first: the listener wiring and the init calls below all use the view fields it
        // fills.
        initView();
        mCatalogViewConfig = catalogViewConfig;

        mCatalogPenColorHelper = CatalogPenColorHelper.getInstance(mActivity);
        // The save helper is bound to this file's id and page list; it owns the selected version
        // and the stored edits.
        mCatalogSaveDataHelper = CatalogSaveDataHelper.newInstance(mActivity, mFileInfo.getFile_id(), imagePaths);

        // Starts the flip view on page index 0 with the same path list the helper uses for
        // lookups.
        mPageFlipView.init(imagePaths, 0);
        mPageFlipView.setOnDrawListener(new PageFlipView.OnDrawListener() {
            @Override
            public void onDrawMovingPage() {
                if (mTouchMode == TouchMode.ZOOM) {
                    Log.e(TAG, "!!!!!!!!!OnDrawMovingGPage 卻在ZOOM mod!!!!!!!!!");
                    return;
                }
                mTouchMode = TouchMode.FLIP;
                mDrawPageLeft.clear();
                mDrawPageRight.clear();

                notesViewLeft.setAllGone();
                notesViewRight.setAllGone();

                dynamicLeftPage.clear();
                dynamicRightPage.clear();
            }

            @Override
            public void onDrawFullPage(int pageNo) {
                mPageNo = pageNo;
                if (mImagePathArrayList == null) {
                    return;
                }
                //  切換page
                if (mViewSizeConfig.isDouble) {
                    if (mPageNo < mImagePathArrayList.size()) {
                        Glide.with(mActivity).load(mImagePathArrayList.get(mPageNo)).into(mTempZoomPageRight);
                    }
                    if (mPageNo > 0) {
                        Glide.with(mActivity).load(mImagePathArrayList.get(mPageNo - 1)).into(mTempZoomPageLeft);
                    }
                } else {
                    if (mPageNo < mImagePathArrayList.size()) {
                        Glide.with(mActivity).load(mImagePathArrayList.get(mPageNo)).into(mTempZoomPageLeft);
                    }
                }
                // Only FLIP is cleared here; a ZOOM that is in progress is left alone.
                if (mTouchMode == TouchMode.FLIP) {
                    mTouchMode = TouchMode.NONE;
                }
                //  delay 100 mils
                mFullPageHandler.postDelayed(mFullPageRun, 100);
            }
        });

        // The detector is fed only from the touch listener, and only while `mTouchMode` is ZOOM.
        mScaleDetector = new ScaleGestureDetector(mActivity, mOnScaleGestureListener);
        dynamicLeftPage.setOnEventListener(mDynamicsViewListener);
        dynamicRightPage.setOnEventListener(mDynamicsViewListener);
        mDrawPageLeft.setListener(mDrawableViewListener);
        mDrawPageRight.setListener(mDrawableViewListener);
        notesViewLeft.setOnChangeListener(mNotesViewListener);
        notesViewRight.setOnChangeListener(mNotesViewListener);

        // Lets the notes views hide the keyboard through the same routine the menu buttons use.
        notesViewLeft.setHideKeyboardRunnable(hideKeyboardRun);
        notesViewRight.setHideKeyboardRunnable(hideKeyboardRun);

        // The order matters. The drawable config needs the notes views bound; `initMenuBtn` must
        // create `mMenuAnimationHelper` before `setSaveBtn(0)` uses it, which starts with the save
        // button hidden.
        initDrawableViewConfig();
        initMenuBtn();
        initDrawableView();
        initPageSelect();
        setSaveBtn(0);

        // Real metrics cover the whole display, system bars included. The screen counts as
        // landscape when its width is greater than its height.
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // Landscape uses the dynamic config, or the double config when there is no info data;
        // portrait uses the single config. `onConfigurationChanged` applies the same rule.
        if (width > height) {
            mViewSizeConfig = mCatalogViewConfig.dynamicConfig;
            if (infoBean == null) mViewSizeConfig = mCatalogViewConfig.doubleConfig;
        } else {
            mViewSizeConfig = mCatalogViewConfig.singleConfig;
        }
        setView();
    }

    public PageFlipView getPageFlipView() {
        return mPageFlipView;
    }

    /**
     * Copies the binding's views into the public fields, then installs the touch and click
     * listeners.
     */
    private void initView() {
        //  loading
        mLoadingView = binding.loadingView;
        //  zoom & draw
        mContentConstraintLayout = binding.contentRl;
        mTempZoomPageLeft = binding.zoomLeftPage;
        mTempZoomPageRight = binding.zoomRightPage;
        mDrawPageLeft = binding.drawLeftPage;
        mDrawPageRight = binding.drawRightPage;
        //  menu
        menuLayout = binding.menuLayout;
        menuBtn = binding.menuSwitchBtn;
        noteTextBtn = binding.menuNoteKeyboardBtn;
        noteTextImage = binding.menuNoteKeyboardIv;
        noteDrawBtn = binding.menuNoteDrawBtn;
        noteDrawImage = binding.menuNoteDrawIv;
        drawBtn = binding.menuDrawBtn;
        drawImage = binding.menuDrawIv;
        eraserBtn = binding.menuEraserBtn;
        eraserImage = binding.menuEraserIv;
        setPenBtn = binding.menuSetPenBtn;
        setPenImage = binding.menuSetPenIv;
        selectPageBtn = binding.menuSelectPageBtn;
        selectPageImage = binding.menuSelectPageIv;
        jumpPageBtn = binding.menuJumpPageBtn;
        jumpPageImage = binding.menuJumpPageIv;
        selectVersionBtn = binding.menuSelectVersionBtn;
        selectVersionImage = binding.menuSelectVersionIv;
        saveBtn = binding.menuSaveBtn;
        saveImage = binding.menuSaveIv;
        searchBtn = binding.menuSearchBtn;
        searchImage = binding.menuSearchIv;

        dynamicLeftPage = binding.dynamicLeftPage;
        dynamicRightPage = binding.dynamicRightPage;
        notesViewLeft = binding.noteLeftPage;
        notesViewRight = binding.noteRightPage;

        thumbListRecyclerView = binding.thumbListRecyclerView;
        pageBar = binding.pageBar;
        pageBarTxt = binding.pageBarTxt;
        pageSelectLayout = binding.pageSelectLayout;

        setOnClickEvent();
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setOnClickEvent() {
        /** 翻頁事件 */
        binding.CatalogReaderLayoutMain.setOnTouchListener(new View.OnTouchListener() {

            // The down position of the current gesture, used to tell a tap from a swipe on
            // `ACTION_UP`.
            float downX = 0;
            float downY = 0;

            // How far the zoomed layer's left and top edges lie off screen, set by the clamp
            // below. A tap adds them back to map screen points onto unscaled page points; they are
            // zeroed on a tap in NONE mode.
            float distanceX = 0f;
            float distanceY = 0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden on every touch event, before any gesture handling.
                hideSoftKeyboard();
                float x, y;
                // The masked action ignores the pointer index bits, so `ACTION_POINTER_DOWN` and
                // `ACTION_POINTER_UP` match for any finger.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // In ZOOM mode a single finger drags only when zoomed in; at `scale` 1
                        // there is nothing to pan.
                        if (mTouchMode == TouchMode.ZOOM) {
                            if (scale > MIN_ZOOM) {
                                mZoomMode = ZoomMode.DRAG;
                                startX = event.getX() - prevDx;
                                startY = event.getY() - prevDy;
                            }
                        } else {
                            if (mPageFlipView != null) {
                                // Converts to flip-area coordinates and forwards only points
                                // inside it. Example: with left 100, a touch at x 90 becomes -10
                                // and is not sent to the flip view.
                                x = event.getX() - mViewSizeConfig.left;
                                y = event.getY() - mViewSizeConfig.top;
                                if (x >= 0 && x <= mViewSizeConfig.width && y >= 0 && y <= mViewSizeConfig.height) {
                                    mPageFlipView.onFingerDown(x, y);
                                }
                            }
                        }
                        break;
                    // A second finger switches from NONE to ZOOM and shows the still page images.
                    // During FLIP nothing changes, so a pinch cannot start mid-turn.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        Log.w(TAG, "ACTION_POINTER_DOWN");
                        if (mTouchMode == TouchMode.NONE) {
                            mTouchMode = TouchMode.ZOOM;
                            showTempPage();
                        }
                        if (mTouchMode == TouchMode.ZOOM) {
                            mZoomMode = ZoomMode.ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.w(TAG, "ACTION_MOVE");
                        if (mTouchMode == TouchMode.ZOOM) {
                            if (mZoomMode == ZoomMode.DRAG) {
                                // This raw offset is clamped after the switch, before it is
                                // applied.
                                dx = (event.getX() - startX);
                                dy = (event.getY() - startY);
                            }
                        } else {
                            if (mPageFlipView != null) {
                                x = event.getX() - mViewSizeConfig.left;
                                y = event.getY() - mViewSizeConfig.top;
                                if (x >= 0 && x <= mViewSizeConfig.width && y >= 0 && y <= mViewSizeConfig.height) {
                                    mPageFlipView.onFingerMove(x, y);
                                    // Returns as soon as the flip view takes the move, skipping
                                    // the zoom block, which does not apply outside ZOOM mode
                                    // anyway.
                                    return true;
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        Log.w(TAG, "ACTION_POINTER_UP");
                        // Lifting one of two fingers ends the pinch but keeps ZOOM mode; a
                        // following one-finger move does not drag until a new `ACTION_DOWN`.
                        if (mTouchMode == TouchMode.ZOOM) {
                            mZoomMode = ZoomMode.NONE;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.w(TAG, "ACTION_UP");
                        // Keeps the final offset for the next drag. Once the pinch has returned to
                        // `MIN_ZOOM`, it leaves ZOOM mode and removes the still images.
                        if (mTouchMode == TouchMode.ZOOM) {
                            mZoomMode = ZoomMode.NONE;
                            prevDx = dx;
                            prevDy = dy;
                            if (scale == MIN_ZOOM) {
                                mTouchMode = TouchMode.NONE;
                                hideTempPage();
                            }
                        } else {
                            if (mPageFlipView != null) {
                                mPageFlipView.onFingerUp(event.getX(), event.getY());
                            }
                        }
                        // During a page turn, no tap handling takes place.
                        if (mTouchMode == TouchMode.FLIP)
                            break;
                        // A move of more than 20 pixels on either axis counts as a swipe and is
                        // not treated as a tap. The cast truncates, so a move of 20.9 counts as 20
                        // and still allows a tap.
                        if (Math.abs((int) (event.getX() - downX)) > 20 || Math.abs((int) (event.getY() - downY)) > 20) {
                            return true;
                        }
                        //  Pop layout
                        if (mTouchMode == TouchMode.NONE) {
                            distanceX = 0;
                            distanceY = 0;
                        }

                        //  one factor for both axes; the height ratio wins when it applies
                        float objScale = 1;
                        // Example: the flip view is as wide as a 2000 px screen and shows a
                        // spread, and the info width is 1000, so `objScale` = 1000 / 1000 = 1.0.
                        // If the view also matches a 1200 px screen height and the info height is
                        // 800, `objScale` becomes 1.5.
                        if (infoBean != null) {
                            if (mPageFlipView.getWidth() == DataBinding.getScreenWidth()) {
                                if (mPageFlipView.isSinglePage()) {
                                    objScale = (float) mPageFlipView.getWidth() / (float) infoBean.getWidth();
                                } else {
                                    objScale = (float) (mPageFlipView.getWidth() / 2) / (float) infoBean.getWidth();
                                }
                            }
                            if (mPageFlipView.getHeight() == DataBinding.getScreenHeight()) {
                                objScale = (float) mPageFlipView.getHeight() / (float) infoBean.getHeight();
                            }
                        }

                        // Dividing by `scale` maps onto unscaled coordinates. Example: content
                        // width 1000, `scale` 2, `dx` 0, so `maxDx` = 500 and `distanceX` = 500. A
                        // tap at x 300 maps to (300 + 500) / 2 = 400, the content point that a
                        // centred 2x zoom shows at that spot.
                        float view_x = mPageFlipView.getX() / scale;
                        float view_y = mPageFlipView.getY() / scale;

                        float pop_view_x = (event.getX() + distanceX) / scale;
                        float pop_view_y = (event.getY() + distanceY) / scale;

                        // The x where the right page begins: half the screen, plus the notch
                        // height on notched screens. It is subtracted from the tap, so right-page
                        // objects are measured from their own page's left edge.
                        float next_x = 0;
                        //  x origin of the objects; 0 for the right page
                        float page_x = 0;

                        // pageHashMap is keyed by the 1-based page numbers from the info data, so
                        // mPageNo + 1 is the page at the current index, mPageNo the left page of a
                        // spread. If nothing is mapped on either, the hit test is skipped.
                        if (pageHashMap.get(mPageNo + 1) != null || !mPageFlipView.isSinglePage() && pageHashMap.get(mPageNo) != null) {
                            // On a single page, `mPageNo + 1` is the 1-based number of the shown
                            // page. In a spread, the tapped half picks between `mPageNo` (left)
                            // and `mPageNo + 1` (right).
                            List<InfoBean.ObjectBean> list;

                            if (mPageFlipView.isSinglePage()) {
                                list = pageHashMap.get(mPageNo + 1);
                                page_x = view_x;
                            } else {
                                //  if right page & left page
                                if (pop_view_x > DataBinding.getScreenWidth() / 2) {
                                    // Right half of a spread; `page_x` stays 0 because `next_x`
                                    // has already moved the tap into page coordinates.
                                    list = pageHashMap.get(mPageNo + 1);
                                    next_x = DataBinding.getScreenWidth() / 2.0f;
                                    if (ImmersionBar.hasNotchScreen(mActivity))
                                        next_x += ImmersionBar.getNotchHeight(mActivity);
                                } else {
                                    list = pageHashMap.get(mPageNo);
                                    page_x = view_x;
                                }
                            }
                            // The tapped side of the spread has no objects; the tap is consumed
                            // and nothing else happens.
                            if (list == null) {
                                return true;
                            }
                            // Objects are tried in info data order, and the first whose box holds
                            // the tap wins, because of the `break` after handling it.
                            for (InfoBean.ObjectBean obj : list) {
                                float obj_x = page_x + (obj.getX() * objScale);
                                float obj_w = obj_x + (obj.getW() * objScale);
                                float obj_y = view_y + (obj.getY() * objScale);
                                float obj_h = obj_y + (obj.getH() * objScale);

                                // Strict comparisons, so a tap exactly on a box edge misses that
                                // object.
                                if (obj_x < pop_view_x-next_x && pop_view_x-next_x < obj_w && obj_y < pop_view_y && pop_view_y < obj_h) { //  如果在範圍內

                                    if (obj.getType().equals("page")) {
                                        // `toPage` is 1-based, while `changePage(int)` takes a
                                        // 0-based index.
                                        changePage(obj.getToPage() - 1);
                                    } else if (obj.getType().equals("pop") && obj.getFile_array() != null && !obj.getFile_array().isEmpty()) {
                                        List<InfoBean.ObjectBean.FileUrlBean> fileArray = obj.getFile_array();
                                        // Only the first file URL is shown; a pop with no file
                                        // shows nothing.
                                        catalogPopLayout = new CatalogPopLayout(mActivity, fileArray.get(0).getUrl(), infoBean.getColor());
                                        // The pop fills the whole main layout and sits above the
                                        // reader views.
                                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                                        binding.CatalogReaderLayoutMain.addView(catalogPopLayout, params);
                                    } else if (obj.getType().equals("photo")) {
                                        // A photo object must carry a `file_url` object; only its
                                        // URL may be null.
                                        if (obj.getFile_url().getUrl() != null) {
                                            String url = obj.getFile_url().getUrl();
                                            // The type is taken from the text after the last dot,
                                            // in lower case, so "MP4" or "JPG" match too.
                                            String fileType = url.substring(url.lastIndexOf(".") + 1).toLowerCase();
                                            // Video files, decided by extension, open in a
                                            // full-screen pop layout like a "pop" object.
                                            if (fileType.equals("mp4") || fileType.equals("mov")) {
                                                catalogPopLayout = new CatalogPopLayout(mActivity, url, infoBean.getColor());
                                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                                                binding.CatalogReaderLayoutMain.addView(catalogPopLayout, params);
                                            } else if (fileType.equals("pdf")) {
                                                // The PDF viewer activity is looked up by class
                                                // name. If the class cannot be found, the stack
                                                // trace is printed and nothing opens.
                                                try {
                                                    Intent it = new Intent();
                                                    it.setClass(mActivity, Class.forName(ActivityTag.PdfActivityName));
                                                    it.putExtra("pdfpath", url);
                                                    mActivity.startActivity(it);
                                                } catch (ClassNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (fileType.equals("png") || fileType.equals("jpg") || fileType.equals("jpeg") || fileType.equals("gif")) {

                                                // Images open in the preview viewer as a one-item
                                                // list starting at index 0.
                                                List<UserViewInfo> previewDataInfoList = new ArrayList<>();

                                                // Maps the object's box back to screen coordinates,
                                                // as the start of the preview animation. Example:
                                                // `obj_x` 400, `distanceX` 500, `scale` 2 gives (400
                                                // - 250) × 2 = 300, the x that was tapped.
                                                Rect thumbViewInfo = new Rect();
                                                thumbViewInfo.set((int) ((obj_x - distanceX / scale) * scale), (int) ((obj_y - distanceY / scale) * scale),
                                                        (int) ((obj_w - distanceX / scale) * scale), (int) ((obj_h - distanceY / scale) * scale)); // 原布局位置

                                                // Before the rect goes to the preview, it is moved
                                                // up by 52 dp.
                                                thumbViewInfo.offset(0, -UtilTool.dp2px(mActivity, 52));

                                                UserViewInfo previewInfo = new UserViewInfo(thumbViewInfo, url, "", false, false, "");

                                                previewDataInfoList.add(previewInfo);

                                                GPreviewBuilder.from(mActivity).setData(previewDataInfoList).setCurrentIndex(0).setSingleFling(true).setType(GPreviewBuilder.IndicatorType.Number).start();

                                            }
                                        }
                                    }

                                    break;
                                }
                            }
                        }

                        break;
                }

                // Only ZOOM-mode events reach the scale detector, so `scale` changes only after a
                // pinch has put the helper into that mode.
                if (mTouchMode == TouchMode.ZOOM) {
                    mScaleDetector.onTouchEvent(event);
                    if ((mZoomMode == ZoomMode.DRAG && scale >= 1) || mZoomMode == ZoomMode.ZOOM) {
                        // Equals (width × scale − width) / 2, how far the scaled layer sticks out
                        // past each side. Example: width 1000 at `scale` 1.5 gives 250, so `dx` is
                        // held within ±250.
                        float maxDx = (mContentConstraintLayout.getWidth() - mContentConstraintLayout.getWidth() / scale) / 2 * scale;
                        float maxDy = (mContentConstraintLayout.getHeight() - mContentConstraintLayout.getHeight() / scale) / 2 * scale;
                        dx = Math.min(Math.max(dx, -maxDx), maxDx);
                        dy = Math.min(Math.max(dy, -maxDy), maxDy);
                        // How far the layer's left or top edge lies off screen. Example: `maxDx`
                        // 250 and `dx` 100 give 150; this is the value the tap mapping adds back.
                        distanceX = maxDx - dx;
                        distanceY = maxDy - dy;
                        Log.e(TAG, "Width: " + mContentConstraintLayout.getWidth() + ", scale " + scale + ", dx " + dx + ", dy " + dy + ", maxDx " + maxDx + ", maxDy " + maxDy + ", distanceDx " + distanceX + ", distanceDy " + distanceY);
                        applyScaleAndTranslation();
                    }
                }
                return true;
            }
        });
        /** notes text */
        binding.menuNoteKeyboardBtn.setOnClickListener(v -> {
            hideSoftKeyboard();
            if (notesViewLeft.getMode() == NotesView.MODE_TEXT) {
                setNoteViewNon();
            } else {
                useNoteText();
            }
        });
        /** note draw */
        binding.menuNoteDrawBtn.setOnClickListener(v -> {
            // Toggles note drawing in the same way, turning drawing off if it is already on.
            hideSoftKeyboard();
            if (notesViewLeft.getMode() == NotesView.MODE_DRAW) {
                setNoteViewNon();
            } else {
                useNoteDraw();
            }
        });
        /** draw */
        binding.menuDrawBtn.setOnClickListener(v -> {
            // Toggles the pen. Turning it on ends any note mode through `useDrawable`.
            hideSoftKeyboard();
            if (mDrawPageLeft.getMode() == DrawableView.MODE_PEN) {
                setDrawableViewNon();
            } else {
                useDrawable();
            }
        });
        /** 去設定筆顏色和大小 */
        binding.menuSetPenBtn.setOnClickListener(v -> {
            // Opens the colour and width dialog with the current values. The menu icon stays
            // selected until the dialog is dismissed.
            hideSoftKeyboard();
            setPenImage.setSelected(true);
            CatalogColorSettingDialog dialog = new CatalogColorSettingDialog(mActivity, mDrawableViewConfig.getStrokeColor(), (int) mDrawableViewConfig.getStrokeWidth());
            new XPopup.Builder(mActivity)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .asCustom(dialog)
                    .show();
            dialog.setOnColorSettingListener(new CatalogColorSettingDialog.OnColorSettingListener() {
                @Override
                public void onDismiss() {
                    setPenImage.setSelected(false);
                }

                @Override
                public void onSettingChange(int color, int width) {
                    // Updates the shared config that all four views use, saves the choice through
                    // `AppData` for the next session, and recolours the menu icons.
                    mDrawableViewConfig.setStrokeColor(color);
                    mDrawableViewConfig.setStrokeWidth(width);
                    AppData.setCanvasBrushColor(mActivity, color);
                    AppData.setCanvasBrushWidth(mActivity, width);
                    setPenColorMenuBtn();
                }
            });
        });

        /** eraser */
        binding.menuEraserBtn.setOnClickListener(v -> {
            hideSoftKeyboard();
            // Toggles the eraser, which shares its mode field with the pen.
            if (mDrawPageLeft.getMode() == DrawableView.MODE_ERASER) {
                setDrawableViewNon();
            } else {
                useEraser();
            }
        });

        /** show or hide page select layout */
        binding.menuSelectPageBtn.setOnClickListener(v -> {
            hideSoftKeyboard();
            showHideSelectLayout();
        });

        /** jump page */
        binding.menuJumpPageBtn.setOnClickListener(v -> {
            // Opens the page-number dialog with the keyboard up. The icon stays selected until the
            // dialog is dismissed.
            hideSoftKeyboard();
            jumpPageImage.setSelected(true);
            XPopup.Builder pop = new XPopup.Builder(mActivity).popupAnimation(PopupAnimation.ScaleAlphaFromCenter).autoOpenSoftInput(true).moveUpToKeyboard(true);
            CatalogJumpPageDialog dialog = new CatalogJumpPageDialog(mActivity, mImagePathArrayList.size());
            pop.asCustom(dialog).show();
            dialog.setListener(new CatalogJumpPageDialog.Listener() {
                @Override
                public void onDismiss() {
                    jumpPageImage.setSelected(false);
                }

                @Override
                public void onOk(String page) {
                    // The entry is a 1-based page number. Numbers outside 1..page count are
                    // ignored, and text that is not a number is swallowed by the empty catch.
                    try {
                        int pageTo = Integer.valueOf(page);
                        if (pageTo > 0 && pageTo <= mImagePathArrayList.size()) {
                            changePage(mImagePathArrayList.get(pageTo - 1));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        });

        /** version */
        binding.menuSelectVersionBtn.setOnClickListener(v -> {
            // Opens the version dialog, which reports deletes, page jumps, version switches and
            // exports back through the listener.
            hideSoftKeyboard();
            selectVersionImage.setSelected(true);
            CatalogVersionInfosDialog dialog = new CatalogVersionInfosDialog(mActivity, mActivity.getSupportFragmentManager());
            new XPopup.Builder(mActivity)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .autoOpenSoftInput(true)
                    .asCustom(dialog)
                    .show();
            dialog.setListener(new CatalogVersionInfosDialog.Listener() {
                @Override
                public void onDeleteCurrentVersion() {
                    // Drops the selection and starts with fresh, empty maps. `updateBrushNote`
                    // then hands null lists to the shown views, which clears them, and the save
                    // button is hidden.
                    mCatalogSaveDataHelper.setSelectVersion(null);
                    mPaintPathHashMap = new HashMap<>();
                    mNotesMap = new HashMap<>();
                    updateBrushNote();
                    setSaveBtn(0);
                }

                @Override
                public void onDismiss() {
                    selectVersionImage.setSelected(false);
                }

                @Override
                public void onPageChange(String page) {
                    changePage(page);
                }

                @Override
                public void onVersionChange(CatalogEditVersion version) {
                    // Loads the chosen version's edits asynchronously, then hides the save button.
                    changeVersion(version);
                    setSaveBtn(0);
                }

                @Override
                public void onVersionExport(final CatalogEditVersion version) {
                    // Exporting needs the catalog to be downloaded; otherwise only a short message
                    // is shown.
                    if (mFileInfo.getFile_needDownload()) {
                        T.showShort(mActivity, "請先下載型錄才能匯出");
                        return;
                    }
                    new CatalogExportHelper(mActivity, mImagePathArrayList, infoBean, version);
                }
            });
        });

        /** save button */
        binding.menuSaveBtn.setOnClickListener(v -> {
            hideSoftKeyboard();
            // With no version selected: if nothing is edited, a toast is shown; otherwise a name
            // is asked for, the version is created from it, and then the data is saved. With a
            // version selected, it saves at once.
            if (mCatalogSaveDataHelper.getSelectedVersion() == null) {//  未選版本
                if (mPaintPathHashMap.size() == 0 && mNotesMap.size() == 0) {//  空的
                    Toast.makeText(mActivity, R.string.there_is_no_change, Toast.LENGTH_SHORT).show();
                } else {//  非空
                    String defName = mCatalogSaveDataHelper.getVersionDefName();
                    CatalogSaveDataDialog dialog = new CatalogSaveDataDialog(mActivity, R.string.catalog_version_name, defName, "");
                    new XPopup.Builder(mActivity)
                            .autoOpenSoftInput(true)
                            .moveUpToKeyboard(true)
                            .asCustom(dialog)
                            .show();
                    dialog.setListener(s -> {
                        mCatalogSaveDataHelper.initSelectVersion(s);
                        onSaveDataInDB();
                        setSaveBtn(0);
                    });
                }
            } else {//  已選版本
                onSaveDataInDB();
            }
        });

        /** search */
        binding.menuSearchBtn.setOnClickListener(v -> {
            // Opens the search sheet, its height capped at the screen height minus 100.
            hideSoftKeyboard();
            searchImage.setSelected(true);
            XPopup.Builder pop = new XPopup.Builder(mActivity)
                    .maxHeight(DataBinding.getScreenHeight() - 100)
                    .hasShadowBg(false);

            // Without info data there are no search words.
            CatalogSearchBottomSheet bottomSheet = new CatalogSearchBottomSheet(mActivity, infoBean == null ? new ArrayList<>() : infoBean.getSearch());
            pop.asCustom(bottomSheet).show();
            bottomSheet.setListener(new CatalogSearchBottomSheet.Listener() {
                @Override
                public void onDismiss() {
                    searchImage.setSelected(false);
                }

                @Override
                public void onSelect(int page) {
                    // The sheet reports 1-based pages, while `changePage(int)` takes a 0-based
                    // index.
                    changePage(page - 1);
                }
            });
        });

        /** tum list close button */
        binding.pageSelectCloseBtn.setOnClickListener(v -> {
            // The close button toggles the same way the menu button does, which hides the selector
            // when it is shown.
            hideSoftKeyboard();
            showHideSelectLayout(); });
        /** tum list background */
        binding.pageSelectDialogBtn.setOnClickListener(v -> {
            // A click on the selector background only hides the keyboard, so it does not reach the
            // views behind it.
            hideSoftKeyboard();
        });
    }

    private void initDrawableViewConfig() {
        // The brush colour and width come from `AppData`, so they persist across sessions. Canvas
        // bounds are not drawn.
        mDrawableViewConfig.setStrokeColor(AppData.getCanvasBrushColor(mActivity));
        mDrawableViewConfig.setShowCanvasBounds(false);
        mDrawableViewConfig.setStrokeWidth(AppData.getCanvasBrushWidth(mActivity));
        mDrawPageLeft.setConfig(mDrawableViewConfig);
        mDrawPageRight.setConfig(mDrawableViewConfig);
        notesViewLeft.setDrawableViewConfig(mDrawableViewConfig);
        notesViewRight.setDrawableViewConfig(mDrawableViewConfig);
        setPenColorMenuBtn();
    }

    private void initDrawableView() {
        // All overlays work in the small canvas size; `setView` then scales them by the config's
        // `drawableScale`.
        int drawViewWidth = mCatalogViewConfig.smallW;
        int drawViewHeight = mCatalogViewConfig.smallH;
        mDrawPageLeft.setCanvasSize(drawViewWidth, drawViewHeight);
        mDrawPageRight.setCanvasSize(drawViewWidth, drawViewHeight);

        dynamicLeftPage.setSize(drawViewWidth, drawViewHeight);
        dynamicRightPage.setSize(drawViewWidth, drawViewHeight);
        notesViewLeft.setSize(drawViewWidth, drawViewHeight);
        notesViewRight.setSize(drawViewWidth, drawViewHeight);
    }

    /**
     * The margins are equal on both sides, which centres the flip view. The content layer gets the
     * same margins, so the overlays sit exactly over the pages.
     */
    private void setView() {
        mPageFlipView.setSize(mViewSizeConfig.width, mViewSizeConfig.height);
        mPageFlipView.setIsDoubleView(mViewSizeConfig.isDouble);
        ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) mPageFlipView.getLayoutParams();
        params.setMargins(mViewSizeConfig.left, mViewSizeConfig.top, mViewSizeConfig.left, mViewSizeConfig.top);//4个参数按顺序分别是左上右下

        ViewGroup.MarginLayoutParams params2 = (RelativeLayout.LayoutParams) mContentConstraintLayout.getLayoutParams();
        params2.setMargins(mViewSizeConfig.left, mViewSizeConfig.top, mViewSizeConfig.left, mViewSizeConfig.top);//4个参数按顺序分别是左上右下

        mDrawPageRight.setScale(mViewSizeConfig.drawableScale);
        mDrawPageLeft.setScale(mViewSizeConfig.drawableScale);

        // One cloned set collects the dynamic and notes views' scale changes and the visibility of
        // the right-hand views, and all of them are applied together.
        final ConstraintSet set = new ConstraintSet();
        set.clone(mContentConstraintLayout);

        dynamicLeftPage.setScale(set, mViewSizeConfig.drawableScale);
        dynamicRightPage.setScale(set, mViewSizeConfig.drawableScale);
        notesViewLeft.setScale(set, mViewSizeConfig.drawableScale);
        notesViewRight.setScale(set, mViewSizeConfig.drawableScale);

        // The right-hand draw and notes views exist only in double view.
        if (mViewSizeConfig.isDouble) {
            set.setVisibility(mDrawPageRight.getId(), View.VISIBLE);
            set.setVisibility(notesViewRight.getId(), View.VISIBLE);
        } else {
            set.setVisibility(mDrawPageRight.getId(), View.GONE);
            set.setVisibility(notesViewRight.getId(), View.GONE);
        }
        set.applyTo(mContentConstraintLayout);
    }

    /**
     * Drawing and notes are exclusive: entering a note mode first turns drawing off, and both
     * notes views get the same mode.
     */
    private void useNoteText() {
        setDrawableViewNon();
        notesViewLeft.setMode(NotesView.MODE_TEXT);
        notesViewRight.setMode(NotesView.MODE_TEXT);
        noteTextImage.setSelected(true);
        noteDrawImage.setSelected(false);
    }

    private void useNoteDraw() {
        setDrawableViewNon();
        notesViewLeft.setMode(NotesView.MODE_DRAW);
        notesViewRight.setMode(NotesView.MODE_DRAW);
        noteDrawImage.setSelected(true);
        noteTextImage.setSelected(false);
    }

    /**
     * Entering pen mode ends any note mode. Pen and eraser deselect each other's icon.
     */
    private void useDrawable() {
        setNoteViewNon();
        mDrawPageLeft.setMode(DrawableView.MODE_PEN);
        mDrawPageRight.setMode(DrawableView.MODE_PEN);
        drawImage.setSelected(true);
        eraserImage.setSelected(false);
    }

    private void useEraser() {
        setNoteViewNon();
        mDrawPageLeft.setMode(DrawableView.MODE_ERASER);
        mDrawPageRight.setMode(DrawableView.MODE_ERASER);
        drawImage.setSelected(false);
        eraserImage.setSelected(true);
    }

    /**
     * Switches both canvases out of pen and eraser and clears both icons.
     */
    private void setDrawableViewNon() {
        mDrawPageLeft.setMode(DrawableView.MODE_NONE);
        mDrawPageRight.setMode(DrawableView.MODE_NONE);
        drawImage.setSelected(false);
        eraserImage.setSelected(false);
    }

    private void setNoteViewNon() {
        notesViewLeft.setMode(NotesView.MODE_NON);
        notesViewRight.setMode(NotesView.MODE_NON);
        noteTextImage.setSelected(false);
        noteDrawImage.setSelected(false);
    }

    /**
     * The background resource comes from the stroke colour, so both drawing icons show the current
     * pen colour.
     */
    private void setPenColorMenuBtn() {
        int id = mCatalogPenColorHelper.getMenuBtnBg(mDrawableViewConfig.getStrokeColor());
        drawImage.setBackgroundResource(id);
        noteDrawImage.setBackgroundResource(id);
    }

    /**
     * Callers pass 1 after an edit and -1 after a delete or erase, so removing the last edit can
     * hide the button again.
     */
    private void setSaveBtn(int saveBtnStyle) {
        //  saveBtnStyle - 0:hide, 1:show, other:decided by the current data
        if (saveBtnStyle == 0) {
            mMenuAnimationHelper.addHideId(saveBtn.getId());
        } else if (saveBtnStyle == 1) {
            mMenuAnimationHelper.removeHideId(saveBtn.getId());
        } else {
            // The button stays if a version is selected; otherwise it stays only if some page has
            // a non-empty path or note list.
            boolean hasEdits = mCatalogSaveDataHelper.getSelectedVersion() != null;
            if (!hasEdits) {
                hasEdits = false;
                for (ArrayList<SerializablePath> paths : mPaintPathHashMap.values()) {
                    if (paths != null && paths.size() > 0) {
                        hasEdits = true;
                        break;
                    }
                }
                if (!hasEdits) {
                    for (ArrayList<NoteItem> notes : mNotesMap.values()) {
                        if (notes != null && notes.size() > 0) {
                            hasEdits = true;
                            break;
                        }
                    }
                }
            }
            if (hasEdits) {
                mMenuAnimationHelper.removeHideId(saveBtn.getId());
            } else {
                mMenuAnimationHelper.addHideId(saveBtn.getId());
            }
        }
    }

    /**
     * The save button is handed to the animation helper with the other buttons, and its visibility
     * is then driven by hide ids. The menu starts closed.
     */
    private void initMenuBtn() {
        menuLayout.setVisibility(View.VISIBLE);
        mMenuAnimationHelper = new MenuAnimationHelper(menuLayout, menuBtn,
                noteTextBtn, noteDrawBtn, drawBtn, eraserBtn, setPenBtn,
                selectPageBtn, jumpPageBtn, selectVersionBtn, searchBtn, saveBtn
        );
        mMenuAnimationHelper.close();
    }

    private void initPageSelect() {
        // Smooth scrolls in the thumbnail list centre the target item.
        final CenterLayoutManager layoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        thumbListRecyclerView.setLayoutManager(layoutManager);
        mThumbRecyclerViewAdapter = new ThumbRecyclerViewAdapter(mActivity, mCatalogViewConfig, mImagePathArrayList);
        mThumbRecyclerViewAdapter.setOnItemClickListener(path -> changePage(path));
        thumbListRecyclerView.setAdapter(mThumbRecyclerViewAdapter);

        // Progress is a 0-based page index. The label shows it 1-based: progress 4 of 10 pages
        // reads "5 - 10".
        pageBar.setMax(mImagePathArrayList.size() - 1);
        pageBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String txt = String.valueOf(progress + 1) + " - " + String.valueOf(mImagePathArrayList.size());
                pageBarTxt.setText(txt);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                String txt = String.valueOf(seekBar.getProgress() + 1) + " - " + String.valueOf(mImagePathArrayList.size());
                pageBarTxt.setText(txt);
                pageBarTxt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar hides the label, centres the thumbnail and jumps to that page
                // by path.
                pageBarTxt.setVisibility(View.INVISIBLE);
                thumbListRecyclerView.smoothScrollToPosition(seekBar.getProgress());
                changePage(mImagePathArrayList.get(seekBar.getProgress()));
            }
        });
        // Pushes the selector down by its own height so it starts off screen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(pageSelectLayout, View.TRANSLATION_Y, 0f, pageSelectLayout.getHeight());
        animator.start();
    }

    private void showHideSelectLayout() {
        // A visible selector with a translation of 0 is fully shown, so the button toggles by that.
        // The selector starts invisible: the first push-down may run before layout, with height 0.
        if (pageSelectLayout.getVisibility() == View.VISIBLE && pageSelectLayout.getTranslationY() == 0) {
            selectPageImage.setSelected(false);
            ObjectAnimator animator = ObjectAnimator.ofFloat(pageSelectLayout, View.TRANSLATION_Y, 0f, pageSelectLayout.getHeight());
            animator.start();
        } else {
            pageSelectLayout.setVisibility(View.VISIBLE);
            selectPageImage.setSelected(true);
            ObjectAnimator animator = ObjectAnimator.ofFloat(pageSelectLayout, View.TRANSLATION_Y, pageSelectLayout.getHeight(), 0f);
            animator.start();
        }
    }

    /**
     * Resets zoom and editing modes, clears the overlays and shows the loading view. The jump is
     * posted, so it runs after the current UI work; the loading view is hidden in `mFullPageRun`.
     */
    private void changePage(String path) {

        setLoadingView(View.VISIBLE);
        setDefData();
        applyScaleAndTranslation();
        hideTempPage();
        mPageFlipView.post(() -> mPageFlipView.jumpPage(path));
    }

    /**
     * Same steps as the path variant, jumping by 0-based index.
     */
    private void changePage(int pageNo) {

        setLoadingView(View.VISIBLE);
        setDefData();
        applyScaleAndTranslation();
        hideTempPage();
        mPageFlipView.post(() -> mPageFlipView.jumpPage(pageNo));
    }


    /**
     * Clears and refills the two existing maps rather than replacing them, so the field references
     * stay the same.
     */
    private void changeVersion(final CatalogEditVersion version) {
        mCatalogSaveDataHelper.setSelectVersion(version);
        new AsyncTask() {
            String pathLeft = null, pathRight = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setLoadingView(View.VISIBLE);
                pathLeft = mPageFlipView.getPageImagePath(mPageNo);
                if (!mPageFlipView.isSinglePage()) {
                    int rightPageNo = mPageNo + 1;
                    pathRight = mPageFlipView.getPageImagePath(rightPageNo);
                }
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                mPaintPathHashMap.clear();
                mPaintPathHashMap.putAll(mCatalogSaveDataHelper.getSelectedPaintPathHashMap());

                mNotesMap.clear();
                mNotesMap.putAll(mCatalogSaveDataHelper.getSelectedNoteHashMap());
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Resets the view state and reposts `mFullPageRun`, which redraws the shown pages
                // from the refilled maps.
                setDefData();
                applyScaleAndTranslation();
                hideTempPage();
                mFullPageHandler.postDelayed(mFullPageRun, 100);
                setLoadingView(View.GONE);

            }
        }.execute();
    }

    /**
     * The helper returns the maps to keep, and they replace the fields. The shown views are then
     * refreshed from them on the UI thread.
     */
    private void onSaveDataInDB() {
        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setLoadingView(View.VISIBLE);
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                mPaintPathHashMap = mCatalogSaveDataHelper.saveBrush(mPaintPathHashMap);
                mNotesMap = mCatalogSaveDataHelper.saveNote(mNotesMap);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                updateBrushNote();
                setLoadingView(View.GONE);
                Toast.makeText(mActivity, R.string.save_complete, Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }

    /**
     * Returns `scale` and the offsets to normal and sets both modes to NONE. Callers follow with
     * `applyScaleAndTranslation` to push that state onto the layer.
     */
    private void setDefData() {
        //Reset data
        mTouchMode = TouchMode.NONE;
        mZoomMode = ZoomMode.NONE;
        scale = 1.0f;
        lastScaleFactor = 0f;
        startX = 0f;
        startY = 0f;
        dx = 0f;
        dy = 0f;
        prevDx = 0f;
        prevDy = 0f;
        setDrawableViewNon();
        setNoteViewNon();
        mDrawPageLeft.clear();
        mDrawPageRight.clear();
        notesViewLeft.setAllGone();
        notesViewRight.setAllGone();
        dynamicLeftPage.clear();
        dynamicRightPage.clear();
    }

    private void updateBrushNote() {
        Log.e("updateBurshNote", "updateBurshNote");
        // Looks up the shown pages by image path. A page with no edits gets null, which clears
        // that view.
        String p = mPageFlipView.getPageImagePath(mPageNo);
        mDrawPageLeft.updatePaths(mPaintPathHashMap.get(p));
        notesViewLeft.updateNotes(mNotesMap.get(p));
        if (!mPageFlipView.isSinglePage()) {
            int rightPageNo = mPageNo + 1;
            p = mPageFlipView.getPageImagePath(rightPageNo);
            mDrawPageRight.updatePaths(mPaintPathHashMap.get(p));
            notesViewRight.updateNotes(mNotesMap.get(p));
        }
    }

    /**
     * Scaling uses the layer's own pivot, and the clamp in the touch listener keeps the
     * translation within the scaled overflow.
     */
    private void applyScaleAndTranslation() {
        mContentConstraintLayout.setScaleX(scale);
        mContentConstraintLayout.setScaleY(scale);
        mContentConstraintLayout.setTranslationX(dx);
        mContentConstraintLayout.setTranslationY(dy);
    }

    private void showTempPage() {
        // The grey background fills the area around the still pages while zoomed.
        mContentConstraintLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.md_grey_200));
        final ConstraintSet set = new ConstraintSet();
        set.clone(mContentConstraintLayout);
        set.setVisibility(mTempZoomPageLeft.getId(), View.VISIBLE);
        // In a spread, `mPageNo - 1` is the left image and `mPageNo` the right one. At index 0 the
        // left side stays invisible; a single page shows only the left image.
        if (!mPageFlipView.isSinglePage()) {
            if (mPageNo > 0) {
                Glide.with(mActivity).load(mImagePathArrayList.get(mPageNo - 1)).into(mTempZoomPageLeft);
            } else {
                set.setVisibility(mTempZoomPageLeft.getId(), View.INVISIBLE);
            }
            set.setVisibility(mTempZoomPageRight.getId(), View.VISIBLE);
            if (mPageNo < mImagePathArrayList.size()) {
                Glide.with(mActivity).load(mImagePathArrayList.get(mPageNo)).into(mTempZoomPageRight);
            } else {
                set.setVisibility(mTempZoomPageRight.getId(), View.INVISIBLE);
            }
        } else {
            Glide.with(mActivity).load(mImagePathArrayList.get(mPageNo)).into(mTempZoomPageLeft);
            set.setVisibility(mTempZoomPageRight.getId(), View.GONE);
        }
        set.applyTo(mContentConstraintLayout);
    }

    private void hideTempPage() {
        // Restores the transparent background and removes both still images, uncovering the flip
        // view.
        mContentConstraintLayout.setBackgroundColor(Color.TRANSPARENT);
        final ConstraintSet set = new ConstraintSet();
        set.clone(mContentConstraintLayout);
        set.setVisibility(mTempZoomPageLeft.getId(), View.GONE);
        set.setVisibility(mTempZoomPageRight.getId(), View.GONE);
        set.applyTo(mContentConstraintLayout);
    }

    /**
     * Resets zoom, reinstalls the listeners and picks the size config from the new orientation. It
     * then reposts `mFullPageRun` to redraw the overlays at the new layout.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        setDefData();
        applyScaleAndTranslation();
        hideTempPage();
        setOnClickEvent();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mViewSizeConfig = mCatalogViewConfig.dynamicConfig;
            if (infoBean == null) mViewSizeConfig = mCatalogViewConfig.doubleConfig;
            setView();
        } else {
            mViewSizeConfig = mCatalogViewConfig.singleConfig;
            setView();
        }
        mFullPageHandler.postDelayed(mFullPageRun, 100);
    }

    /**
     * cataLog info bean
     */
    public static HashMap<Integer, List<InfoBean.ObjectBean>> pageHashMap;
    /**
     * Search entries grouped by page number, rebuilt in each constructor. It is public static, so
     * other classes can read it.
     */
    public static HashMap<Integer, List<InfoBean.SearchBean>> searchHashMap;


    /**
     * Does nothing when no view has focus. Only an `EditText` loses focus as well.
     */
    public void hideSoftKeyboard() {
        View view = mActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            if (view instanceof EditText) {
                view.clearFocus();
            }
        }
    }

    /**
     * Created with the constructing thread's looper, which is the UI thread when built by the
     * activity; it runs the delayed full-page refresh.
     */
    private Handler mFullPageHandler = new Handler();
    /**
     * * Listener *
     */

    private DynamicsView.OnEventListener mDynamicsViewListener = new DynamicsView.OnEventListener() {
        @Override
        public void onPopEvent(View view, String path) {

        }

        @Override
        public void onJumpPage(View view, int pageNo) {
            mPageFlipView.jumpPage(pageNo);
        }
    };

    /**
     * Each change stores a copy of the view's notes under the page the view shows; the right view
     * is found by comparing ids. Changes show the save button, while deletes have it recomputed.
     */
    private NotesView.OnChangeListener mNotesViewListener = new NotesView.OnChangeListener() {
        @Override
        public void onDrawChange(NotesView notesView, ArrayList<NoteItem> noteItems) {
            setNotesItem(noteItems, notesView.getId() == notesViewRight.getId());
            setSaveBtn(1);
        }

        @Override
        public void onEditStatusChange(NotesView notesView, ArrayList<NoteItem> noteItems) {
            setNotesItem(noteItems, notesView.getId() == notesViewRight.getId());
            setSaveBtn(1);
        }

        @Override
        public void onTextChange(NotesView notesView, ArrayList<NoteItem> noteItems) {
            setNotesItem(noteItems, notesView.getId() == notesViewRight.getId());
            setSaveBtn(1);
        }

        @Override
        public void onNoteVisibleChange(NotesView notesView, ArrayList<NoteItem> noteItems) {
            setNotesItem(noteItems, notesView.getId() == notesViewRight.getId());
            setSaveBtn(1);
        }

        @Override
        public void onDeleteNote(NotesView notesView, ArrayList<NoteItem> noteItems) {
            setNotesItem(noteItems, notesView.getId() == notesViewRight.getId());
            setSaveBtn(-1);
        }

        @Override
        public void onAddNote(NotesView notesView, ArrayList<NoteItem> noteItems) {
            // Adding a note ends note mode, so the next tap does not add another one.
            setNoteViewNon();
            setNotesItem(noteItems, notesView.getId() == notesViewRight.getId());
            setSaveBtn(1);
        }

        @Override
        public void onDragChanged(NotesView notesView, ArrayList<NoteItem> noteItems) {
            setNotesItem(noteItems, notesView.getId() == notesViewRight.getId());
            setSaveBtn(1);
        }
    };

    private DrawableView.Listener mDrawableViewListener = new DrawableView.Listener() {
        @Override
        public void onEraserCleared(DrawableView drawableView, ArrayList<SerializablePath> serializablePaths) {
            // Erasing everything ends drawing mode, and the save button is recomputed.
            setDrawableViewNon();
            setPaintPath(serializablePaths, drawableView.getId() == mDrawPageRight.getId());
            setSaveBtn(-1);
        }

        @Override
        public void onPainted(DrawableView drawableView, ArrayList<SerializablePath> serializablePaths) {
            setPaintPath(serializablePaths, drawableView.getId() == mDrawPageRight.getId());
            setSaveBtn(1);
        }

        @Override
        public void onUndo(DrawableView drawableView, ArrayList<SerializablePath> serializablePaths) {

        }

        @Override
        public void onDrawTouch(DrawableView drawableView) {
            // Touching a canvas hides the keyboard, as any other touch does.
            hideSoftKeyboard();
        }
    };

    /**
     * The right view stores under `mPageNo + 1`: with `mPageNo` 4, its strokes go under the path
     * of index 5. An empty list removes the key, so the save checks stop counting that page.
     */
    private void setPaintPath(ArrayList<SerializablePath> list, boolean isRight) {
        int pageNo = mPageNo;
        if (isRight) {
            pageNo++;
        }
        if (list.size() == 0) {
            mPaintPathHashMap.remove(mPageFlipView.getPageImagePath(pageNo));
        } else {
            mPaintPathHashMap.put(mPageFlipView.getPageImagePath(pageNo), list);
        }
    }

    private void setNotesItem(ArrayList<NoteItem> list, boolean isRight) {
        int pageNo = mPageNo;
        if (isRight) {
            pageNo++;
        }
        // The list is stored as a shallow copy, so later changes to the view's own list do not
        // change the stored one.
        if (list.size() == 0) {
            mNotesMap.remove(mPageFlipView.getPageImagePath(pageNo));
        } else {
            mNotesMap.put(mPageFlipView.getPageImagePath(pageNo), (ArrayList<NoteItem>) list.clone());
        }
    }

    private void setLoadingView(int visibility) {
        mLoadingView.setVisibility(visibility);
    }

    private Runnable mFullPageRun = new Runnable() {
        @Override
        public void run() {
            // Does nothing unless the mode is NONE, so a zoom or flip in progress is left alone. A
            // later full-page draw or configuration change posts it again.
            if (mTouchMode == TouchMode.NONE) {
                String pathLeft = mPageFlipView.getPageImagePath(mPageNo);
                mDrawPageLeft.updatePaths(mPaintPathHashMap.get(pathLeft));
                notesViewLeft.updateNotes(mNotesMap.get(pathLeft));

                final ConstraintSet set = new ConstraintSet();
                set.clone(mContentConstraintLayout);

                // A side with no page path keeps its canvas and notes invisible.
                set.setVisibility(mDrawPageLeft.getId(), (TextUtils.isEmpty(pathLeft) ? View.INVISIBLE : View.VISIBLE));
                set.setVisibility(notesViewLeft.getId(), (TextUtils.isEmpty(pathLeft) ? View.INVISIBLE : View.VISIBLE));
                set.setVisibility(dynamicLeftPage.getId(), View.VISIBLE);

                //  if is Dynamic
                if (infoBean != null) {
                    // In a spread, the left dynamic view gets index `mPageNo - 1` and the right
                    // one `mPageNo`; a single page uses `mPageNo`.
                    if (!mPageFlipView.isSinglePage()) {
                        dynamicLeftPage.addNewView(mPageNo - 1, infoBean);
                    } else {
                        dynamicLeftPage.addNewView(mPageNo, infoBean);
                    }
                }

                if (!mPageFlipView.isSinglePage()) {
                    int rightPageNo = mPageNo + 1;
                    String pathRight = mPageFlipView.getPageImagePath(rightPageNo);
                    mThumbRecyclerViewAdapter.updateSelect(pathLeft, pathRight);
                    Log.d("TINA", "right no = " + rightPageNo + " rightPath = " + pathRight);

                    mDrawPageRight.updatePaths(mPaintPathHashMap.get(pathRight));
                    notesViewRight.updateNotes(mNotesMap.get(pathRight));

                    if (infoBean != null) {
                        dynamicRightPage.addNewView(mPageNo, infoBean);
                    }

                    set.setVisibility(mDrawPageRight.getId(), (TextUtils.isEmpty(pathRight) ? View.INVISIBLE : View.VISIBLE));
                    set.setVisibility(notesViewRight.getId(), (TextUtils.isEmpty(pathRight) ? View.INVISIBLE : View.VISIBLE));
                    set.setVisibility(dynamicRightPage.getId(), (TextUtils.isEmpty(pathRight) ? View.INVISIBLE : View.VISIBLE));
                } else {
                    mThumbRecyclerViewAdapter.updateSelect(pathLeft);
                    // A single page hides every right-hand view.
                    set.setVisibility(mDrawPageLeft.getId(), View.VISIBLE);
                    set.setVisibility(mDrawPageRight.getId(), View.GONE);
                    set.setVisibility(notesViewLeft.getId(), View.VISIBLE);
                    set.setVisibility(notesViewRight.getId(), View.GONE);
                    set.setVisibility(dynamicLeftPage.getId(), View.VISIBLE);
                    set.setVisibility(dynamicRightPage.getId(), View.GONE);
                }
                setLoadingView(View.GONE);
                set.applyTo(mContentConstraintLayout);
                // The page bar and thumbnails follow the left page's index; a path not in the list
                // falls back to index 0.
                int pos = mImagePathArrayList.indexOf(pathLeft);
                pos = pos == -1 ? 0 : pos;
                thumbListRecyclerView.smoothScrollToPosition(pos);
                pageBar.setProgress(pos);
            }
        }
    };


    private ScaleGestureDetector.OnScaleGestureListener mOnScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: `scale` 1.5 and factor 1.5 give 2.25, which is clamped to `MAX_ZOOM` 2.0.
            float mScaleFactor = detector.getScaleFactor();
            Log.i(TAG, "onScale" + mScaleFactor);
            // When the scale factor changes sign, reset instead of applying it.
            if (lastScaleFactor == 0 || (Math.signum(mScaleFactor) == Math.signum(lastScaleFactor))) {
                scale *= mScaleFactor;
                scale = Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));
                lastScaleFactor = mScaleFactor;
            } else {
                lastScaleFactor = 0;
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            Log.i(TAG, "onScaleBegin");
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.i(TAG, "onScaleEnd");
        }
    };

    /**
     * Handed to the notes views so they can hide the keyboard themselves.
     */
    private Runnable hideKeyboardRun = () -> hideSoftKeyboard();


    /**
     * A horizontal layout manager whose smooth scrolls centre the target item; the thumbnail list
     * uses it.
     */
    public static class CenterLayoutManager extends LinearLayoutManager {

        public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        private static class CenterSmoothScroller extends LinearSmoothScroller {

            CenterSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the box centre minus the view centre. Example: box 0..1000 and view
                // 800..900 give 500 − 850 = −350, which moves the item left until it is centred.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // Each call uses a fresh centring scroller, so `smoothScrollToPosition` on the
            // thumbnail list ends with the item centred.
            RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

}
