package com.dratelor.xunwei.precaution.circle.widgets.videolist.visibility.items;

import android.view.View;

public interface ListItem {
    /**
     * 设置View视图成Active或者Deactive
     * @param view
     * @param top view对屏幕上边距
     */
    void setActive(View view, int top);
    /**
     * Counterpart of setActive; takes the same view and top offset.
     */
    void deactivate(View view, int top);
}
