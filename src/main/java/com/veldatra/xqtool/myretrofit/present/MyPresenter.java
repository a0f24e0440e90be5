/*
 * Each request method goes through enqueue, which runs the call on OkHttp and delivers the
 * callback through a main-looper Handler. All presenters share one OkHttpClient, but each builds
 * its own Retrofit and ApiService from baseUrl when constructed.
 */
package com.veldatra.xqtool.myretrofit.present;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldatra.xqtool.myretrofit.ApiService;
import com.veldatra.xqtool.myretrofit.view.BaseView;
import com.veldatra.xqtool.utils.Constants;

import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Posts the screens' requests to the backend and hands each parsed reply, or a failure message,
 * to the view on the main thread. The base URL applies to presenters created after it is set.
 */
public class MyPresenter<T> {
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Retrofit rejects a base URL whose path does not end in "/", hence the tests' backend.url() +
     * "/".
     */
    private static String baseUrl = Constants.Base_Url;

    private final BaseView<T> view;
    private final ApiService api;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public MyPresenter(Context context, BaseView<T> view) {
        this.view = view;
        Handler mainThread = new Handler(Looper.getMainLooper());
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public void userLogin(Map<String, Object> params) {
        enqueue(api.userLogin(params));
    }

    public void getUserInfo(Map<String, Object> params) {
        enqueue(api.getUserInfo(params));
    }

    public void openVip(Map<String, Object> params) {
        enqueue(api.openVip(params));
    }

    /**
     * The cast to T is unchecked, so a mismatch between B and T fails only where the view uses the
     * object.
     */
    @SuppressWarnings("unchecked")
    private <B> void enqueue(Call<B> call) {
        call.enqueue(new Callback<B>() {
            @Override
            public void onResponse(Call<B> call, Response<B> response) {
                // A 2xx reply with a body goes to onSuccess even when its code is not "0"; the
                // view reads code and msg. Other statuses or an empty body give e.g. "服务器错误：500".
                if (response.isSuccessful() && response.body() != null) {
                    view.onSuccess((T) response.body());
                } else {
                    view.onFailed("服务器错误：" + response.code());
                }
            }

            @Override
            public void onFailure(Call<B> call, Throwable t) {
                // Connection errors, such as a stopped server, arrive here with the exception's
                // message appended.
                view.onFailed("网络请求失败：" + t.getMessage());
            }
        });
    }
}
