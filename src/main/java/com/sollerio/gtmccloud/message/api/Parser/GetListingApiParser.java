/*
 * Sends the URL supplied by the caller through the GetListingAPI service and passes the Threads
 * object from the parsed ListingBean to success(), or calls fail(). The URL is used exactly as
 * given, with no language prefix or token added, so the caller must build it in full. The Call is
 * kept so that cancel() can stop a request that is still in flight.
 */
package com.sollerio.gtmccloud.message.api.Parser;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.sollerio.gtmccloud.message.api.Bean.GetListing.ListingBean;
import com.sollerio.gtmccloud.message.api.Bean.GetListing.Threads;
import com.sollerio.gtmccloud.message.api.Method.GetListingAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;

import java.text.SimpleDateFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetListingApiParser implements Runnable{
    private Activity activity;
    String url;
    private RequestCallBack mCallBack;
    Call call;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    public interface RequestCallBack{
        void success(Threads threads);
        void fail();

    }

    public GetListingApiParser(Activity activity, String url, RequestCallBack callBack) {
        this.activity = activity;
        this.url = url;
        this.mCallBack = callBack;
    }

    public void cancel(){
        if (call!=null){
            call.cancel();
        }
    }

    @Override
    public void run() {
        call = RRetrofit.create(GetListingAPI.class)
                .getAndroidInfo(url);
        call.enqueue(new Callback<ListingBean>() {
            @Override
            public void onResponse(@NonNull Call<ListingBean> call, Response<ListingBean> response) {
                Log.e("onResponse","onResponse");
                // The status must be exactly 200; other 2xx codes such as 204 fall into fail(),
                // along with error statuses and missing bodies.
                if (response.body() != null && response.isSuccessful() && response.code() == 200){
                    Threads threads = response.body().getThreads();
                    // A 200 reply whose body has no threads produces no callback.
                    if (threads!= null){
                        mCallBack.success(threads);
                    }
                }
                else {
                    mCallBack.fail();
                }
            }

            @Override
            public void onFailure(Call<ListingBean> call, Throwable t) {
                Log.e("onFailure","onFailure");
                mCallBack.fail();
            }
        });
    }
}
