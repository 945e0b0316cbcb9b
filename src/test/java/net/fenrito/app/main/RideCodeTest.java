/*
 * Robolectric tests open the ride-code dialog from the bench of a driver with business 1. The
 * first test decodes the dialog's QR bitmap with ZXing and checks the URL's path and its driverId,
 * business_id and business_type_id parameters against the stub driver. The second closes the
 * dialog with back and checks that its countdown text no longer changes over five seconds of
 * main-looper time.
 */
package net.fenrito.app.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;
import java.util.Collections;

import net.fenrito.app.R;
import net.fenrito.app.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The work bench's ride code (乘车码): a QR a passenger scans to ride with this driver in his business. */
@RunWith(RobolectricTestRunner.class)
public class RideCodeTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void theRideCodeQrNamesTheDriverAndHisBusiness() throws Exception {
        // The id from data.id of the stub answer is later compared with the QR's driverId.
        int driverId = StandIn.post(server, "/stub/driver", "phone", "13800000000", "password", "secret1", "business", "1")
                .getAsJsonObject("data").get("id").getAsInt();
        StandIn.fix(45.7740, 126.6150);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        TextView rideCode = StandIn.bench(main).findViewById(R.id.zz_work);
        // With business 1, the bench's zz_work button reads 乘车码.
        assertEquals("乘车码", rideCode.getText().toString());
        rideCode.performClick();
        // Waits until the latest dialog is showing and holds qView, so the bitmap read below
        // exists.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.qView) != null);
        Dialog code = ShadowDialog.getLatestDialog();
        assertEquals("快车经济型", ((TextView) code.findViewById(R.id.cc_tv)).getText().toString());

        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.qView)).getDrawable()).getBitmap();
        // One ARGB int per pixel, row by row; e.g. a 300 by 300 code needs 90000.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells the reader that the image holds only the code, so it does not have to
        // search for one.
        Uri scanned = Uri.parse(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
        assertEquals("/api/WeChatView/Ewm", scanned.getPath());
        // driverId is compared as a string because query parameters are strings.
        assertEquals("" + driverId, scanned.getQueryParameter("driverId"));
        assertEquals("1", scanned.getQueryParameter("business_id"));
        assertEquals("1", scanned.getQueryParameter("business_type_id"));
    }

    @Test
    public void aRideCodeClosedWithBackStopsCountingDown() throws Exception {
        StandIn.post(server, "/stub/driver", "phone", "13800000000", "password", "secret1", "business", "1");
        StandIn.fix(45.7740, 126.6150);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.logIn("13800000000", "secret1")).setup().get();
        StandIn.bench(main).findViewById(R.id.zz_work).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.time_tv) != null);
        Dialog code = ShadowDialog.getLatestDialog();
        code.onBackPressed();
        assertFalse(code.isShowing());
        // Read after the dialog has closed; idling five seconds of looper time would run any
        // pending tick, so equal text shows the countdown stopped.
        String left = StandIn.text(code, R.id.time_tv);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(left, StandIn.text(code, R.id.time_tv));
    }
}
