package com.veldatra.xqtool.myretrofit.view;

/**
 * Screen side of MyPresenter: a parsed reply, or a readable failure message.
 */
public interface BaseView<T> {
    /**
     * MyPresenter calls this on the main thread, once per request, in place of onFailed.
     */
    void onSuccess(T model);

    void onFailed(String msg);
}
