/*
 * Centered message dialog with an optional image and one or two buttons, driven by chained
 * setters. Settings stored before creation are applied by initView. setContent and setContentImg
 * also update the views once they exist, while the other setters only take effect if called before
 * the first show. Every key event is consumed, but an outside tap does close the dialog. Each
 * button dismisses first and then calls its listener; the cancel listener is called only if one
 * was given.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.fenrito.app.R;
import net.fenrito.app.utils.StringUtil;

public class NormalDialog extends Dialog implements View.OnClickListener {

    private TextView hintContent, posit_text, cancel_text;
    private String content, posit;
    private boolean isSingle = false;
    private final CoutsmomListener listener;
    private boolean showImg = true;
    private int imgID = 0;
    private LinearLayout dialog_boday;
    /**
     * Label for the cancel button; the four-argument constructor replaces it.
     */
    private String cancelText = "取消";
    private NormalDialog.CancelListener cancelListener;


    public NormalDialog(Context context, CoutsmomListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
    }

    public NormalDialog(Context context, CoutsmomListener listener, String cance, NormalDialog.CancelListener flag) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        cancelText = cance;
        cancelListener = flag;
    }

    public NormalDialog(Context context, CoutsmomListener listener, NormalDialog.CancelListener flag) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        cancelListener = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_layout_normal);
        setCanceledOnTouchOutside(true);
        // 拦截系统返回键
        setOnKeyListener((dialog, keyCode, event) -> true);
        initView();
    }

    public NormalDialog setShowImg(boolean flag) {
        showImg = flag;
        return this;
    }

    /**
     * The body view is assigned in initView, so this works only after the dialog has been created;
     * color is a color resource id.
     */
    public NormalDialog setImgBackground(int color) {
        dialog_boday.setBackgroundColor(getContext().getResources().getColor(color));
        return this;
    }

    /**
     * True shows the cancel button next to the positive one; false, the default, hides it.
     */
    public void showDouble(boolean b) {
        this.isSingle = b;
    }

    private void initView() {
        dialog_boday = findViewById(R.id.dialog_boday);
        ImageView image = findViewById(R.id.img_hint);
        hintContent = findViewById(R.id.hint_text);
        cancel_text = findViewById(R.id.cancel_text);
        posit_text = findViewById(R.id.posit_text);
        posit_text.setOnClickListener(this);
        cancel_text.setText(cancelText);
        cancel_text.setOnClickListener(this);

        if (!isSingle) {//判断是否显示两个选项
            cancel_text.setVisibility(View.GONE);
        } else {
            cancel_text.setVisibility(View.VISIBLE);
        }

        if (!showImg) {
            image.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(content)) {
            hintContent.setText(content);
        }

        if (!StringUtil.isEmpty(posit)) {
            posit_text.setText(posit);
        }

        if (imgID != 0) {
            image.setBackgroundResource(imgID);
        }
    }

    public NormalDialog setContent(String content) {
        this.content = content;
        // A non-null hintContent shows the views were already created, so the text is pushed at
        // once; empty text is stored but not shown.
        if (hintContent != null && !StringUtil.isEmpty(content)) {
            hintContent.setText(content);
        }
        return this;
    }

    public NormalDialog setContentImg(int id) {
        this.imgID = id;
        // Uses hintContent as the sign that the layout exists; an id of 0 leaves the current image
        // in place.
        if (hintContent != null && id != 0) {
            findViewById(R.id.img_hint).setBackgroundResource(id);
        }
        return this;
    }

    public NormalDialog setPositText(String str) {
        this.posit = str;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.posit_text) {
            dismiss();
            // The positive listener is taken by every constructor and called without a null check.
            listener.poistListener();
        } else if (v.getId() == R.id.cancel_text) {
            dismiss();
            if (cancelListener != null) {
                cancelListener.celListener();
            }
        }
    }

    public interface CoutsmomListener {
        void poistListener();
    }

    public interface CancelListener {
        void celListener();
    }

}
