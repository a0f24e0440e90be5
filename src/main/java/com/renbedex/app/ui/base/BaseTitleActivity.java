/*
 * Adds a title bar to the base activity: after the parent's initView, it sets the title text from
 * getContent and makes the left icon finish the activity. titleContent and titleLeft are not
 * looked up here, so they must be assigned before initView runs.
 */
package com.renbedex.app.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class BaseTitleActivity extends BaseActivty{


    public TextView titleContent;
    public ImageView titleLeft;

    @Override
    protected void initView() {
        super.initView();
        initTitle();
    }

    protected abstract String getContent();

    protected  void initTitle(){
        // 给标题赋值
        titleContent.setText(getContent());
        // 返回键监听
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }
}
