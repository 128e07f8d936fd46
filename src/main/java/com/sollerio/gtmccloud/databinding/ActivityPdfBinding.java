/*
 * Keeps the PDF viewer screen's views together with the state they show: the title and description
 * texts, whether share and the description controls are visible, and which icon the download
 * button carries. Every accepted setVariable call stores its value and then reruns
 * executeBindings, which rewrites all views from the fields, so the views always match the last
 * values set. path, url and fileId are only held and read back through getters. path alone also
 * has a plain setter, and that setter does not redraw.
 */
package com.sollerio.gtmccloud.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollerio.gtmccloud.BR;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.ExpandIconView;
import com.sollerio.gtmccloud.widget.pdf_handler.PDFLayout;

/**
 * Binding of R.layout.activity_pdf. The title and description show titleName and infoText; share
 * and the description (info, arrow) show when allowed; download shows the remove icon once the
 * file is downloaded. path, url and fileId are held for the screen.
 */
public class ActivityPdfBinding extends ViewDataBinding {
    @NonNull public final ImageView back;
    @NonNull public final ImageView share;
    @NonNull public final ImageView info;
    @NonNull public final ImageView download;
    @NonNull public final ExpandIconView expandIcon;
    @NonNull public final View bottomSheet;
    @NonNull public final PDFLayout pdfLayout;
    @NonNull public final View topLayout;
    private final TextView titleNameView, infoTextView;
    /**
     * All three flags start false, so before any variable is set, share, info and the expand icon
     * are invisible and download shows ic_download.
     */
    private boolean isShowShare, isShowInfo, isDownload;
    private int fileId;
    private String titleName, infoText, path, url;

    public ActivityPdfBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        back = root.findViewById(R.id.back);
        share = root.findViewById(R.id.share);
        info = root.findViewById(R.id.info);
        download = root.findViewById(R.id.download);
        expandIcon = root.findViewById(R.id.expand_icon);
        bottomSheet = root.findViewById(R.id.bottom_sheet);
        pdfLayout = root.findViewById(R.id.pdfLayout);
        topLayout = root.findViewById(R.id.top_layout);
        titleNameView = root.findViewById(R.id.title_name);
        infoTextView = root.findViewById(R.id.info_text);
        setRootTag(root);
        // Runs once at construction so the views start from the default field values rather than
        // from the layout's own.
        executeBindings();
    }

    public String getPath() {
        return path;
    }

    /**
     * Stores path only and does not call executeBindings, which is fine because no view shows
     * path.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public int getFileId() {
        return fileId;
    }

    public boolean getIsDownload() {
        return isDownload;
    }

    public boolean getIsShowInfo() {
        return isShowInfo;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The casts unbox Boolean and Integer directly, so passing null for isShowShare,
        // isShowInfo, isDownload or fileId throws NullPointerException.
        if (variableId == BR.isShowShare) isShowShare = (Boolean) variable;
        else if (variableId == BR.isShowInfo) isShowInfo = (Boolean) variable;
        else if (variableId == BR.isDownload) isDownload = (Boolean) variable;
        else if (variableId == BR.fileId) fileId = (Integer) variable;
        else if (variableId == BR.titleName) titleName = (String) variable;
        else if (variableId == BR.infoText) infoText = (String) variable;
        else if (variableId == BR.path) path = (String) variable;
        else if (variableId == BR.url) url = (String) variable;
        else return false;
        // Reached only when an id matched; each match redraws every view, not just the one that
        // changed.
        executeBindings();
        return true;
    }

    @Override
    protected void executeBindings() {
        titleNameView.setText(titleName);
        infoTextView.setText(infoText);
        // INVISIBLE rather than GONE keeps the icon's space, so the top bar does not shift when
        // share is toggled.
        share.setVisibility(isShowShare ? View.VISIBLE : View.INVISIBLE);
        info.setVisibility(isShowInfo ? View.VISIBLE : View.INVISIBLE);
        // The expand icon follows isShowInfo rather than a flag of its own, so info and its arrow
        // always appear and hide together.
        expandIcon.setVisibility(isShowInfo ? View.VISIBLE : View.INVISIBLE);
        // Example: setVariable(BR.isDownload, true) switches the button to btn_delet_n; false
        // restores ic_download.
        download.setImageResource(isDownload ? R.drawable.btn_delet_n : R.drawable.ic_download);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
