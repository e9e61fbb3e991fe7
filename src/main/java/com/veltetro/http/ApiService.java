package com.veltetro.http;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app's server API, called through HttpClient's Retrofit.
 */
public interface ApiService {

    /** Fetches any URL as a stream, for HttpClient's file download. */
    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFile(@Url String url);
}
