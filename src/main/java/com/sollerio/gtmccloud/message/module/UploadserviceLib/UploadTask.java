/*
 * run builds the relative URL from the stored language and token and wraps each picked path in a
 * ProgressFileBody. It sums the file lengths up front, then enqueues one PostCreateAPI call. As
 * OkHttp writes the body, each chunk calls the synchronized sent, which turns the running byte
 * count into a percentage, and process posts only the changed values. The response callbacks clear
 * the shared static flag and report the outcome. A task is meant for a single run, because the
 * byte counters are never reset.
 */
package com.sollerio.gtmccloud.message.module.UploadserviceLib;

import android.app.Activity;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Bean.PostCreate.PostCreateBean;
import com.sollerio.gtmccloud.message.api.Method.PostCreateAPI;
import com.sollerio.gtmccloud.message.entity.Permission;
import com.sollerio.gtmccloud.message.event.PostDataSuccessEvent;
import com.sollerio.gtmccloud.message.event.UploadFileEvent;
import com.sollerio.gtmccloud.message.event.UploadFileProcessEvent;
import com.sollerio.gtmccloud.widget.RRetrofit;
import com.sollerio.gtmccloud.widget.T;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uploads a new post (subject, message, public flag, selected units and people, files) as one
 * multipart request. Progress goes to the activity's bus as UploadFileProcessEvent (0..100 of the
 * files' bytes); once every byte is sent the server is processing and upload_state_wait is true
 * until it answers. A stored post gives PostDataSuccessEvent; a refusal or a failed connection
 * shows the fail message.
 */
public class UploadTask implements Runnable {

    /**
     * True while the sent post waits for the server's answer.
     */
    public static volatile boolean upload_state_wait = false;

    private final Activity activity;
    private final UploadFileEvent event;
    /**
     * Sum of all file lengths, fixed before the request starts; it is the denominator of the
     * percentage.
     */
    private long totalBytes;
    /**
     * Bytes written so far across all file parts; only the synchronized sent changes it.
     */
    private long sentBytes;
    /**
     * Last percentage posted; it starts at -1 so the first 0 is posted.
     */
    private int lastProcess = -1;

    public UploadTask(Activity activity, UploadFileEvent event) {
        this.activity = activity;
        this.event = event;
    }

    /**
     * Plain-text part body used for every field that isn't a file, numbers included.
     */
    private static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Only entries whose flag is set become parts; a null list gives an empty list, which sends no
     * part of that name.
     */
    private static List<RequestBody> selectedIds(ArrayList<Permission> permissions) {
        List<RequestBody> ids = new ArrayList<>();
        if (permissions != null) {
            for (Permission permission : permissions) {
                if (permission.isSelect()) ids.add(toRequestBody(permission.getId() + ""));
            }
        }
        return ids;
    }

    /**
     * Looks the type up by the lower-cased extension first, then guesses from the name, and falls
     * back to a generic binary type; for example, photo.JPG gives image/jpeg.
     */
    public static String mimeType(String name) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(name);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        if (type == null) type = URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public void run() {
        String lang;
        // Only the stored value tw selects the tw path; any other value, or none, uses en.
        if (Hawk.get("now_unit_lang", "").equals("tw")) {
            lang = "tw";
        } else {
            lang = "en";
        }
        // A relative URL, which Retrofit resolves against its base URL; the token goes in the
        // query string.
        String url = lang + "/threads?token=" + Hawk.get("token");

        List<MultipartBody.Part> files = new ArrayList<>();
        if (event.pathArray != null) {
            for (String path : event.pathArray) {
                File file = new File(path);
                // The lengths are summed before sending so that progress can be a share of all
                // files; java.io.File reports 0 for a missing file.
                totalBytes += file.length();
                // Every file goes under the same repeated part name, files[], with its own name
                // and guessed type.
                files.add(MultipartBody.Part.createFormData("files[]", file.getName(),
                        new ProgressFileBody(file, MediaType.parse(mimeType(file.getName())))));
            }
        }
        // The flag is static and may still be set by an earlier post, so it is reset before 0 is
        // posted.
        upload_state_wait = false;
        process(0);

        // enqueue returns at once. OkHttp writes the body on its own threads, so sent runs there,
        // while Retrofit on Android delivers onResponse and onFailure on the main thread.
        RRetrofit.create(PostCreateAPI.class)
                .PostAPI(url, toRequestBody(event.subject), toRequestBody(event.message),
                        toRequestBody(event.isPublic ? "1" : "0"),
                        selectedIds(event.groups), selectedIds(event.people), files)
                .enqueue(new Callback<PostCreateBean>() {
                    @Override
                    public void onResponse(@NonNull Call<PostCreateBean> call, @NonNull Response<PostCreateBean> response) {
                        // Cleared in both outcomes, so the flag covers only the wait between the
                        // last byte and the answer.
                        upload_state_wait = false;
                        // Only a 2xx answer with a parsed body counts as stored; a 2xx answer with
                        // an empty body is handled as a failure.
                        if (response.isSuccessful() && response.body() != null) {
                            EventBusActivityScope.getDefault(activity).post(new PostDataSuccessEvent());
                        } else {
                            fail();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PostCreateBean> call, @NonNull Throwable t) {
                        upload_state_wait = false;
                        fail();
                    }
                });
        // With no file bytes to send, the request is all sent as soon as it starts.
        if (totalBytes == 0) sent(0);
    }

    /**
     * The same short message serves for a refused post and for a failed connection; it uses the
     * application context.
     */
    private void fail() {
        T.showShort(activity.getApplicationContext(), activity.getText(R.string.message_fail));
    }

    /**
     * Synchronized because chunks report from OkHttp's writer thread while run may call it as
     * well. Integer division rounds down: 3000 of 8000 bytes gives 37. The cap of 100 holds even
     * if more bytes are written than were counted. With no file bytes the result is 100 at once.
     * Reaching 100 sets upload_state_wait, since only the server's answer remains.
     */
    private synchronized void sent(long bytes) {
        sentBytes += bytes;
        int process = totalBytes == 0 ? 100 : (int) Math.min(100, sentBytes * 100 / totalBytes);
        if (process == 100) upload_state_wait = true;
        process(process);
    }

    /**
     * Posts only when the percentage changes, so many chunks within the same percent give a single
     * event.
     */
    private void process(int process) {
        if (process == lastProcess) return;
        lastProcess = process;
        EventBusActivityScope.getDefault(activity).post(new UploadFileProcessEvent(process));
    }

    /**
     * A file part that reports each written chunk.
     */
    private class ProgressFileBody extends RequestBody {
        private final File file;
        private final MediaType type;

        ProgressFileBody(File file, MediaType type) {
            this.file = file;
            this.type = type;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            // Reports the file's length as read now, so the part is sent with a fixed size.
            return file.length();
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            // try-with-resources closes the file even when writing fails midway.
            try (Source source = Okio.source(file)) {
                Buffer buffer = new Buffer();
                long read;
                // Copies at most 8192 bytes per pass and reports each chunk right after handing it
                // to the sink; -1 means end of file.
                while ((read = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    sent(read);
                }
            }
        }
    }
}
