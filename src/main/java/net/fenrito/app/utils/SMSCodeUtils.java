/*
 * Drives a resend countdown on a TextView and persists it, so the countdown survives the screen
 * being recreated. Each tick of the SMSCodeTimer stores the remaining seconds and the current time
 * under keys suffixed with tag. The constructor reads them back and subtracts the seconds elapsed
 * since. startTimer begins a full countdown and restartTimer resumes a saved one. The Handler
 * updates the view's text, color and enabled state from each tick.
 */
package net.fenrito.app.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class SMSCodeUtils {

    private final static String LEAVE_KEY = "leave_time";
    private final static String NOW_KEY = "now_time";
    private final String tag;
    private long leave_time;
    private final TextView view;
    private final int time;
    private SMSCodeTimer tUtil;

    /**
     * Example: a saved remainder of 45 s stored 20 s ago gives leave_time 25. After stopTimer the
     * saved time is 0, so the elapsed time is huge and leave_time comes out negative.
     */
    public SMSCodeUtils(@NonNull Context context, @NonNull TextView view, @NonNull String tag, int time) {
        this.tag = tag;
        //距上次记录经过的秒数
        long now_time = (System.currentTimeMillis() - SharedPreferencesUtil.getInstance().getLong(NOW_KEY + this.tag)) / 1000;
        // A saved time later than the current clock counts as zero elapsed.
        if (now_time < 0) {
            now_time = 0;
        }
        //剩余时间
        long leave_key = SharedPreferencesUtil.getInstance().getLong(LEAVE_KEY + this.tag);
        this.leave_time = leave_key - now_time;
        this.view = view;
        this.time = time;
    }

    /**
     * Only one SMSCodeTimer may drive the view. An existing one is stopped and discarded before
     * the recursive call creates the new one.
     */
    private void setTimeStart(int time) {
        if (tUtil == null) {
            tUtil = new SMSCodeTimer(time, 0, (time1, element) -> {
                if (element) {
                    // The remaining seconds become msg.what. A tick reported as not running sends
                    // 0, which re-enables the view.
                    SMSCodeUtilHandler.sendEmptyMessage(time1);
                } else {
                    SMSCodeUtilHandler.sendEmptyMessage(0);
                }
                SharedPreferencesUtil.getInstance().putLong(LEAVE_KEY + tag, time1);
                SharedPreferencesUtil.getInstance().putLong(NOW_KEY + tag, System.currentTimeMillis());
            });
            tUtil.startTimer();
        } else {
            tUtil.stopTimer();
            tUtil = null;
            setTimeStart(time);
        }
    }

    /**
     * Does nothing when no positive remainder survives. A remainder above the configured length is
     * replaced by the saved value without subtracting elapsed time.
     */
    public void restartTimer() {
        if (leave_time > 0) {
            if (leave_time > time) {
                this.leave_time = SharedPreferencesUtil.getInstance().getLong(LEAVE_KEY + tag);
            }
            view.setEnabled(false);
            setTimeStart(Integer.parseInt(leave_time + ""));
        }
    }

    public void startTimer() {
        view.setEnabled(false);
        setTimeStart(time);
    }

    /**
     * Zeroes both saved values so a later constructor computes no remainder. This happens only if
     * a timer was started on this instance.
     */
    public void stopTimer() {
        if (tUtil != null) {
            tUtil.stopTimer();
            SharedPreferencesUtil.getInstance().putLong(LEAVE_KEY + tag, 0L);
            SharedPreferencesUtil.getInstance().putLong(NOW_KEY + tag, 0L);
        }
    }

    private final Handler SMSCodeUtilHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // 0 means the countdown finished: the view is enabled again and shows the resend
            // label. Any other value shows the seconds left.
            if (msg.what == 0) {
                view.setText("重新发送");
                view.setTextColor(Color.parseColor("#d18124"));
                view.setEnabled(true);
            } else {
                String text = "重新发送(" + msg.what + "s)";
                view.setText(text);
                view.setTextColor(Color.parseColor("#999999"));
            }
        }
    };
}
