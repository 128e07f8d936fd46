/*
 * Displays a PDF from the "pdfpath" extra in pdfLayout, with actions to download it, remove the
 * download, share it, and read its description in a bottom sheet. onCreate copies the intent
 * extras into binding variables, and the click handlers read and update them. binding.getPath()
 * holds the downloaded copy once ProgressDialogFragment reports one, and the original extra again
 * after the download is removed. The bottom-sheet callback and the shared click listener both
 * write newState, which decides whether a click expands or collapses the sheet. Sharing copies the
 * file under the PDF's display name and offers it through a FileProvider.
 */
package com.sollerio.gtmccloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sollerio.gtmccloud.BR;
import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Message_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.archive.ArchiveSelectDialog;
import com.sollerio.gtmccloud.archive.ArchiveSelectShareDialog;
import com.sollerio.gtmccloud.databinding.ActivityPdfBinding;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.message.ui.dialog.ProgressDialogFragment;
import com.sollerio.gtmccloud.widget.view_tool.UtilTool;
import com.jaeger.library.StatusBarUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class PdfActivity extends BaseActivity {

    ActivityPdfBinding binding;

    /**
     * Passed to every ProgressDialogFragment this screen creates.
     */
    boolean isMessageMode = false;

    public BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Last known bottom-sheet state, written by the sheet callback and the click listener; 0 until
     * one of them or initView sets it.
     */
    private int newState = 0;

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf);
        // The left-in entrance pairs with the trans_right animations used when leaving by back or
        // the back button.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        binding.setVariable(BR.isShowShare, getIntent().getBooleanExtra("isShare", false));
        binding.setVariable(BR.isShowInfo, getIntent().getBooleanExtra("isDescription", false));
        binding.setVariable(BR.isDownload, getIntent().getBooleanExtra("isDownload", false));
        binding.setVariable(BR.fileId, getIntent().getIntExtra("download_file_id", 0));
        binding.setVariable(BR.titleName, getIntent().getStringExtra("pdfname"));
        binding.setVariable(BR.infoText, getIntent().getStringExtra("description"));
        binding.setVariable(BR.path, getIntent().getStringExtra("pdfpath"));
        binding.setVariable(BR.url, getIntent().getStringExtra("url"));

        isMessageMode = getIntent().getBooleanExtra("isMessageMode", false);


        initView();

        // Loads the PDF once from the path bound above.
        binding.pdfLayout.into(binding.getPath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.pdfLayout.getPdfView().destroyDrawingCache();
    }

    private void initView() {
        binding.back.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        });

        binding.share.setOnClickListener(v -> {
            sendShareIntent(binding.getPath());
        });

        binding.info.setOnClickListener(onClickListener);

        binding.download.setOnClickListener(v -> {
            // Not downloaded yet: a ProgressDialogFragment fetches binding.getUrl(), and any
            // earlier dialog under the same tag is removed in the same transaction so only the new
            // one remains; on completion the downloaded path becomes the bound path and isDownload
            // becomes true.
            if (!binding.getIsDownload()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Fragment progressDialogFragment = getSupportFragmentManager().findFragmentByTag("progress_dialog");
                if (progressDialogFragment != null) {
                    fragmentTransaction.remove(progressDialogFragment);
                }

                ProgressDialogFragment fragment = new ProgressDialogFragment(binding.getUrl(), binding.getFileId(), "pdf", isMessageMode);
                // setting fragment CallBackListener
                fragment.show(fragmentTransaction, "progress_dialog");
                fragment.setCallBackListener(path -> {

                    binding.setPath(path);
                    binding.setVariable(BR.isDownload, true);
                });

            } else {
                // Already downloaded: the first cached row for this file id gives the local file,
                // which is deleted from disk before its row is removed, without checking the
                // delete result; the bound path then falls back to the "pdfpath" extra.
                AbstractDao dao = DBManager.getInstance(getApplicationContext()).getMessageFileDao();
                List<Table_Message_File> list = dao.queryBuilder().limit(1).where(Table_Message_FileDao.Properties.FileId.eq(binding.getFileId())).list();
                if (list.size() > 0) {
                    String path = list.get(0).getPath();
                    File file = new File(path);
                    file.delete();
                    dao.deleteInTx(list);
                }

                binding.setPath(getIntent().getStringExtra("pdfpath"));
                binding.setVariable(BR.isDownload, false);
            }
        });

        binding.expandIcon.setOnClickListener(onClickListener);
        binding.expandIcon.setAnimationDuration(400L);
        // Fraction 1 is what onSlide produces at a collapsed offset of 0.
        binding.expandIcon.setFraction(1, false);

        mBottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int state) {
                newState = state;
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // NaN is skipped by comparing the offset as text; the fraction is |offset - 1|, so
                // offset 1 (expanded) gives 0, offset 0 (collapsed) gives 1, and offset -0.5,
                // between collapsed and hidden, gives 1.5.
                if (!(slideOffset+"").equals("NaN")) {
                    binding.expandIcon.setFraction(Math.abs(slideOffset - 1), true);
                }
            }
        });

        // With a description the sheet peeks 40dp and starts collapsed; without one the peek
        // height is 0, so nothing shows when collapsed and newState stays 0.
        if (binding.getIsShowInfo()) {
            mBottomSheetBehavior.setPeekHeight(UtilTool.dp2px(this, 40));
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            newState = BottomSheetBehavior.STATE_COLLAPSED;
        } else {
            mBottomSheetBehavior.setPeekHeight(0);
        }
    }


    /**
     * Shared by the info button and the expand icon: expanded and collapsed swap, and any other
     * recorded state, including 0, dragging or settling, collapses the sheet; newState is set at
     * once so a second click before the callback still toggles.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                newState = BottomSheetBehavior.STATE_EXPANDED;
            } else if(newState == BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                newState = BottomSheetBehavior.STATE_COLLAPSED;
            } else {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                newState = BottomSheetBehavior.STATE_COLLAPSED;
            }
        }
    };

    /**
     * Shares the pdf as a link or as a file.
     *
     * @param urlPath
     */
    public void sendShareIntent(String urlPath) {
        // One shareIntent is captured by both dialog callbacks and filled in by whichever choice
        // is made.
        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);
        // A path matching Patterns.WEB_URL is treated as remote: item 0 shares it as text, any
        // other item downloads it first and then shares the copied file.
        if (Patterns.WEB_URL.matcher(urlPath).matches()) { // url

            new ArchiveSelectDialog(this, false, true, true, selectItem -> {
                //0 for link
                if (selectItem == 0) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, urlPath);
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                } else {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment progressDialogFragment = getSupportFragmentManager().findFragmentByTag("progress_dialog");
                    if (progressDialogFragment != null) {
                        fragmentTransaction.remove(progressDialogFragment);
                    }

                    // Here the bound path itself, a URL, is the download source.
                    ProgressDialogFragment fragment = new ProgressDialogFragment(binding.getPath(), binding.getFileId(), "pdf", isMessageMode);
                    // setting fragment CallBackListener
                    fragment.show(fragmentTransaction, "progress_dialog");
                    fragment.setCallBackListener(downloadPath -> {
                        binding.setPath(downloadPath);
                        binding.setVariable(BR.isDownload, true);
                        // The FileProvider authority is the package name, so a provider with that
                        // authority must be declared for getUriForFile to succeed.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName(), createShareFile(downloadPath, getIntent().getStringExtra("pdfname"), ".pdf")));
                        shareIntent.setType("application/pdf");
                        startActivity(shareIntent);
                    });
                }
            }).show();
        } else {
            // Local path: "link" shares the bound url extra, "file" copies and shares the file,
            // and any other type sends nothing.
            new ArchiveSelectShareDialog(this, (type) -> {
                if (type.equals("link")) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, binding.getUrl());
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                } else if (type.equals("file")) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName(), createShareFile(urlPath, getIntent().getStringExtra("pdfname"), ".pdf")));
                    shareIntent.setType("application/pdf");
                    startActivity(shareIntent);
                }
            }).show();
        }
    }

    /**
     * Copies pdfPath into its own directory under the last path component of fileName plus
     * extension, e.g. "/files/abc123" with "Report" gives "/files/Report.pdf"; a null fileName
     * yields "null.pdf" because StringBuilder appends a null String as "null".
     */
    private File createShareFile(String pdfPath, String fileName, String extension) {

        String[] pathParts = pdfPath.split("/");
        StringBuilder newPath = new StringBuilder();
        for (int i = 0; i < pathParts.length - 1; i++) {
            newPath.append(pathParts[i]);
            newPath.append("/");
        }

        newPath.append(fileName == null ? null : new File(fileName).getName());
        newPath.append(extension);

        File copyFile = new File(newPath.toString());
        int byteRead = 0;

        try (FileInputStream inStream = new FileInputStream(pdfPath);
             FileOutputStream outStream = new FileOutputStream(copyFile)) {
            byte[] buffer = new byte[1024];

            // read returns -1 at end of stream, which ends the 1024-byte copy loop.
            while ((byteRead = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, byteRead);
            }

        } catch (IOException e) {
            // An I/O failure is only printed; the target File is returned whether or not its copy
            // completed.
            e.printStackTrace();
        }
        return copyFile;
    }

    /**
     * set status bar color
     *
     * @param color
     */
    public void setStatusBarColor(int color) {
        StatusBarUtil.setColor(this, color);
    }

    /**
     * The argument goes to setBackgroundResource, so it must be a resource id, not a packed color
     * value.
     */
    public void setTopLayoutColor(int color) {
        binding.topLayout.setBackgroundResource(color);
    }
}
