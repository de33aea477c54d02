package com.dratelor.xunwei.precaution.circle.widgets.videolist.visibility.calculator;

/**
 * 监控滚动和调用的可视化计算器
 */
public interface ListItemsVisibilityCalculator {

    /**
     * 滚动停止时调用
     */
    void onScrollStateIdle();

    /**
     * @param scrollState one of the {@link android.widget.AbsListView.OnScrollListener} SCROLL states.
     */
    void onScrolled(int scrollState);
}
