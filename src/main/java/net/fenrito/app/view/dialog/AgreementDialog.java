/*
 * Shows a consent prompt with accept and decline buttons. Its body text carries two tappable
 * orange phrases, each opening WebActivity on a document page. initView builds the spanned text
 * and initEvent wires the buttons; both run from onCreate on first show. Outside taps do not
 * cancel the dialog and the buttons do not dismiss it; both taps are forwarded to an
 * OnClickBottomListener, which decides what happens.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import net.fenrito.app.R;
import net.fenrito.app.web.WebActivity;

public class AgreementDialog extends Dialog {

    private Context context;
    private TextView content2, positiveBn, negativeBn;
    /**
     * May be null; button taps are then ignored.
     */
    public OnClickBottomListener onClickBottomListener;

    public AgreementDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_layout_agreement);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negativeBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegativeClick();
                }
            }
        });
    }

    private void initView() {
        content2 = findViewById(R.id.content2);
        negativeBn = findViewById(R.id.negative);
        positiveBn = findViewById(R.id.positive);
        String view_str = "为了更好的保障您的合法权益，请您阅读并同意《用户协议》及《隐私条款》。";
        SpannableString spSt = new SpannableString(view_str);
        // Offsets are character indexes into view_str. 21 to 27 covers the first bracketed title
        // (indexes 21 through 26) and 28 to 34 the second (28 through 33), so any change to the
        // wording must move these numbers.
        spSt.setSpan(new Click(tkListener), 21, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spSt.setSpan(new Click(fzbListener), 28, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content2.setText(spSt);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans are drawn but
        // do nothing.
        content2.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight hides the background flash a pressed span would otherwise
        // get.
        content2.setHighlightColor(Color.parseColor("#00000000"));
    }


    /**
     * Adapts a plain click listener to a text span, so the listener fields below can be attached
     * with setSpan.
     */
    static class Click extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public Click(View.OnClickListener l) {
            listener = l;
        }

        /**
         * 设置文本的颜色
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // 设置文本的颜色
            ds.setColor(Color.parseColor("#ED870F"));
            // 去掉超链接形式的下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
    }

    /**
     * Opens the user agreement page in WebActivity, with the page title in the "title" extra and
     * the page address in "content". The activity is started from the context passed to the
     * constructor.
     */
    View.OnClickListener tkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("content", "https://service.example/backstage/Index/fwxy.html");
            context.startActivity(intent);
        }
    };
    /**
     * Same as the agreement handler, but for the privacy terms page.
     */
    View.OnClickListener fzbListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", "隐私条款");
            intent.putExtra("content", "https://service.example/backstage/Index/yhxytk.html");
            context.startActivity(intent);
        }
    };

    /**
     * Returns this so the call can be chained after construction.
     */
    public AgreementDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();
    }


}
