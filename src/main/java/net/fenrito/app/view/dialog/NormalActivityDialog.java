/*
 * Presents a full-screen promotional image with a close button, optionally linked to an in-app web
 * page. Chained setters store the image URL, jump type, title and page address. onCreate sets the
 * layout and calls initView, which reads the jump type and image URL once, so those two must be
 * set before the dialog is first shown. Tapping close dismisses the dialog and reports
 * onPositiveClick to the listener.
 */
package net.fenrito.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import net.fenrito.app.R;
import net.fenrito.app.web.WebViewNewActivity;

public class NormalActivityDialog extends Dialog {

    public enum JumpType {
        WebView,
        Activity
    }

    /**
     * Only WebView gets a click handler on the image here; Activity leaves the image without one.
     */
    private JumpType jumpType = JumpType.WebView;
    private String imageUrl;
    private String title = "活动详情";
    private String webViewUrl = "https://app.example/home/Friends/index";
    Context context;
    /**
     * Called without a null check when the close button is tapped, so it must be set.
     */
    private ClickListener listener;

    public NormalActivityDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout_normal_activity);//自定义视图
        // Setting the window size after setContentView makes the dialog fill the screen rather
        // than wrap its content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);//适应屏幕，不设置无法填充整个屏幕
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);

        initView();
    }

    public NormalActivityDialog setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    public NormalActivityDialog setImageUrl(String url) {
        imageUrl = url;
        return this;
    }

    public NormalActivityDialog setJumpType(JumpType type) {
        jumpType = type;
        return this;
    }

    public NormalActivityDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NormalActivityDialog setWebViewUrl(String url) {
        webViewUrl = url;
        return this;
    }

    /**
     * Replaces the context used to start the web page and load the image; otherwise the one passed
     * to the constructor is used.
     */
    public NormalActivityDialog setContext(Context context) {
        this.context = context;
        return this;
    }

    public NormalActivityDialog initView() {
        ImageView close = findViewById(R.id.normal_dialog_close);

        //点击关闭按钮
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onPositiveClick();
            }
        });

        if (jumpType == JumpType.WebView) {
            //点击活动图上，跳转 web 页
            findViewById(R.id.img_hint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title and page address are read when the image is tapped, so later
                    // setter calls still change what is sent as the "title" and "content" extras.
                    Intent intent = new Intent(NormalActivityDialog.this.context, WebViewNewActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("content", webViewUrl);
                    context.startActivity(intent);
                }
            });
        }

        // With no URL, the layout's own image stays.
        if (imageUrl != null) {
            ImageView image = findViewById(R.id.img_hint);
            image.setAdjustViewBounds(true);
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            image.setMaxWidth(metrics.widthPixels);
            image.setMaxHeight(metrics.heightPixels);

            // Memory and disk caching are both turned off, so the image is fetched from the URL
            // each time initView runs.
            RequestBuilder rb = (RequestBuilder) Glide.with(context).load(imageUrl).dontAnimate();
            rb = (RequestBuilder) rb.skipMemoryCache(true);//跳过内存存储
            rb = (RequestBuilder) rb.diskCacheStrategy(DiskCacheStrategy.NONE);
            rb.into(image);
        }

        return this;
    }

    //背景色暂不处理，仅保留链式调用
    public NormalActivityDialog setBackGroundColor(String color){

        return this;
    }

    public interface ClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
