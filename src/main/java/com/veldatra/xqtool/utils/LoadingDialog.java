/*
 * A modal loading dialog from dialog_loading whose image starts loading_animation in the
 * constructor, so it is already animating when shown; a touch outside does not cancel it, and
 * dimAmount 0.5 darkens the screen behind by half.
 */
package com.veldatra.xqtool.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.veldatra.xqtool.R;

public class LoadingDialog extends Dialog {

    ImageView ivLoading;

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.loading_dialog);
    }

    protected LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_loading);
        ivLoading = findViewById(R.id.iv_loading);
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.loading_animation);
        ivLoading.startAnimation(animation);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.dimAmount = 0.5f;
    }


    /**
     * Dismissing only closes the dialog; the animation on the image is left running.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
