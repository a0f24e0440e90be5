package com.renbedex.app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ToastUtils;
import com.veldatra.xqtool.utils.LoadingDialog;
import com.renbedex.app.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base screen: inflates the binding named by the type argument and shows it, then calls initView
 * and initData. A raw subclass gets no binding and sets its own content.
 */
public abstract class BaseActivty<VB extends ViewBinding> extends AppCompatActivity {
    public VB binding;
    public Context mContext;
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The lookup starts at the runtime class, so a subclass further down that fixes the type
        // argument still gets its binding. A null result means there is no ViewBinding argument,
        // and initView must then set the content.
        binding = inflateBinding(getClass(), getLayoutInflater(), null);
        if (binding != null) {
            setContentView(binding.getRoot());
        }
        // initView runs after the content is set and before initData.
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * Shows the title in titleContent; titleLeft closes the screen.
     */
    protected void initNavTitle(String title) {
        TextView titleContent = findViewById(R.id.titleContent);
        titleContent.setText(title);
        findViewById(R.id.titleLeft).setOnClickListener(view -> finish());
    }

    protected void showMsg(CharSequence text) {
        ToastUtils.showShort(text);
    }

    /**
     * Each call makes a new dialog and replaces the field, so dismissLoading only reaches the
     * latest one.
     */
    protected void showLoading() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    protected void dismissLoading() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Calls the static inflate(LayoutInflater, ViewGroup, boolean) of the first ViewBinding type
     * argument up the class chain; null when there is none.
     */
    @SuppressWarnings("unchecked")
    static <VB> VB inflateBinding(Class<?> type, LayoutInflater inflater, ViewGroup parent) {
        // Walks from the given class up to Object and checks each generic superclass. The first
        // ViewBinding class argument wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (!(c.getGenericSuperclass() instanceof ParameterizedType)) {
                continue;
            }
            for (Type argument : ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()) {
                // Type variables and classes that are not ViewBinding are skipped, which is how a
                // subclass without a binding type ends up with null.
                if (argument instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) argument)) {
                    try {
                        return (VB) ((Class<?>) argument)
                                .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                                .invoke(null, inflater, parent, false);
                    } catch (ReflectiveOperationException e) {
                        // A binding class without the generated three-argument inflate fails here,
                        // when the screen is created.
                        throw new IllegalStateException("Cannot inflate " + argument, e);
                    }
                }
            }
        }
        return null;
    }
}
