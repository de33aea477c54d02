/*
 * Process-wide list of live activities. Activities add themselves on create and remove themselves
 * on destroy, and closeAllActivity finishes every one still listed.
 */
package com.dratelor.xunwei.precaution;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，退出登录等时一起关闭
 */
public class ActivityTaskManager {
    private static final ActivityTaskManager sInstance = new ActivityTaskManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityTaskManager getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void closeAllActivity() {
        // Iterates a copy, so removals triggered while finishing cannot disturb the loop.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // Cleared at once, so the list is empty even before the finished activities are destroyed.
        mActivities.clear();
    }
}
