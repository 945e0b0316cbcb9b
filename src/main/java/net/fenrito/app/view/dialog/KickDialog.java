/*
 * Shows a centered modal prompt with a message, an optional image and one or two buttons,
 * configured through chained setters before it is first shown. onCreate inflates the layout, and
 * initView copies the stored content, button text, image and visibility flags into the views once.
 * Setters called after creation therefore have no visible effect, except setImgBackground, which
 * writes to the view directly. Every key event is consumed and outside touches are ignored, so the
 * two buttons are the only way to close it; each button dismisses first and then calls its
 * listener.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.fenrito.app.R;
import net.fenrito.app.utils.StringUtil;

public class KickDialog extends Dialog implements View.OnClickListener {

    private TextView hintContent,posit_text,cancel_text;
    private ImageView image;
    private String content,posit;
    private boolean isSingle =false;
    /**
     * Called from the positive button without a null check, so it must be supplied.
     */
    private final CoutsmomListener listener;
    /**
     * Also called without a null check, but only reachable when showDouble(true) has made the
     * cancel button visible.
     */
    private final CancelListener cancel;//取消监听
    private boolean showImg=true;
    private int imgID=0;
    private LinearLayout dialog_boday;

    public interface CoutsmomListener{
        void poistListener();
    }
    public interface CancelListener{
        void  navListener();
    }
    public KickDialog(Context context,CoutsmomListener listener,CancelListener cancelListener) {
        super(context, R.style.CustomDialog);
        this.listener=listener;
        cancel=cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams  layoutParams=getWindow().getAttributes();;
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity= Gravity.CENTER;
        setContentView(R.layout.dialog_layout_normal);
        setCanceledOnTouchOutside(false);
        initView();
        /**
         * 拦截系统返回键
         */
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    public KickDialog setShowImg(boolean flag){
        showImg=flag;
        return this;
    }
    /**
     * Writes straight to the body view, which only exists after onCreate, so call it after the
     * dialog has been shown; color is a color resource id, not an ARGB value.
     */
    public KickDialog setImgBackground(int color){
        dialog_boday.setBackgroundColor(getContext().getResources().getColor(color));
        return  this;
    }

    /**
     * Passing true shows the cancel button, while the default false leaves only the positive
     * button; the flag is read once in initView.
     */
    public void showDouble(boolean b) {
        this.isSingle = b;
    }

    private void initView(){
        dialog_boday=findViewById(R.id.dialog_boday);
        image=findViewById(R.id.img_hint);
        hintContent =findViewById(R.id.hint_text);
        cancel_text=findViewById(R.id.cancel_text);
        posit_text=findViewById(R.id.posit_text);
        posit_text.setOnClickListener(this);
        cancel_text.setOnClickListener(this);
        if (!isSingle) {//为false时隐藏取消按钮
                cancel_text.setVisibility(View.GONE);
        } else {
            cancel_text.setVisibility(View.VISIBLE);
        }
        if(!showImg){
            image.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(content))hintContent.setText(content);
        if (!StringUtil.isEmpty(posit)) posit_text.setText(posit);
        // Zero means no image was chosen, so the layout's default background stays.
        if(imgID!=0)image.setBackgroundResource(imgID);
    }

    public KickDialog setContent(String content) {
        this.content = content;
        return this;
    }
    public KickDialog setContentImg(int id) {
        this.imgID = id;
        return this;
    }
    public KickDialog setPositText(String str){
        this.posit=str;
        return this;
    }
    public void closeDialog() {
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_text:
                dismiss();
                cancel.navListener();
                break;
            case R.id.posit_text:
                dismiss();
                listener.poistListener();
                break;
        }
    }

}
