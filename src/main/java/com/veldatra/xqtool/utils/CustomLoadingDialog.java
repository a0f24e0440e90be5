/*
 * A dialog built from dialog_custom_loading whose CustomLoadingView spins only between start() and
 * stop(); a touch outside does not cancel it, and dimAmount 0 leaves the screen behind undimmed.
 */
package com.veldatra.xqtool.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.veldatra.xqtool.R;

public class CustomLoadingDialog extends Dialog {

    private CustomLoadingView customLoadingView;

    public CustomLoadingDialog(@NonNull Context context) {
        this(context, R.style.loading_dialog);
    }

    protected CustomLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_custom_loading);
        customLoadingView = findViewById(R.id.customLoadingView);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.dimAmount = 0;
    }

    public void start() {
        customLoadingView.start();
    }

    public void stop() {
        customLoadingView.stop();
    }

    /**
     * Dismissing does not stop the spinner; its animator ends only through stop().
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
