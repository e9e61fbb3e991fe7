/*
 * Builds one shared OkHttp and Retrofit stack and rewrites outgoing non-GET request bodies into
 * signed JSON before they are sent. getInstance creates the client only once, from the first base
 * URL and converter factory, but every call replaces the appKey and appSecret that the interceptor
 * reads when each request goes out. The interceptor turns a form or JSON body into a map, passes
 * it with the credentials to RequestSigner.sign, and replaces the body with the JSON of the
 * result. uploadFile and download fetch a URL through apiService.downloadFile and stream the
 * response into a file through DownloadWriter as DownloadEvent values.
 */
package com.veltetro.http;

import android.text.TextUtils;

import com.veltetro.base.util.Logger;
import com.veltetro.http.download.DownloadEvent;
import com.veltetro.http.download.DownloadWriter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {

    /**
     * Created lazily in getInstance; later calls reuse it, whatever base URL or factory they pass.
     */
    private static HttpClient instance;
    private Retrofit retrofit;
    private ApiService apiService;
    /**
     * Keyed by service interface. Two threads that miss at the same time may each create a proxy,
     * and the last put wins.
     */
    private ConcurrentHashMap<Class, Object> serviceCache = new ConcurrentHashMap<>();
    /**
     * Read by signRequest for each request, so a change through setCredentials affects only
     * requests signed after it.
     */
    private String appKey;
    private String appSecret;
    private OkHttpClient okHttpClient;

    /**
     * Synchronized so that at most one instance is built. baseUrl and factory matter only on the
     * first call, while the credentials are overwritten on every call.
     */
    public static synchronized HttpClient getInstance(String appKey, String appSecret, String basUrl, Converter.Factory factory) {
        if (instance == null) {
            instance = new HttpClient(basUrl, factory);
        }
        instance.setCredentials(appKey, appSecret);
        return instance;
    }

    public void setCredentials(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }


    /**
     * All three timeouts are 30 seconds. The pool keeps up to 8 idle connections alive for 15
     * seconds each.
     */
    private HttpClient(String baseUrl, Converter.Factory factory) {

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                .addInterceptor((Interceptor) chain -> {
                    return signRequest(chain);
                });

        // A network interceptor runs after the application interceptor, so when Logger.DEBUG is
        // set it logs the already signed body.
        if (Logger.DEBUG) {
            okHttpBuilder.addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }

        okHttpClient =  okHttpBuilder.build();


        // Retrofit rejects a base URL whose path lacks a trailing slash, so ".../api" becomes
        // ".../api/".
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        // A null factory falls back to the default Gson converter.
        if (factory == null) {
            factory = GsonConverterFactory.create();
        }
        retrofit = new Retrofit.Builder().client(okHttpClient)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(factory)
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    /**
     * URLs ending in upload_image and GET requests pass unchanged. An empty body becomes a signed
     * body built from null params, a form body or a JSON body without "sig" is parsed and signed,
     * and anything else is sent as it is. The original HTTP method is kept in every case.
     */
    private okhttp3.Response signRequest(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        if (url.endsWith("upload_image") || "GET".equals(request.method())) {
            return chain.proceed(request);
        }

        Request.Builder builder = request.newBuilder();

        // A request without a body yields "" here, so it still goes out with a signed JSON body.
        String bodyStr = requestBodyToString(request.body());

        if (TextUtils.isEmpty(bodyStr)) {
            builder.method(request.method(), buildSignedBody(null, appKey, appSecret));
            return chain.proceed(builder.build());
        }

        try {
            // A body with no content type throws here and reaches the catch below.
            String contentType = request.body().contentType().toString().toLowerCase();
            Logger.log("tmk", "contentType:" + contentType + ",body:" + bodyStr);
            if (contentType.contains("x-www-form-urlencoded")) {
                builder.method(request.method(), buildSignedBody(parseFormBody(bodyStr), appKey, appSecret));
                return chain.proceed(builder.build());
            } else if (contentType.contains("application/json")) {
                Gson gson = new Gson();
                java.lang.reflect.Type type = new TypeToken<Map<String, Object>>() {}.getType();
                Map<String, Object> map = gson.fromJson(bodyStr, type);
                // A JSON body that already carries a "sig" key is sent unchanged rather than
                // signed again.
                if (!map.containsKey("sig")) {
                    builder.method(request.method(), buildSignedBody(map, appKey, appSecret));
                    return chain.proceed(builder.build());
                } else {
                    Logger.log("tmk", "contains sig");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or signing failure is rethrown as IOException, so it reaches the caller as
            // a failed call.
            throw new IOException("参数拼装错误");
        }

        // Reached for a JSON body that contains "sig" and for content types other than form or
        // JSON.
        return chain.proceed(request);
    }

    /**
     * Writes the body into an okio Buffer and reads that copy as UTF-8. A null body gives "". On
     * IOException it returns the literal text "did not work" instead of throwing.
     */
    public static String requestBodyToString(final RequestBody request) {
        try {
            final Buffer copy = new Buffer();
            if (request != null) {
                request.writeTo(copy);
            } else {
                return "";
            }
            return copy.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Returns the cached proxy when one exists. The isInstance check guards the cast; otherwise a
     * new proxy is created and cached.
     */
    public <T> T createService(Class<T> serviceClass) {
        Object service = serviceCache.get(serviceClass);
        if (service != null && serviceClass.isInstance(service)) {
            return serviceClass.cast(service);
        }
        service = retrofit.create(serviceClass);
        serviceCache.put(serviceClass, service);
        return (T) service;
    }

    public static RequestBody buildJsonBody(Map<String, Object> params) {
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return RequestBody.create(mediaType, json);
    }

    /**
     * Params may be null. The signed map is always sent as JSON, so form requests leave as JSON
     * requests.
     */
    public static RequestBody buildSignedBody(Map<String, Object> params, String appKey, String appSecret) {
        return buildJsonBody(RequestSigner.sign(params, appKey, appSecret));
    }

    /**
     * "a=1&b=x%20y" becomes {a:"1", b:"x y"}, and a bare "flag" maps to "". URLDecoder also turns
     * "+" into a space, and all values stay Strings.
     */
    private static Map<String, Object> parseFormBody(String bodyStr) throws Exception {
        Map<String, Object> params = new HashMap<>();
        String[] pairs = bodyStr.split("&");
        for (String pair : pairs) {
            String[] kv = pair.split("=");
            if (kv.length > 1) {
                params.put(URLDecoder.decode(kv[0], "utf-8"), URLDecoder.decode(kv[1], "utf-8"));
            } else {
                params.put(URLDecoder.decode(kv[0], "utf-8"), "");
            }
        }

        return params;
    }

    /**
     * subscribeOn(io) runs both the request and the file writing off the caller's thread. A null
     * file makes DownloadWriter choose its own path.
     */
    public Observable<DownloadEvent> uploadFile(String url, File file) {


        return apiService.downloadFile(url)
                .flatMap(createUploadTransformer(file))
                .subscribeOn(Schedulers.io());
    }

    /** The same download as uploadFile, under the name most callers use. */
    public Observable<DownloadEvent> download(String url, File file) {
        return uploadFile(url, file);
    }

    private Observable uploadFromResponse(final File file, Response<ResponseBody> response) throws Exception {
        return observeUpload(response, file);
    }

    /**
     * Used by flatMap, so each response is turned into its own event stream written to the given
     * file.
     */
    public Function<Response<ResponseBody>, Observable<DownloadEvent>> createUploadTransformer(final File file) {
        return response -> uploadFromResponse(file, response);
    }

    /**
     * Each subscription runs writeDownloadResponse, which emits progress, completion or error
     * through the emitter.
     */
    private Observable<DownloadEvent> observeUpload(final Response<ResponseBody> response, File file) {
        return Observable.create((ObservableEmitter<DownloadEvent> emitter) -> {
            writeDownloadResponse(response, file, emitter);
        });
    }

    private static void writeDownloadResponse(Response<ResponseBody> response, File path, final ObservableEmitter<DownloadEvent> observer) throws Exception {
        // A non-2xx response or a missing body is reported as "code:message", for example "404:Not
        // Found", and no file is touched.
        if (!response.isSuccessful() || response.body() == null) {
            observer.onError(new Throwable(response.code() + ":" + response.message()));
            return;
        }
        DownloadWriter task = new DownloadWriter(observer, path);
        task.writeBody(response.body());
        // Called even after writeBody has reported onError. An emitter from Observable.create
        // ignores signals after it has terminated.
        observer.onComplete();
    }

}
