/*
 * Downloads the files behind a list of units and buttons into an attachments folder under the
 * app's files directory, records each finished file's path on its entity, and saves both lists to
 * the database once the whole queue ends. run is the entry point: it opens the DAOs, creates the
 * folder, deletes old files and counts the work, then calls initDownload, which builds a parallel
 * download queue. Each task carries tags naming its kind, its entity and that entity's list index,
 * so one shared listener can update the right object. Progress goes to the callback listener when
 * one is set, otherwise to an EventBus event.
 */
package com.sollerio.gtmccloud.api.Parser;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollerio.gtmccloud.Database.DBManager;
import com.sollerio.gtmccloud.Database.Table_Button;
import com.sollerio.gtmccloud.Database.Table_ButtonDao;
import com.sollerio.gtmccloud.Database.Table_Unit;
import com.sollerio.gtmccloud.Database.Table_UnitDao;
import com.sollerio.gtmccloud.event.HomeImageDownEvent;
import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadContextListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeUpdateViewRunnable implements Runnable {
    Context context;
    /**
     * Value of tag 0 on every task, telling taskEnd whether tag 3 holds a Table_Unit or a
     * Table_Button.
     */
    private final int TYPE_UNIT = 0,
                      TYPE_BUTTON = 1;
    /**
     * Value of tag 1 on unit tasks, choosing which of the unit's six file fields taskEnd updates;
     * button tasks carry no tag 1.
     */
    private final int UNIT_BACKGROUND     = 0,
                      UNIT_UPDATE         = 1,
                      UNIT_UPDATE_ACTIVE   = 2,
                      UNIT_MEMBER          = 3,
                      UNIT_MEMBER_LOGOUT   = 4,
                      UNIT_GROUP          = 5;

    /**
     * Shared with the download callbacks: taskEnd changes these objects in place, and queueEnd
     * writes both whole lists back through the DAOs.
     */
    List<Table_Unit> units;
    List<Table_Button> buttons;
    private DownloadContext downloadContext;
    /**
     * Set in run and used in queueEnd, so they must exist before any download starts.
     */
    private Table_UnitDao unitDao;
    private Table_ButtonDao buttonDao;

    private SpeedCalculator speedCalculator;
    /**
     * Parent folder of every queued task; run creates it before initDownload uses it.
     */
    File attachmentDir;
    /**
     * currentCount counts ended tasks, successful or not. totalCount is first summed in run, then
     * replaced in initDownload by the queued task count, so the progress fraction runs from 0
     * toward 1.
     */
    private int currentCount,  totalCount;
    /**
     * When set, progress is reported here as a fraction and no progress event is posted.
     */
    private OnCallBackListener onCallBackListener;

    /**
     * Both true makes run post the finished event at once without queuing anything.
     */
    boolean unitsEmpty = false,
            buttonsEmpty = false;

    public HomeUpdateViewRunnable(Context context, List<Table_Unit> units, List<Table_Button> buttons) {
        this.context = context;
        this.units = units;
        this.buttons = buttons;
    }

    /**
     * Passes the offset, less any value stored as tag 2, to the shared SpeedCalculator and returns
     * its speed text. initDownload adds no tag 2, so lastTime is 0 and the whole offset goes
     * through; an offset of 4096 passes 4096.
     */
    private String calcSpeed(DownloadTask task, long increaseBytes) {

        Object tag = task.getTag(2);
        long lastTime = tag == null ? 0 : (long) tag;
        long increaseTime = increaseBytes - lastTime;
        speedCalculator.downloading(increaseTime);
        return speedCalculator.speed();
    }

    /**
     * Queues every unit URL and button thumbnail, whatever its need_download flag says. So a unit
     * adds six tasks here, and totalCount becomes the number of queued tasks.
     */
    private void initDownload() {

        currentCount = 0;
        // Static call, so the limit of ten parallel tasks is set on the dispatcher as a whole, not
        // only on this queue.
        DownloadDispatcher.setMaxParallelRunningCount(10);
        // Files are written under attachmentDir, and a task's progress callbacks come at least 30
        // ms apart.
        DownloadContext.QueueSet queueSet = new DownloadContext.QueueSet().setParentPathFile(attachmentDir).setMinIntervalMillisCallbackProcess(30);
        DownloadContext.Builder builder = queueSet.commit();

        // Tag 3 holds the unit itself and tag 4 its index, so taskEnd can write the updated object
        // back to the same slot.
        for (int i = 0; i < units.size(); i++) {
            Table_Unit unit = units.get(i);
            builder.bind(unit.getBackground_url())
                    .addTag(0, TYPE_UNIT)
                    .addTag(1, UNIT_BACKGROUND)
                    .addTag(3, unit)
                    .addTag(4, i);

            builder.bind(unit.getTool_update_file_url())
                    .addTag(0, TYPE_UNIT)
                    .addTag(1, UNIT_UPDATE)
                    .addTag(3, unit)
                    .addTag(4, i);

            builder.bind(unit.getTool_update_active_file_url())
                    .addTag(0, TYPE_UNIT)
                    .addTag(1, UNIT_UPDATE_ACTIVE)
                    .addTag(3, unit)
                    .addTag(4, i);

            builder.bind(unit.getTool_member_file_url())
                    .addTag(0, TYPE_UNIT)
                    .addTag(1, UNIT_MEMBER)
                    .addTag(3, unit)
                    .addTag(4, i);

            builder.bind(unit.getTool_member_logout_file_url())
                    .addTag(0, TYPE_UNIT)
                    .addTag(1, UNIT_MEMBER_LOGOUT)
                    .addTag(3, unit)
                    .addTag(4, i);

            builder.bind(unit.getTool_group_file_url())
                    .addTag(0, TYPE_UNIT)
                    .addTag(1, UNIT_GROUP)
                    .addTag(3, unit)
                    .addTag(4, i);
        }

        // Button tasks carry only tags 0, 3 and 4. With three units and two buttons the queue
        // holds 3 × 6 + 2 = 20 tasks.
        for (int j = 0; j < buttons.size(); j++) {
            Table_Button button = buttons.get(j);
            builder.bind(button.getThumbnail_url())
                    .addTag(0, TYPE_BUTTON)
                    .addTag(3, button)
                    .addTag(4, j);
        }

        builder.setListener(new DownloadContextListener() {
            @Override
            public void taskEnd(@NonNull DownloadContext context, @NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, int remainCount) {
            }

            @Override
            public void queueEnd(@NonNull DownloadContext context) {

                // Runs once after every task has ended, so the lists hold every path taskEnd
                // recorded; a failed file keeps its need_download flag in the saved row.
                unitDao.updateInTx(units);
                buttonDao.updateInTx(buttons);

                postFinished( true);
            }
        });

        downloadContext = builder.build();
        totalCount = downloadContext.getTasks().length;
        // Created before the queue starts, because progress callbacks call calcSpeed.
        speedCalculator = new SpeedCalculator();
        downloadContext.startOnParallel(listener);
    }

    /**
     * Empty overrides for the callbacks this class ignores, leaving the anonymous listener to
     * implement only progress and taskEnd.
     */
    private abstract static class Listener1Briefly extends DownloadListener1 {
        @Override
        public void taskStart(@NonNull final DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {

        }

        @Override
        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) { }

        @Override
        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) { }
    }

    /**
     * A single listener serves every task in the queue, so the counters and lists it touches are
     * shared across all tasks.
     */
    private DownloadListener1 listener = new Listener1Briefly() {
        @Override
        public void progress(@NonNull final DownloadTask task, final long currentOffset, final long totalLength) {

            // The fraction counts ended tasks, not bytes: after 5 of 20 tasks have ended, every
            // progress call reports 0.25 until the next one ends.
            if(onCallBackListener != null)
                onCallBackListener.onApiCallBack((float) currentCount / totalCount);
            else{
                // The event carries both counts and the speed text for this task's current offset.
                EventBus.getDefault().post(new HomeImageDownEvent(currentCount, totalCount, calcSpeed(task, currentOffset), false));
            }
        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {

            // Tag 0 picks the entity type and tag 1 the unit field; both are read back as the
            // Integers added in initDownload.
            if( ((int) task.getTag(0)) == TYPE_UNIT )
            {
                Table_Unit unit = (Table_Unit) task.getTag(3);

                // The path is set and the need_download flag cleared only when the download
                // completed with a file, so a failed or cancelled one stays marked for download.
                if(cause == EndCause.COMPLETED && task.getFile() != null){
                    if (((int) task.getTag(1)) == UNIT_BACKGROUND) {
                        if(task.getFile().getPath() != null)
                            unit.setBackground_path(task.getFile().getPath());
                        unit.setBackground_need_download(false);

                    } else if( ((int) task.getTag(1)) == UNIT_UPDATE) {
                        if(task.getFile().getPath() != null)
                            unit.setTool_update_file_path(task.getFile().getPath());
                        unit.setTool_update_file_need_download(false);

                    }else if( ((int) task.getTag(1)) == UNIT_UPDATE_ACTIVE) {
                        if(task.getFile().getPath() != null)
                        unit.setTool_update_active_file_path(task.getFile().getPath());
                        unit.setTool_update_active_need_download(false);

                    } else if( ((int) task.getTag(1)) == UNIT_MEMBER) {
                        if(task.getFile().getPath() != null)
                            unit.setTool_member_file_path(task.getFile().getPath());
                        unit.setTool_member_file_need_download(false);

                    } else if( ((int) task.getTag(1)) == UNIT_MEMBER_LOGOUT) {
                        if(task.getFile().getPath() != null)
                            unit.setTool_member_logout_file_path(task.getFile().getPath());
                        unit.setTool_member_logout_file_need_download(false);

                    } else if( ((int) task.getTag(1)) == UNIT_GROUP) {
                        if(task.getFile().getPath() != null)
                            unit.setTool_group_file_path(task.getFile().getPath());
                        unit.setTool_group_file_need_download(false);

                    }
                }
                // Written back even after a failed download, so the same object stays at index tag
                // 4.
                units.set((int) task.getTag(4), unit);
            }
            else if( ((int) task.getTag(0)) == TYPE_BUTTON )
            {
                Table_Button button = (Table_Button) task.getTag(3);
                button.setThumbnail_url(button.getThumbnail_url());
                // As for units, a button is marked done only when its download completed.
                if(cause == EndCause.COMPLETED && task.getFile() != null){
                    if(task.getFile().getPath() != null)
                        button.setThumbnail_path(task.getFile().getPath());
                    button.setNeed_download(false);
                }

                // Old corner values are clamped to the unit square: left values below 0 become 0
                // and right values above 1 become 1. A left_x of -0.1 is saved as 0 and a right_y
                // of 1.2 as 1; values already inside the range are copied unchanged.
                button.setOld_left_x( (button.getLeft_x() < 0) ? 0d : button.getLeft_x());
                button.setOld_left_y( (button.getLeft_y() < 0) ? 0d : button.getLeft_y());
                button.setOld_right_x( (button.getRight_x() > 1) ? 1d : button.getRight_x());
                button.setOld_right_y( (button.getRight_y() > 1) ? 1d : button.getRight_y());

                buttons.set((int) task.getTag(4), button);
            }

            // Counted for each ended task whatever its cause, so the count still reaches
            // totalCount when some downloads fail.
            ++currentCount;
        }
    };

    /**
     * Clears the two Hawk flags and posts a finished event with zero counts and empty speed text;
     * the same event is posted whether or not anything was downloaded.
     */
    private void postFinished(boolean isSuccess) {
        Hawk.put("viewUpdate", false);
        Hawk.put("home_notification", false);
        EventBus.getDefault().post(new HomeImageDownEvent(0, 0, "", true));
    }

    public void run() {
        // Fetched on the thread running this Runnable and used later by queueEnd.
        unitDao = DBManager.getInstance(context).getUnitDao();
        buttonDao = DBManager.getInstance(context).getButtonDao();

        attachmentDir = new File(context.getFilesDir(), "attachments");
        if(!attachmentDir.exists())
            attachmentDir.mkdir();

        // With both lists empty there is no work, so the finished event is posted at once and
        // nothing is queued.
        if(units.size() == 0)
            unitsEmpty = true;
        if(buttons.size() == 0)
            buttonsEmpty = true;

        if (unitsEmpty && buttonsEmpty) {
            postFinished( false);
            // No update
        } else {
            // update
            if(units != null) {
                // An old file is deleted before it is downloaded again. Each flagged file adds one
                // to totalCount; initDownload then sets it to the progress fraction's denominator.
                for (Table_Unit unit : units) {
                    unit.getId();

                    if(unit.getBackground_need_download()) {

                        // Only a non-empty stored path is deleted; if the file is already gone,
                        // delete just returns false.
                        if (unit.getBackground_path() != null && !unit.getBackground_path().equals("")) {
                            File file = new File(unit.getBackground_path());
                            file.delete();
                        }

                        ++totalCount;
                    }

                    if(unit.getTool_update_file_need_download()) {

                        if (unit.getTool_update_file_path() != null && !unit.getTool_update_file_path().equals("")) {
                            File file = new File(unit.getTool_update_file_path());
                            file.delete();
                        }
                        ++totalCount;
                    }

                    if(unit.getTool_update_active_need_download()) {

                        if (unit.getTool_update_active_file_path() != null && !unit.getTool_update_active_file_path().equals("")) {
                            File file = new File(unit.getTool_update_active_file_path());
                            file.delete();
                        }
                        ++totalCount;
                    }

                    if(unit.getTool_member_file_need_download()) {

                        if (unit.getTool_member_file_path() != null && !unit.getTool_member_file_path().equals("")) {
                            File file = new File(unit.getTool_member_file_path());
                            file.delete();
                        }
                        ++totalCount;
                    }

                    if(unit.getTool_member_logout_file_need_download()) {

                        if (unit.getTool_member_logout_file_path() != null && !unit.getTool_member_logout_file_path().equals("")) {
                            File file = new File(unit.getTool_member_logout_file_path());
                            file.delete();
                        }
                        ++totalCount;
                    }

                    if(unit.getTool_group_file_need_download()) {

                        if (unit.getTool_group_file_path() != null && !unit.getTool_group_file_path().equals("")) {
                            File file = new File(unit.getTool_group_file_path());
                            file.delete();
                        }
                        ++totalCount;
                    }
                }
            }
            if(buttons != null) {
                // Every button thumbnail is deleted and counted with no need_download check,
                // matching initDownload, which queues every button.
                for (Table_Button button : buttons) {

                    if (button.getThumbnail_path() != null && !button.getThumbnail_path().equals("")) {
                        File file = new File(button.getThumbnail_path());
                        file.delete();
                    }
                    ++totalCount;
                }
            }
            // This count is 0 only when there are no buttons and no flagged unit files; in that
            // case nothing is downloaded.
            if(totalCount == 0)
            {
                postFinished(false);
            }
            else {
                initDownload();
            }
        }
    }

    /**
     * Receives progress as ended tasks over queued tasks, called from the download callbacks.
     */
    public interface OnCallBackListener {
        void onApiCallBack(float progress);
    }

    /**
     * Must be set before run starts the downloads; otherwise progress goes to EventBus.
     */
    public void setCallBackListener(OnCallBackListener listener) {
        onCallBackListener = listener;
    }
}
