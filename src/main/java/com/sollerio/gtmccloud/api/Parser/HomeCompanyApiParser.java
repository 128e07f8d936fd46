/*
 * Builds the company info URL from the app's version name, the stored Firebase token and the user
 * id kept in Hawk. It then enqueues the request on the RRetrofit client, so the answer is handled
 * later in Retrofit's callback rather than in the constructor.
 */
package com.sollerio.gtmccloud.api.Parser;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.api.Bean.CompanyApi.HomeCompanyBean;
import com.sollerio.gtmccloud.api.Method.HomeCompanyAPI;
import com.sollerio.gtmccloud.event.HomeCompanyApiFinshEvent;
import com.sollerio.gtmccloud.widget.RRetrofit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server, when constructed, whether the app may be used and whether the app or its data
 * must be updated, and posts the answer as a HomeCompanyApiFinshEvent. A failed request posts
 * nothing.
 */
public class HomeCompanyApiParser {
    public HomeCompanyApiParser(Activity activity) {
        // If the package lookup fails, version stays empty and the request sends "version=" with
        // no value.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The values are joined without URL encoding. The user id is "-1" when Hawk has none, and
        // a null token is written as the text null.
        String url = "company/info?device=android&version=" + version
                + "&firebase_token=" + GtmcApplication.firebaseToken
                + "&user_id=" + Hawk.get("userid", "-1");
        // enqueue is asynchronous: the constructor returns before any reply, and the created
        // object is not needed afterwards.
        RRetrofit.create(HomeCompanyAPI.class).getCompanyInfo(url).enqueue(new Callback<HomeCompanyBean>() {
            @Override
            public void onResponse(Call<HomeCompanyBean> call, Response<HomeCompanyBean> response) {
                HomeCompanyBean bean = response.body();
                // A non-2xx status or an empty body posts nothing, the same as a network failure,
                // so subscribers may never hear back.
                if (response.isSuccessful() && bean != null) {
                    // A null updated value is passed on as "", so subscribers need not check for
                    // null.
                    EventBus.getDefault().post(new HomeCompanyApiFinshEvent(bean.getAppAllowable(),
                            bean.getUpdated() == null ? "" : bean.getUpdated(), bean.getUpdate(), bean.getForce()));
                }
            }

            @Override
            public void onFailure(Call<HomeCompanyBean> call, Throwable t) {
            }
        });
    }
}
