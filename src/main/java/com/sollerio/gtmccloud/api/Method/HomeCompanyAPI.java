/*
 * Retrofit GET of the company info; HomeCompanyApiParser builds the URL with its query string and
 * reads the reply as HomeCompanyBean.
 */
package com.sollerio.gtmccloud.api.Method;

import com.sollerio.gtmccloud.api.Bean.CompanyApi.HomeCompanyBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface HomeCompanyAPI {
    // url: "company/info?device=android&version=..&firebase_token=..&user_id=.."
    @GET
    Call<HomeCompanyBean> getCompanyInfo(@Url String url);
}
