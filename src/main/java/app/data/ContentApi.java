/*
 * Retrofit call that fetches the ad codes response from a full URL the caller gives.
 */
package app.data;

import app.model.AdsCodesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ContentApi {
    @GET
    Call<AdsCodesResponse> fetchContent(@Url String url);
}
