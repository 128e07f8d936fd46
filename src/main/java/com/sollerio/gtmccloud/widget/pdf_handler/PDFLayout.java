/*
 * Shows a PDF from a local path or an http(s) URL inside a PDFView subclass that hosts a full-size
 * inner PDFView and a horizontal progress bar. into() decides the route: a local path is loaded
 * right away by setPdfView, while a URL is fetched on a background thread into the app's
 * files/attachments directory. That thread posts progress and completion messages to mHandler,
 * which moves the bar and, when the download is done, calls into() again with the saved file path.
 * setPdfScrollHandle must be called before a load for its handle to be used.
 */
package com.sollerio.gtmccloud.widget.pdf_handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.databinding.ProgressbarHorizontalBinding;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class PDFLayout extends PDFView {
    /**
     * Checked before each chunk is read; while it stays true, the copy loop runs until the stream
     * ends.
     */
    private boolean downloading=true;   //是否正在下载

    PDFView innerPdfView;
    PdfScrollHandle scrollHandle;
    private Context context;
    private String url;
    /**
     * Kept so onDetachedFromWindow can interrupt the running download.
     */
    private Thread downloadThread;//下载子线程

    ProgressbarHorizontalBinding progressBinding;

    public PDFView getPdfView(){return innerPdfView;}

    public PDFLayout(Context context, AttributeSet set) {
        super(context,set);
        this.context = context;
        initPDFView();
        initProgressBar();
        scrollHandle = new PdfScrollHandle(context);
    }

    private void initPDFView(){
        // The document is rendered by this child view, not by the PDFLayout itself; setPdfView
        // loads into it.
        innerPdfView = new PDFView(context,null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        innerPdfView.setLayoutParams(params);
        this.addView(innerPdfView);
    }
    private void initProgressBar(){
        // Added after the inner view, so the bar is drawn on top of the document.
        progressBinding = DataBindingUtil.bind(LayoutInflater.from(this.getContext())
                .inflate(R.layout.progressbar_horizontal,null,false));
        this.addView(progressBinding.getRoot());
    }

    private void setPdfView(String pdfPath)
    {
        progressBinding.processBar.setVisibility(INVISIBLE);
        // The package name is the FileProvider authority, so a provider with that authority must
        // cover this file's directory or getUriForFile throws.
        Uri localUri = FileProvider.getUriForFile(context.getApplicationContext(),
                context.getPackageName(),
                new File(pdfPath));
        innerPdfView.fromUri(localUri)
                .defaultPage(0)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableAntialiasing(true)
                .enableDoubletap(true)
                .linkHandler(new DefaultLinkHandler(innerPdfView))
                .spacing(5)
                .scrollHandle(scrollHandle)
                .pageFitPolicy(FitPolicy.WIDTH)
                .load();

    }

    /**
     * 下载PDF
     */
    private Runnable downloadRunnable=new Runnable() {
        @Override
        public void run() {

            //获得时间戳作为文件名
            String fileName = "archive_file_"+Calendar.getInstance().getTimeInMillis()+".pdf";
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .build();
            Request request;
            try {
                request = new Request.Builder()
                        .url(url)
                        .build();
            }catch (IllegalArgumentException e)
            {
                // A malformed URL ends the download with no message, so the bar keeps its state.
                return;
            }
            try (Response response = client.newCall(request).execute()) {

                // Stops on a non-2xx status or an unknown length (-1), because the length is
                // needed to work out the percentage.
                if (!(response.code()/100==2)||(response.body().contentLength()==-1))
                {
                    return;
                }

                long total = response.body().contentLength();

                BufferedInputStream inputStream =new BufferedInputStream(response.body().byteStream());
                //判断文件名是否已指向附件目录，不是则在附件目录中创建文件
                File outputFile;
                if (fileName.contains("files/attachments/"))
                {
                    outputFile = new File(fileName);
                }
                else
                {
                    // Downloads are stored under the app's private files/attachments directory,
                    // which is created if missing.
                    File fileArea = new File(context.getFilesDir(),"attachments");
                    if (!fileArea.exists())
                    {
                        fileArea.mkdir();
                    }


                    //创建新的缓存文件
                    outputFile = new File(fileArea,fileName);
                }
                BufferedOutputStream outputStream =new BufferedOutputStream(new FileOutputStream(outputFile,false));

                byte[] buffer=new byte[1024];
                //写数据到文件,并告知下载进度给Handler
                long done=0; //已经下载好的大小
                int len=0;
                while(downloading){
                    len=inputStream.read(buffer);
                    if(len==-1) {
                        break;
                    }
                    outputStream.write(buffer,0,len);
                    done+=len;

                    Message message = new Message();
                    message.what = 0;
                    // Example: done = 512 and total = 2048 give 0.25 * 100 = 25.
                    message.arg1 = (int) ((done / (float) total) * 100);
                    message.obj = outputFile.getAbsolutePath();
                    // One progress message is sent per read of up to 1024 bytes.
                    mHandler.sendMessage(message);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                response.close();

                //发送下载完成的信息
                Message message = new Message();
                // The handler then calls into() with the local path, which has no http prefix and
                // so goes to setPdfView.
                message.what = 1;
                message.obj = outputFile.getAbsolutePath();
                mHandler.sendMessage(message);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler is bound to the Looper of the thread that built this view,
            // so these cases run there and can touch the views.
            switch (msg.what)
            {
                case 0:
                    // Turns the 0 to 100 value in arg1 back into a 0 to 1 fraction for the bar.
                    progressBinding.processBar.setSmoothPercent((float) msg.arg1 /100.0f);
                    break;
                case 1:
                    into(msg.obj.toString());
                    progressBinding.processBar.setVisibility(INVISIBLE);
                    break;
            }
        }
    };

    public void into(String pdfPath) {
        this.url = pdfPath;
        if (pdfPath.startsWith("http://") || pdfPath.startsWith("https://")) {
            downloadThread=new Thread(downloadRunnable);
            downloadThread.start();
        } else
        {
            setPdfView(pdfPath);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (downloadThread != null)
            downloadThread.interrupt();
        super.onDetachedFromWindow();
    }

    /**
     * Takes effect on the next call to setPdfView.
     */
    public void setPdfScrollHandle(PdfScrollHandle pdfScrollHandle) {
        this.scrollHandle = pdfScrollHandle;
    }
}
