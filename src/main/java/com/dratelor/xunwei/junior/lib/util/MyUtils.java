/*
 * Computes the usable width of one GridView column from its measured width.
 */
package com.dratelor.xunwei.junior.lib.util;

import android.widget.GridView;

public class MyUtils {

    /** 已布局的 GridView 每列的宽度（除去内边距和列间距） */
    public static int getGridViewColumnWidth(GridView gridView) {
        int columns = gridView.getNumColumns();
        int width = gridView.getWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
        // For example, width 1000, padding 20 and 20, spacing 10 and 3 columns give (960 - 20) / 3
        // = 313, with the remainder dropped.
        return (width - gridView.getHorizontalSpacing() * (columns - 1)) / columns;
    }
}
