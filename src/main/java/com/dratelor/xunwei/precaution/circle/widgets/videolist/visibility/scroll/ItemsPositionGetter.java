/*
 * Exposes a list's visible position range and its child views, looked up by index or view.
 */
package com.dratelor.xunwei.precaution.circle.widgets.videolist.visibility.scroll;

import android.view.View;

public interface ItemsPositionGetter {
    int getLastVisiblePosition();

    int getFirstVisiblePosition();

    int getChildCount();

    View getChildAt(int position);

    int indexOfChild(View view);
}
