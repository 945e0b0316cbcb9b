// Stand-in for skateboard zxinglib's CaptureActivity (a camera scan screen - a device; the library
// is not served by any registry): there is no camera to scan with, so it finishes at once with
// RESULT_CANCELED and no scan. A real scan would come back under KEY_DATA.
package com.skateboard.zxinglib;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    public static final String KEY_DATA = "key_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
