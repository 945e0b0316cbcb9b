package net.fenrito.app.http;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.http.Interceptor.AppendHeaderParenInterceptor;
import net.fenrito.app.http.Interceptor.EncryptionInterceptor;
import net.fenrito.app.http.log.NetSwift;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit instances of the four back-end hosts over one shared OkHttp client. The
 * client signs form requests (AppendHeaderParenInterceptor) and runs EncryptionInterceptor. When
 * the system property fenrito.server is set (e.g. "http://127.0.0.1:43210"), each request's
 * scheme, host and port are replaced by it at the time the request is made. Callbacks of enqueued
 * calls run on the main thread, as Retrofit does on a device (the screens touch their views there).
 */
public class RetrofitManager {

    private static final String TAG = RetrofitManager.class.getSimpleName();
    // 指向本机服务的设置
    private static final String SERVER_PROPERTY = "fenrito.server";
    private static final int TIMEOUT_SECONDS = 30;

    private static RetrofitManager instance;
    private final OkHttpClient client;

    private RetrofitManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new ServerInterceptor())
                .addInterceptor(new AppendHeaderParenInterceptor(new CurrentAppContext()))
                .addInterceptor(new EncryptionInterceptor());
        if (NetSwift.LOG_NET) {
            builder.addInterceptor(new LogInterceptor());
        }
        client = builder.build();
    }

    public static synchronized RetrofitManager getInstall() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public Retrofit newRetrofit(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .callbackExecutor(new MainThreadExecutor())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The signing key is read from the assets of the application running at the time of the
     * request (the client outlives any one Application object, e.g. between tests).
     */
    private static final class CurrentAppContext extends ContextWrapper {
        CurrentAppContext() {
            super(null);
        }

        @Override
        public AssetManager getAssets() {
            return BaseApplication.getInstance().getAssets();
        }
    }

    /**
     * Runs a Call's callback on the main looper of the time it answers.
     */
    private static final class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    }

    /**
     * Sends every request to the server named by fenrito.server, when that is set.
     */
    private static final class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty(SERVER_PROPERTY);
            if (server == null || server.trim().isEmpty()) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.parse(server.trim());
            if (target == null) {
                throw new IOException("无效的服务地址: " + server);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    /**
     * 打印请求地址、响应码和耗时
     */
    private static final class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long start = System.nanoTime();
            Response response = chain.proceed(request);
            long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code() + " (" + ms + "ms)");
            return response;
        }
    }
}
