/*
 * Starts the server and registers one driver through its control call, then builds the login
 * screen with setup(), which takes it through creation and resume. After queued main-looper work
 * has run, it prints every visible non-empty text view, indented by depth. It then renders the
 * window, and the latest dialog when one is showing, into PNG files.
 */
package net.fenrito.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import net.fenrito.app.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The start command (README): runs the app in Robolectric against the stand-in server, launches the
 * launcher activity with BaseApplication, prints what the screen shows and writes a screenshot to
 * target/start-login.png. Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandIn.start();
        StandIn.driver(server, "13800000000", "123456");
        System.out.println("stand-in server at " + server.baseUrl() + "; driver 13800000000 / 123456 registered");

        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Work the screen posted to the main looper during setup, such as showing a dialog, runs
        // only here, so the print below sees the finished screen.
        StandIn.idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        // The latest dialog may already be dismissed, so it is printed and shot only while
        // isShowing is true.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View top = activity.getWindow().getDecorView();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "");
            top = dialog.getWindow().getDecorView();
        }
        screenshot(activity.getWindow().getDecorView(), new File("target/start-login.png"));
        // The two references differ only when a showing dialog replaced top above.
        if (top != activity.getWindow().getDecorView()) {
            screenshot(top, new File("target/start-dialog.png"));
        }
        System.out.println("screenshots: target/start-login.png" + (dialog != null ? ", target/start-dialog.png" : ""));
        // Ends the app's threads and resets its statics, so a later run in the same process starts
        // as a fresh one would.
        StandIn.stop(server);
    }

    private static void print(View view, String indent) {
        // Skips both INVISIBLE and GONE views together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void screenshot(View view, File file) throws Exception {
        // createBitmap throws on a zero width or height, so a view that was never laid out (0×0)
        // becomes a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
