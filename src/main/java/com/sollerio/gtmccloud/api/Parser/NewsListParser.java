/*
 * Requests a unit's news list as soon as it is constructed and reports one of three outcomes to
 * the listener. A network failure, a non-2xx status or an empty body gives onDisconnect; a null or
 * empty list gives onEmptyData; anything else gives onSuccess with the body.
 */
package com.sollerio.gtmccloud.api.Parser;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.api.Bean.NewsListApi.NewsListBean;
import com.sollerio.gtmccloud.api.Method.NewsListAPI;
import com.sollerio.gtmccloud.widget.RRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the news list of a unit when constructed; an empty list is reported as empty data.
 */
public class NewsListParser {
    /**
     * The listener is set after the request is already enqueued, so it must be in place before the
     * reply arrives; otherwise the result is dropped silently.
     */
    private OnCallBackListener onCallBackListener;

    public NewsListParser(long unitId, String lang) {
        // lang is inserted without encoding, and the user id is "-1" when Hawk holds none.
        String url = "news/list?unit_id=" + unitId + "&user_id=" + Hawk.get("userid", "-1") + "&lang=" + lang;
        RRetrofit.create(NewsListAPI.class).getNewsList(url).enqueue(new Callback<NewsListBean>() {
            @Override
            public void onResponse(Call<NewsListBean> call, Response<NewsListBean> response) {
                if (onCallBackListener == null)
                    return;
                if (!response.isSuccessful() || response.body() == null)
                    onCallBackListener.onDisconnect();
                else if (response.body().getNews() == null || response.body().getNews().isEmpty())
                    onCallBackListener.onEmptyData();
                else
                    onCallBackListener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<NewsListBean> call, Throwable t) {
                if (onCallBackListener != null)
                    onCallBackListener.onDisconnect();
            }
        });
    }

    public interface OnCallBackListener {
        void onDisconnect();

        void onEmptyData();

        void onSuccess(NewsListBean newsListBean);
    }

    public void setCallBackListener(OnCallBackListener listener) {
        onCallBackListener = listener;
    }
}
