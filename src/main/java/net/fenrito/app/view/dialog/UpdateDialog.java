/*
 * Fixed update notice: a scrollable text view is filled with three hard-coded lines, and the close
 * icon, update and no buttons each just dismiss the dialog. onCreate sizes and centres the window,
 * blocks closing by outside tap, and then binds the views in initView.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import net.fenrito.app.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    public UpdateDialog(Context context) {
        super(context);
    }

    private ImageView close;
    private TextView ok_tv, no_tv, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_layout_update);
        // Outside taps are ignored, but nothing overrides the back key, so the standard Dialog
        // back handling can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        close = findViewById(R.id.close);
        close.setOnClickListener(this);
        content = findViewById(R.id.content);
        // ScrollingMovementMethod lets the content scroll when its lines exceed the view height
        // set in the layout.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setText("1.增加最新版本功能\n" +
                "2.更好的支持安卓和ios版本支持 \n" +
                "3.数十项性能优化");
        ok_tv = findViewById(R.id.update);
        no_tv = findViewById(R.id.no);
        ok_tv.setOnClickListener(this);
        no_tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.update:
                dismiss();
                break;
            case R.id.no:
                dismiss();
                break;
        }
    }
}
