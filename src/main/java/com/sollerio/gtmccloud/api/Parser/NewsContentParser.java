/*
 * Fetches one news item by id from "news/items/<id>" and sends the result to one of three listener
 * methods: onSuccess with the body, onEmptyData when the server answers "No data", or onDisconnect
 * on an HTTP error or a failed call. The request starts in the constructor, so the listener must
 * be set before the response arrives.
 */
package com.sollerio.gtmccloud.api.Parser;

import com.sollerio.gtmccloud.api.Bean.NewsContentApi.NewsContentBean;
import com.sollerio.gtmccloud.api.Method.NewsContentAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsContentParser {
    public NewsContentParser(String newsId) {

        String url = "news/items/"+newsId;
        NewsContentAPI request = RRetrofit.create(NewsContentAPI.class);
        Call<NewsContentBean> call = request.getNewsItem(url);

        call.enqueue(new Callback<NewsContentBean>() {
            @Override
            public void onResponse(Call<NewsContentBean> call, Response<NewsContentBean> response) {

                // Without a listener the response is dropped.
                if (onCallBackListener == null)
                    return;

                if (response.isSuccessful()){
                    // A null body or a null message throws here. The exception is swallowed and
                    // onSuccess then receives the body, so a body without a message counts as
                    // data.
                    try {
                        if(response.body().getMessage().equals("No data")) {
                            onCallBackListener.onEmptyData();
                            return;
                        }
                    }catch (Exception e){ }

                    onCallBackListener.onSuccess(response.body());
                }
                else {
                    onCallBackListener.onDisconnect();
                }
            }

            @Override
            public void onFailure(Call<NewsContentBean> call, Throwable t) {
                if (onCallBackListener != null)
                    onCallBackListener.onDisconnect();
            }
        });
    }

    private OnCallBackListener onCallBackListener;

    public interface  OnCallBackListener{
        void onDisconnect();
        void onEmptyData();
        void onSuccess(NewsContentBean newsBean);
    }

    public void setCallBackListener(OnCallBackListener listener){
        onCallBackListener = listener;
    }
}
