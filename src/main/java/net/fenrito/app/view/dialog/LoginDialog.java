/*
 * Lets the user pick one of two identities with a pair of tab-like text views, then submit that
 * choice through a login button. Taps on the tabs update l_r_flag and is_identity together and
 * restyle both views. The login button hands the current is_identity to the listener set through
 * setBtLoginListener. Tapping outside closes the dialog.
 */
package net.fenrito.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import net.fenrito.app.R;

/**
 * 登陆弹窗
 */
public class LoginDialog extends Dialog implements View.OnClickListener {
    /**
     * False while the left tab is selected and true for the right; it starts false, which matches
     * is_identity 1.
     */
    private boolean l_r_flag = false;
    private final Context context;
    private TextView tv_left;
    private TextView tv_right;
    private Button dialog_bt_login;
    public LoginDialog(Context context) {
        super(context);
        this.context=context;
    }

    public LoginDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    protected LoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams=getWindow().getAttributes();;
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity= Gravity.CENTER;
        setContentView(R.layout.dialog_login);
        setCanceledOnTouchOutside(true);
        initView();

    }
    private void initView(){
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        dialog_bt_login = findViewById(R.id.dialog_bt_login);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        dialog_bt_login.setOnClickListener(this);
    }
    /**
     * 1 for the left tab and 0 for the right; sent unchanged to btLoginNew.
     */
    private int is_identity = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_left:
                // Tapping the tab that is already selected does nothing, so styles and values are
                // not reapplied.
                if(!l_r_flag){
                    return;
                }

                is_identity = 1;

                l_r_flag = false;
                // The selected tab always gets bg_login_left with white text and the other gets
                // bg_login_right with color_495071, whichever side it is on.
                tv_left.setBackground(context.getResources().getDrawable(R.drawable.bg_login_left));
                tv_left.setTextColor(context.getResources().getColor(R.color.white));
                tv_right.setBackground(context.getResources().getDrawable(R.drawable.bg_login_right));
                tv_right.setTextColor(context.getResources().getColor(R.color.color_495071));
                break;
            case R.id.tv_right:
                if (l_r_flag){
                    return;
                }

                is_identity = 0;

                // Example: from the start state (false, 1), a tap on the right tab gives (true,
                // 0), and a later tap on the left restores (false, 1).
                l_r_flag = true;
                tv_right.setBackground(context.getResources().getDrawable(R.drawable.bg_login_left));
                tv_right.setTextColor(context.getResources().getColor(R.color.white));
                tv_left.setBackground(context.getResources().getDrawable(R.drawable.bg_login_right));
                tv_left.setTextColor(context.getResources().getColor(R.color.color_495071));
                break;
            case R.id.dialog_bt_login:
                // There is no null check here, so setBtLoginListener must be called before the
                // button can be tapped.
                btLoginListener.btLoginNew(is_identity);
                break;
        }
    }

    private BtLoginListener btLoginListener;

    public void setBtLoginListener(BtLoginListener btLoginListener) {
        this.btLoginListener = btLoginListener;
    }

    public interface BtLoginListener{
        void btLoginNew(int is_identity);
    }
}
