/*
 * Application entry that sets up the shared helpers before any screen runs. Each later use depends
 * on these init calls.
 */
package com.dratelor.xunwei.precaution;

import android.app.Application;

import com.dratelor.xunwei.junior.lib.qiniu.QiniuManager;
import com.dratelor.xunwei.junior.lib.util.SpUtil;

public class PrecautionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Screens read the session through SpUtil, which returns null until this runs.
        SpUtil.init(this);
        QiniuManager.init(this);
        AppCacheManager.init(this);
    }
}
