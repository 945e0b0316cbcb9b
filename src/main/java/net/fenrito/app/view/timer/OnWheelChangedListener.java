/*
 * Callback that receives a wheel with its old and new values whenever it changes.
 */
package net.fenrito.app.view.timer;

/**
 * 滚轮改变时的听者界面
 */
public interface OnWheelChangedListener
{
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
