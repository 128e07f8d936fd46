/*
 * Retrofit endpoint for one page of the thread listing; the caller builds the whole query, filters
 * included, into the URL.
 */
package com.sollerio.gtmccloud.message.api.Method;

import com.sollerio.gtmccloud.message.api.Bean.GetListing.ListingBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetListingAPI {
    // url: "{tw|en}/threads?token=T[&search=..][&group=..]*[&author=..]*[&status=..][&start=..][&end=..]",
    // or a page's absolute next_page_url
    @GET
    Call<ListingBean> getAndroidInfo(@Url String url);
}
