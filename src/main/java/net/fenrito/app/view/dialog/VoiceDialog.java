/*
 * Voice-order popup that shows a timestamp and three tappable views, forwarding each tap to an
 * optional listener set through the setters. No button closes the dialog itself. onCreate inflates
 * the layout, binds the views and installs a key listener that consumes every key, so the owner
 * must call dismiss. ivStart, ivStop and setGetText use views bound in initView, so the dialog
 * must have been shown before they are called.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import net.fenrito.app.R;
import net.fenrito.app.utils.StringUtil;

public class VoiceDialog extends Dialog implements View.OnClickListener {
    private GetListener getListener;
    private CancelListener cancelListener;
    private PlayerListener playerListener;
    private ImageView iv_voice;
    private TextView cancel_tv,get_tv, time_tv;
    private AnimationDrawable animationDrawable;
    private long time;
    public VoiceDialog(Context context,long time) {
        super(context);
        this.time = time;
    }

    /**
     * This constructor and the next one leave time at 0, so the time text is built from "0".
     */
    public VoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected VoiceDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_order_voice);
        setCanceledOnTouchOutside(false);
        initView();
        /**dialog物理返回键监听，点击返回键，dialog不消失，需要点击具体按钮才让它消失
         * */
        this.setOnKeyListener((dialog, keyCode, event) -> true);
    }

    private void initView() {
        time_tv = findViewById(R.id.time_tv);
        iv_voice = findViewById(R.id.iv_voice);
        // The cast requires the iv_voice background in the layout to be an AnimationDrawable;
        // otherwise a ClassCastException is thrown here.
        animationDrawable = (AnimationDrawable) iv_voice.getBackground();
        cancel_tv = findViewById(R.id.cancel_tv);
        get_tv = findViewById(R.id.get_tv);
        iv_voice.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        get_tv.setOnClickListener(this);
        // time is taken as milliseconds and divided by 1000 before being turned into a string for
        // StringUtil. For example, 5999 becomes "5" because integer division truncates.
        time_tv.setText(StringUtil.timeStamp2Date(time / 1000 + "", "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:

                if (cancelListener!=null)
                cancelListener.cancelVoice();
                break;
            case R.id.get_tv:
                if (getListener!=null)
                getListener.getVoice();
                break;
            case R.id.iv_voice:
                if (playerListener!=null)
                    playerListener.player();
                break;
            default:
                break;
        }
    }

    /**
     * 播放
     */
    public void ivStart(){
        animationDrawable.start();
    }
    /**
     * 停止
      */
    public void ivStop(){
        // Selecting frame 0 before stopping leaves the image on its first frame rather than
        // wherever playback halted.
        animationDrawable.selectDrawable(0);
        animationDrawable.stop();
    }
    public void setGetText(int re){
        get_tv.setBackgroundResource(re);
    }
    public void setGetListener(GetListener getListener) {
        this.getListener = getListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public interface GetListener {
        void getVoice();
    }

    public interface CancelListener {
        void cancelVoice();
    }
    public interface PlayerListener {
        void player();
    }
}
