/*
 * Checks that QRCodeActivity draws a QR code decoding to the link for the stored driver id, that
 * the copy button puts that link on the clipboard, and that the save button writes one picture
 * file decoding to the same link. decode turns any Bitmap into text with ZXing, so the on-screen
 * drawable and the saved file are checked the same way. No server is started, and the After hook
 * passes null to StandIn.stop.
 */
package net.fenrito.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.Collections;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.StandIn;
import net.fenrito.app.utils.SharePreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My QR code holds the driver's link; the link is copied, the code saved to the pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone's screen: the saved view shows the whole code
public class QRCodeTest {
    /**
     * The id at the end of the link equals the login_id 1001 stored in the test, so the expected
     * link follows from that id.
     */
    private static final String LINK = "https://qrcode.example/index.php?s=backstage/Index/index&id=1001";

    @After
    public void stop() {
        StandIn.stop(null);
    }

    @Test
    public void theCodeHoldsTheDriversLinkWhichIsCopiedAndTheCodeSaved() throws Exception {
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_id", 1001);
        // visible() attaches the window so the views are laid out before the save captures them.
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().visible().get();
        ImageView code = qr.findViewById(R.id.iv_icon);
        // The ImageView's drawable must be a BitmapDrawable for this cast; its bitmap is decoded
        // directly.
        assertEquals(LINK, decode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        qr.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) qr.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接保存成功", ShadowToast.getTextOfLatestToast());

        // After this pause the save tap counts even though the copy tap came just before.
        Thread.sleep(1000); // the buttons ignore taps less than a second apart
        qr.findViewById(R.id.tv_load).performClick();
        assertEquals("二维码保存成功", ShadowToast.getTextOfLatestToast());
        // The save writes into a tcdc folder under the public Pictures directory, and exactly one
        // non-empty file must be there.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tcdc").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals(LINK, decode(BitmapFactory.decodeFile(saved[0].getPath())));
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // One int per pixel, so a 300 by 300 bitmap gives 90000 entries; getPixels fills them row
        // by row with the bitmap width as the stride.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // TRY_HARDER makes the ZXing reader search more thoroughly; decode throws when no code is
        // found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }
}
