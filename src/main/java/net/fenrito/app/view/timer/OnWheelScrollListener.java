package net.fenrito.app.view.timer;

/**
 * Wheel 胶卷转动的滚动监听
 */
public interface OnWheelScrollListener
{
    /**
     * 开始滚动的回调
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 终止滚动的回调
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
