/*
 * Each tab page gets a binding inflated through BaseActivty.inflateBinding, plus a context, toasts
 * and a loading dialog. onViewCreated sets mContext before initView and initData, so both hooks
 * can use it along with binding.
 */
package com.renbedex.app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ToastUtils;
import com.veldatra.xqtool.utils.LoadingDialog;

/**
 * Base tab page: inflates the binding named by the type argument, then calls initView and
 * initData once the view exists.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    public VB binding;
    public Context mContext;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no ViewBinding type argument, inflateBinding returns null and getRoot throws;
        // container is the parent with attach false, giving layout params without adding the view.
        binding = BaseActivty.inflateBinding(getClass(), inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void showMsg(CharSequence text) {
        ToastUtils.showShort(text);
    }

    protected void showLoading() {
        // A new dialog replaces the reference on each call, so dismissLoading reaches only the
        // latest one.
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
    }

    protected void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }
}
