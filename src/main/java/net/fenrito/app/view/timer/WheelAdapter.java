/*
 * Supplies a wheel with its item count, the text of each item and a maximum length.
 */
package net.fenrito.app.view.timer;

/**
 * 组装Wheel选择器
 */
public interface WheelAdapter {

    int getItemsCount();
    String getItem(int index);
    int getMaximumLength();
}
