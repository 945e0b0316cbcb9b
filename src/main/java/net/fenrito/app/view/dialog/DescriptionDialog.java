/*
 * Shows a description text, a row of gray tag labels and a close button. Here the layout is
 * inflated and the views found in the constructor, so setContent can be called before show.
 * setContent sets the text and adds one styled TextView per comma-separated tag.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.fenrito.app.R;

public class DescriptionDialog extends Dialog {

    private final Context context;
    private TextView req_tv;
    private LinearLayout mark_linear;

    public DescriptionDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The centered gravity is applied to this window through setAttributes.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        setContentView(R.layout.dialog_layout_description);
        this.context = context;
        initView();
    }

    private void initView() {
        req_tv = findViewById(R.id.req_tv);
        mark_linear = findViewById(R.id.mark_linear);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContent(String content, String markStr) {
        req_tv.setText(content);

        // markStr must not be null; pass "" for no tags.
        if (!markStr.equals("")) {
            // Example: "fast,safe" adds two tags. Views from earlier calls are not removed, so
            // calling again appends more tags.
            String[] split = markStr.split(",");
            for (String s : split) {
                TextView markTextView = new TextView(context);
                markTextView.setText(s);
                markTextView.setTextSize(12);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                markTextView.setTextColor(Color.parseColor("#999999"));
                // Values are pixels, not dp: a 30 px gap after each tag and 5 px padding inside
                // it.
                params.setMargins(0, 0, 30, 0);
                markTextView.setLayoutParams(params);
                markTextView.setBackgroundResource(R.drawable.backgroud_button_stroke_gray);
                markTextView.setPadding(5, 5, 5, 5);
                mark_linear.addView(markTextView);
            }
        }
    }
}
