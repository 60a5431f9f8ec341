package com.ralretec.microcampus.view;

/**
 * 滚轮下拉滚动监听
 *
 */
public interface OnWheelScrollListener {
    /**
     * 滚轮滚动开始时调用
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 在滚轮滚动结束时调用
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
