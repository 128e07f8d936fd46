/*
 * Downloads a file from an address into the app's files directory while showing a non-cancelable
 * dialog, then records the result and hands the local path to a caller. onCreateView starts an
 * OkDownload queue whose listener swaps a loading prompt for a progress ring on connect, redraws
 * the ring on each progress callback and, on completion, repoints the matching Table_File rows.
 * Whatever the end cause, taskEnd posts a ProgressDownloadSuccessEvent on the default EventBus,
 * which this fragment receives because it registers in onCreateDialog and unregisters in
 * onDestroy. That handler stores a Table_Message_File row, calls the OnCallBackListener and
 * dismisses the dialog; addresses not starting with "http" skip the download and post the event at
 * once.
 */
package com.sollerio.gtmccloud.message.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_File;
import com.sollerio.gtmccloud.Database.Table_FileDao;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.databinding.DialogProgressBinding;
import com.sollerio.gtmccloud.message.database.Table_Message_File;
import com.sollerio.gtmccloud.message.event.progress.ProgressConnectEvent;
import com.sollerio.gtmccloud.message.event.progress.ProgressDownloadSuccessEvent;
import com.sollerio.gtmccloud.message.event.progress.ProgressEvent;
import com.sollerio.gtmccloud.message.module.PromptDialog.PromptDialog;
import com.sollerio.gtmccloud.widget.StaticMethodPack;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.AbstractDao;

@SuppressLint("ValidFragment")
public class ProgressDialogFragment extends DialogFragment {
    /**
     * Created only on the http path in onCreateView, so it stays null otherwise; most uses check
     * for that first.
     */
    PromptDialog promptDialog;
    /**
     * The Google Docs viewer prefix is stripped from this in onCreateView, so it ends up holding
     * the address actually downloaded.
     */
    String url;
    /**
     * Used twice: to find the Table_File rows to update after download, and as the file id of the
     * Table_Message_File row inserted on success.
     */
    int fileId;
    String mimeType;
    boolean isMessageDownload;
    DialogProgressBinding progressBinding;
    /**
     * Null until a download starts; onDestroy stops it so no listener callback reaches a destroyed
     * fragment.
     */
    DownloadContext downloadContext;
    private Table_FileDao fileDao;

    /**
     * Called on success without a null check, so setCallBackListener must be called before any
     * download can finish.
     */
    private OnCallBackListener onCallBackListener;

    /**
     * Used when the system recreates the dialog. It has no address then (its download and caller
     * are gone), so it closes at once, as does a dialog given no address.
     */
    public ProgressDialogFragment()
    {
    }

    public ProgressDialogFragment(String url, int fileId, String mimeType, boolean isMessageDownload)
    {
        this.url = url;
        this.fileId = fileId;
        this.mimeType = mimeType;
        this.isMessageDownload = isMessageDownload;
        fileDao = DBManager.getInstance(getActivity()).getFileDao();
    }

    /**
     * Shrinks a length that overflows int by dividing first by 10, then 50, then 250 and so on
     * until it fits; for example 30,000,000,000 becomes 3,000,000,000 after the first step and
     * 60,000,000 after the second. Values that already fit are returned unchanged.
     */
    private int reducePrecision(long orig){
        if(orig > Integer.MAX_VALUE) {
            int p = 10;

            while (orig > Integer.MAX_VALUE) {
                orig = orig / p;
                p *= 5;
            }
        }
        return (int)orig;
    }

