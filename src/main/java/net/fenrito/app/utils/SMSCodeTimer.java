package net.fenrito.app.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Counts whole seconds down from a start value to an end value on a background timer. The
 * listener hears every second while running (running == true), and the end value once with
 * running == false. Callbacks come on the timer thread.
 */
public class SMSCodeTimer {

    public interface OnTimerListener {
        void onTick(int seconds, boolean running);
    }

    private final int from;
    private final int to;
    private final OnTimerListener listener;
    private Timer timer;
    private int current;

    public SMSCodeTimer(int from, int to, OnTimerListener listener) {
        this.from = from;
        this.to = to;
        this.listener = listener;
    }

    public synchronized void startTimer() {
        stopTimer();
        current = from;
        timer = new Timer("SMSCodeTimer", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                tick(this);
            }
        }, 0, 1000);
    }

    private synchronized void tick(TimerTask task) {
        if (timer == null) {
            return;
        }
        if (current > to) {
            listener.onTick(current, true);
            current--;
        } else {
            task.cancel();
            stopTimer();
            listener.onTick(to, false);
        }
    }

    /**
     * Stops the countdown without a final callback.
     */
    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
