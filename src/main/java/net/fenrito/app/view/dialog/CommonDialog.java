/*
 * Builds the terms text and both buttons in onCreate. setTermsText, shared with CommonTwoDialog,
 * makes each bracketed agreement name a tappable span through linkTerms. Taps go to the listener
 * set through setOnClickBottomListener, which is read at click time, so it may be set before or
 * after show. With no listener set, both buttons do nothing, and neither button dismisses the
 * dialog itself.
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
import android.widget.Toast;


import net.fenrito.app.R;
import net.fenrito.app.web.WebActivity;

/**
 * First-launch terms dialog: the user agreement and privacy terms (both open in WebActivity) with
 * "不同意" and "同意". It can only be left through its buttons.
 */
public class CommonDialog extends Dialog {

    static final String USER_AGREEMENT = "《用户协议》";
    static final String PRIVACY_TERMS = "《隐私条款》";

    /**
     * Kept from the constructor because onCreate and the link spans run later and need it for the
     * toast and for starting WebActivity.
     */
    private final Context context;
    private TextView content2, positiveBn, negativeBn;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_agreement);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        content2 = findViewById(R.id.content2);
        negativeBn = findViewById(R.id.negative);
        positiveBn = findViewById(R.id.positive);
        setTermsText(context, content2, "欢迎使用！我们非常重视您的个人信息和隐私保护。在您使用本应用之前，请仔细阅读"
                + USER_AGREEMENT + "与" + PRIVACY_TERMS + "，我们将严格按照协议的约定为您提供服务，保护您的个人信息。"
                + "点击“同意”即表示您已阅读并同意上述协议。");
        negativeBn.setText("不同意");
        positiveBn.setText("同意");
        // A failing onPositiveClick is caught here: the stack trace is printed, a retry toast is
        // shown, and the dialog stays open so the user can tap again.
        positiveBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                try {
                    onClickBottomListener.onPositiveClick();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        negativeBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegativeClick();
            }
        });
    }

    /**
     * Returns this so the call can be chained onto the constructor before show.
     */
    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick() throws Exception;

        void onNegativeClick();
    }

    /**
     * Shows text with the two agreement names as links to their pages.
     */
    static void setTermsText(Context context, TextView textView, String text) {
        SpannableString spannable = new SpannableString(text);
        linkTerms(context, spannable, text, USER_AGREEMENT, "用户协议", "https://service.example/backstage/Index/fwxy.html");
        linkTerms(context, spannable, text, PRIVACY_TERMS, "隐私条款", "https://service.example/backstage/Index/yhxytk.html");
        textView.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan, so the
        // agreement names would not open.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link from leaving a coloured background behind.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private static void linkTerms(final Context context, SpannableString spannable, String text, String name,
                                  final String title, final String url) {
        // Only the first occurrence is linked, and an absent name leaves the text plain. The span
        // covers both brackets; for example, a start of 30 with the six-character name covers 30
        // to 36.
        int start = text.indexOf(name);
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Passes the name without brackets as the title and the page address under
                // content.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("content", url);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link colour and underline first; the next two lines
                // then replace the colour and drop the underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ED870F"));
                ds.setUnderlineText(false);
            }
        }, start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
