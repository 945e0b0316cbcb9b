package net.fenrito.app.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel named by this package's listener interfaces. Nothing in the app builds one (the
 * pickers use view.timer.WheelView), so it carries no members of its own.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
