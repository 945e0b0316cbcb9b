/*
 * Keeps a foreground notification and, when drawing over other apps is allowed, a draggable 56dp
 * image overlaid on other apps; both reopen MainActivity. onCreate promotes the service with the
 * notification from buildNotification before showBall adds the overlay, and if promotion throws,
 * the service stops itself and no ball is added. The click listener and the touch listener share
 * the ball's layout params, so a drag moves the window and only a press that stayed within 10
 * pixels counts as a tap. onDestroy removes the overlay, if one was added, and drops the
 * notification.
 */
package net.fenrito.app.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import net.fenrito.app.R;
import net.fenrito.app.main.MainActivity;

/**
 * Float ball shown over other apps while the app is in the background (BaseApplication starts it
 * on going to the background and stops it on coming back). It runs as a foreground service with
 * its own notification; tapping the ball (or the notification) brings MainActivity forward, and
 * the ball can be dragged.
 */
public class StartFloatBallService extends Service {

    /**
     * Used both to create the channel on Android O and later and to build the notification, so the
     * two always match.
     */
    private static final String CHANNEL_ID = "float_ball";
    /**
     * Passed to startForeground; stopForeground(true) in onDestroy removes the notification posted
     * under it.
     */
    private static final int NOTIFICATION_ID = 1001;

    private WindowManager windowManager;
    private ImageView ballView;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Promotion comes first so that a refused start returns before any overlay window
            // exists.
            startForeground(NOTIFICATION_ID, buildNotification());
        } catch (RuntimeException e) {
            // Refused by the system (e.g. a required foreground-service permission is missing).
            e.printStackTrace();
            stopSelf();
            return;
        }
        showBall();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service it is not recreated; it runs again only when started
        // again.
        return START_NOT_STICKY;
    }

    private Intent mainIntent() {
        // NEW_TASK is required to start an activity from a service context; REORDER_TO_FRONT
        // brings an existing MainActivity forward instead of stacking another.
        return new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            // Creating a channel whose id already exists only updates its name, so doing this on
            // each onCreate is harmless.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "悬浮球", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        // FLAG_IMMUTABLE is required when targeting Android 12 and later; UPDATE_CURRENT refreshes
        // an existing PendingIntent with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle("司机端正在后台运行")
                .setContentText("点击返回应用")
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }

    /**
     * The ball needs the overlay permission (SettingActivity sends the driver to grant it before
     * the float ball can be switched on); without it only the notification is shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showBall() {
        // Below Android M the overlay permission is granted at install, so only M and later are
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return;
        }
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // From O on, overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is only for older
        // versions.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // 56dp in pixels: at a density of 3.0 the ball is 168 by 168 pixels.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        // FLAG_NOT_FOCUSABLE lets key input keep going to the app underneath.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With START|TOP gravity, x and y are offsets from the top-left corner; the ball starts at
        // the left edge a third of the way down, e.g. y = 800 on a 2400-pixel-high display.
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = 0;
        params.y = getResources().getDisplayMetrics().heightPixels / 3;

        ballView = new ImageView(this);
        ballView.setImageResource(R.mipmap.logo);
        // Reached through performClick in the touch listener, because the touch listener consumes
        // every down and up event.
        ballView.setOnClickListener(v -> startActivity(mainIntent()));
        ballView.setOnTouchListener(new View.OnTouchListener() {
            private int startX, startY;
            private float downX, downY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Where the window and the finger were at the press; each move is measured
                        // from these, not from the previous move.
                        startX = params.x;
                        startY = params.y;
                        downX = event.getRawX();
                        downY = event.getRawY();
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getRawX() - downX);
                        int dy = (int) (event.getRawY() - downY);
                        // 10-pixel slop in either axis; once exceeded, moved stays true until the
                        // next press, so the release is not a tap.
                        if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                            moved = true;
                        }
                        // The window follows the finger even within the slop, e.g. down at
                        // (100,500) and a move to (105,503) shifts it by (5,3) while moved stays
                        // false.
                        params.x = startX + dx;
                        params.y = startY + dy;
                        windowManager.updateViewLayout(ballView, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            v.performClick();
                        }
                        return true;
                    default:
                        // Other actions, such as cancel, are not consumed.
                        return false;
                }
            }
        });
        // The window stays on screen until onDestroy removes it.
        windowManager.addView(ballView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both stay null when the permission check returned early or onCreate stopped the service
        // before showBall.
        if (windowManager != null && ballView != null) {
            windowManager.removeView(ballView);
            ballView = null;
        }
        // true also removes the notification posted by startForeground.
        stopForeground(true);
    }
}