    /**
     * Switches the dim behind the dialog off while a prompt or nothing is shown, and to 0.4 while
     * the progress ring is visible; it needs the dialog window, so it can only run once the dialog
     * exists.
     */
    private void setTransparent(boolean transparent)
    {
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if(transparent){
            lp. dimAmount = 0.0f;
            dialogWindow.setAttributes(lp);
        }
        else {
            lp.dimAmount = 0.4f;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Turns byte counts into a ring fraction and a two-decimal percentage label. When totalLength
     * fits in an int, reducedTotal equals it, the divisor is 1 and percent is just currentOffset,
     * so 250 of 1000 bytes gives 0.25 and "25.00%".
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void calcProgressToViewAndMark(final long currentOffset, final long totalLength) {
        final int reducedTotal = reducePrecision(totalLength);
        // a zero total falls back to a divisor of 1
        float percent = currentOffset / (reducedTotal == 0 ? 1 : (int) (totalLength / reducedTotal));
        if(progressBinding.demoMpc != null)
            progressBinding.demoMpc.setPercent(percent / (float)totalLength);
        if(progressBinding.demoTv != null)
            progressBinding.demoTv.setText(String.format("%.2f", (percent / (float)totalLength) * 100.0f) + "%");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.dialog_style);
        // The user cannot close the dialog; it goes away only through dismiss calls in this class.
        setCancelable(false);
        // Without a network the dialog closes right away after a toast, before any view or
        // download is set up.
        if(!StaticMethodPack.isNetworkConnecting(getContext()))
        {
            Toast.makeText(getContext(),
                    R.string.Message_please_connect_to_internet,
                    Toast.LENGTH_SHORT).show();
            this.dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Registering here rather than in onCreateView means the fragment is already subscribed
        // when the download or the non-http branch posts its event.
        EventBus.getDefault().register(this);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(url == null) {
            this.dismiss();
            return null;
        }
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_progress, container, false);
        // Only http(s) addresses are downloaded; anything else is treated as already available.
        if(url.startsWith("http")){
            url = url.replace("https://docs.google.com/gview?embedded=true&url=", "");
            // The ring stays hidden behind the loading prompt until the connection is made.
            progressBinding.progressLayout.setVisibility(View.INVISIBLE);
            promptDialog = new PromptDialog(getActivity());

            promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(2000);
            promptDialog.showLoading(getActivity().getResources().getString(R.string.message_download));

            File dir = null;
            if(isMessageDownload)
                dir = new File(getActivity().getFilesDir()+"/message_download");
            else
                dir = new File(getActivity().getFilesDir()+"/attachments");
            // mkdir creates only the last level, which is enough because getFilesDir already
            // exists.
            if (!dir.isDirectory())
                dir.mkdir();

            // Progress callbacks are throttled to at most one every 100 ms.
            DownloadContext.Builder builder = new DownloadContext.QueueSet()
                    .setParentPathFile(dir)
                    .setMinIntervalMillisCallbackProcess(100)
                    .commit();


            // A single task is bound, so the queue holds just this address.
            builder.bind(url);

            downloadContext = builder.build();

            DownloadListener1 downloadListener1 = new DownloadListener1() {
                @Override public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) { }

                @Override public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) { }

                @Override
                public void connected(@NonNull DownloadTask task, int blockCount,
                                             long currentOffset, long totalLength) {
                    if(promptDialog!=null)
                        promptDialog.dismissImmediately();
                    // Once bytes start arriving the loading prompt is replaced by the ring, and
                    // the background is dimmed behind it.
                    setTransparent(false);
                    if(progressBinding.progressLayout!=null)
                        progressBinding.progressLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                    calcProgressToViewAndMark(currentOffset, totalLength);
                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                    // Once the download completes, every file row with this fileId is pointed at
                    // the downloaded file and marked as not needing a download. All the rows are
                    // written in one transaction.
                    if(cause == EndCause.COMPLETED) {
                        List<Table_File> files = fileDao.queryBuilder()
                                                            .where(Table_FileDao.Properties.File_id.eq(fileId))
                                                            .list();
                        for(int i = 0; i < files.size(); i++){
                            files.get(i).setFile_path(task.getFile().getAbsolutePath());
                            files.get(i).setFile_needDownload(false);
                        }
                        fileDao.updateInTx(files);
                    }
                    // Any other EndCause posts a null path, which the handler shows as a failure.
                    EventBus.getDefault().post(new ProgressDownloadSuccessEvent(cause == EndCause.COMPLETED ? task.getFile().getPath() : null));
                }

            };
            // startOnParallel runs the task off the main thread; listener callbacks arrive through
            // OkDownload's own dispatch.
            downloadContext.startOnParallel(downloadListener1);
        }
        else{
            // The path here is not null, so the handler takes its success branch without any
            // download.
            EventBus.getDefault().post(new ProgressDownloadSuccessEvent(""));
        }
        return progressBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        if (downloadContext != null)
            downloadContext.stop();
        // Pairs with the registration in onCreateDialog; without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(ProgressDownloadSuccessEvent event) {
        // The 500 ms delay lets the last progress update show before the result; the Handler is
        // built on the main thread because ThreadMode.MAIN delivers there.
        new Handler().postDelayed(()->{
            // Nothing is left to show once the fragment has been detached.
            if(getActivity() == null)
                return;
            if(progressBinding.progressLayout!=null)
                progressBinding.progressLayout.setVisibility(View.INVISIBLE);
            setTransparent(true);

            // A non-null path means success; this also covers the non-http case, where no
            // promptDialog exists and so no success prompt appears.
            if(event.path!=null && getActivity() != null){
                if(promptDialog!=null)
                    promptDialog.showSuccess(getActivity().getResources().getString(R.string.message_success));

                AbstractDao<Table_Message_File, Long> daoMessageFile = DBManager.getInstance(getActivity().getApplicationContext()).getMessageFileDao();
                Table_Message_File messageFile = new Table_Message_File();
                messageFile.setPath(event.path);
                messageFile.setMine(mimeType);
                messageFile.setFileId(fileId);

                // One row is inserted per delivered event, linking the saved path and mime type to
                // fileId.
                daoMessageFile.insert(messageFile);

                onCallBackListener.onCallBack(event.path);
            }
            else
                promptDialog.showError(getActivity().getResources().getString(R.string.message_fail));
            // Dismissed in both branches, so the dialog closes after any result.
            this.dismiss();
        },500);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loading prompt is shown without a dimmed background; the dim returns only when the
        // ring appears.
        setTransparent(true);
    }

    public void setCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }

    /**
     * Receives the local path of the file once it is available.
     */
    public interface OnCallBackListener {
        public void onCallBack(String path);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(ProgressConnectEvent event) {
        // Mirrors the listener's connected step for connect events posted by other senders on the
        // bus.
        if(getActivity() != null) {
            if(promptDialog != null)
                promptDialog.dismissImmediately();
            if(progressBinding.progressLayout!=null)
                progressBinding.progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(ProgressEvent event) {

        if(getActivity() != null) {
            // event.value is read as a fraction of the whole, since it feeds the ring directly and
            // is multiplied by 100 for the label, so 0.375 shows as "37.50%".
            if(progressBinding.demoMpc != null)
                progressBinding.demoMpc.setPercent((float)event.value);
            if(progressBinding.demoTv != null)
                progressBinding.demoTv.setText(String.format("%.2f", (float)event.value * 100.0f) + "%");
        }
    }
}
