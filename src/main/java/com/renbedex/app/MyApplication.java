/*
 * Keeps a static handle to the running application and initializes the utility library, MMKV
 * storage and the ad SDK when the process starts.
 */
package com.renbedex.app;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tencent.mmkv.MMKV;

public class MyApplication extends Application {

    public static MyApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        MMKV.initialize(this);
        TTAdSdk.init(this);
    }
}
