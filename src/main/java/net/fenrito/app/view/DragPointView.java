/*
 * Badge TextView whose look is set in code by the constructor and whose visibility follows its
 * text: the override of setText and the constructor's last step both run updateVisibility.
 */
package net.fenrito.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unread-count badge: white number on a red rounded background; hidden while the text is empty
 * or "0".
 */
public class DragPointView extends TextView {

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp times density, e.g. 18 dp is 36 px at density 2; the 9 dp radius is half
        // the 18 dp minimum height, so a badge at minimum size is a circle.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F43530"));
        background.setCornerRadius(9 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        int padding = (int) (5 * density);
        setPadding(padding, 0, padding, 0);
        updateVisibility(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Visibility is checked after the text is stored, on every setText call.
        super.setText(text, type);
        updateVisibility(text);
    }

    private void updateVisibility(CharSequence text) {
        // Only the exact text "0" hides the badge; "00" or " 0" stay visible.
        setVisibility(TextUtils.isEmpty(text) || "0".contentEquals(text) ? GONE : VISIBLE);
    }
}
