/*
 * A configurable confirm dialog with an image, a message, an amount line, a confirm button and an
 * optional cancel button. Callers set fields through chained setters before the first show;
 * initView, run from onCreate, copies them to the views and keeps layout defaults wherever a value
 * is empty or zero. Either button dismisses the dialog and then calls its listener. Confirm always
 * calls CoutsmomListener; cancel calls CancelListener only when one was supplied.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.fenrito.app.R;
import net.fenrito.app.utils.StringUtil;

public class BargainingDialog extends Dialog implements View.OnClickListener {
    private LinearLayout dialog_boday;
    private ImageView image;
    private String content;
    private String moneyContent;
    private TextView moneyText;
    private String posit;
    /**
     * When true the cancel button is shown; set through showDouble.
     */
    private boolean isSingle = false;
    private boolean showImg = true;
    /**
     * 0 means keep the image from the layout.
     */
    private int imgID = 0;
    /**
     * Required: confirm calls it without a null check.
     */
    private final CoutsmomListener listener;
    private CancelListener cancelListener;

    public BargainingDialog(Context context, CoutsmomListener coutsmomListener) {
        super(context, R.style.CustomDialog);
        listener = coutsmomListener;
    }

    public BargainingDialog(Context context, CoutsmomListener coutsmomListener, CancelListener cancelListener) {
        super(context, R.style.CustomDialog);
        listener = coutsmomListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_layout_bargaining);
        setCanceledOnTouchOutside(false);
        initView();
    }

    public BargainingDialog setShowImg(boolean showImg) {
        this.showImg = showImg;
        return this;
    }

    /**
     * dialog_boday is found only in initView, so this works only after the dialog has been shown.
     * color is a color resource id, not a color value.
     */
    public BargainingDialog setImgBackground(int color) {
        dialog_boday.setBackgroundColor(getContext().getResources().getColor(color));
        return this;
    }

    /**
     * Passing true shows the cancel button beside confirm; this must be called before show to take
     * effect.
     */
    public void showDouble(boolean flag) {
        isSingle = flag;
    }

    private void initView() {
        dialog_boday = findViewById(R.id.dialog_boday);
        image = findViewById(R.id.img_hint);
        TextView text = findViewById(R.id.hint_text);
        moneyText = findViewById(R.id.hint_money_text);
        TextView cancel = findViewById(R.id.cancel_text);
        TextView posit_text = findViewById(R.id.posit_text);
        posit_text.setOnClickListener(this);
        cancel.setOnClickListener(this);
        if (!isSingle) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
        }
        if (!showImg) {
            image.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(content)) {
            text.setText(content);
        }

        if (!StringUtil.isEmpty(moneyContent)) {
            moneyText.setText(moneyContent);
        }
        if (!StringUtil.isEmpty(posit)) {
            posit_text.setText(posit);
        }
        if (imgID != 0) {
            image.setBackgroundResource(imgID);
        }

    }

    public BargainingDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Unlike the other setters, this also updates a view that already exists, so the amount can
     * change while the dialog is open.
     */
    public BargainingDialog setMoneyContent(String moneyContent) {
        this.moneyContent = moneyContent;
        if (moneyText != null && !StringUtil.isEmpty(moneyContent)) {
            moneyText.setText(moneyContent);
        }
        return this;
    }

    public BargainingDialog setContentImg(int img) {
        imgID = img;
        return this;
    }

    public BargainingDialog setPositText(String posit) {
        this.posit = posit;
        return this;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The dialog is dismissed first, so each listener runs after this dialog has begun
        // closing.
        if (viewId == R.id.cancel_text) {
            dismiss();
            if (cancelListener != null) {
                cancelListener.celListener();
            }
        } else if (viewId == R.id.posit_text) {
            dismiss();
            listener.poistListener();
        }
    }

    public interface CoutsmomListener {
        void poistListener();

    }

    public interface CancelListener {
        void celListener();
    }
}
