/*
 * Lets the user enter a bargained amount and hands it back to the calling activity. A tap on the
 * confirm text first checks the field. It then opens a BargainingDialog that repeats the amount.
 * Only that dialog's own confirm callback sets result code 2000 with the amount under the
 * "bargaining" extra and finishes. The close icon and the cancel text both finish without setting
 * any result.
 */
package net.fenrito.app.trip;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.ButterKnife;

import java.util.Objects;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.DecimalDigitsInputFilter;
import net.fenrito.app.view.dialog.BargainingDialog;

public class AffirmFeeDialogBargainingLastActivity extends BaseFragmentActivity implements View.OnClickListener {

    ImageView img_cancel;
    TextView posit_text;
    TextView cancel_text;
    AppCompatEditText text_money;
    private BargainingDialog startdialog;

    @Override
    public void initView() {
        super.initView();
        img_cancel = (ImageView) findViewById(R.id.img_cancel);
        cancel_text = (TextView) findViewById(R.id.cancel_text);
        img_cancel.setOnClickListener(this);
        cancel_text.setOnClickListener(this);

        text_money = findViewById(R.id.text_money);
        posit_text = (TextView) findViewById(R.id.posit_text);
        posit_text.setOnClickListener(this);
        // Besides the decimal filter, the text is capped at four characters, so a value such as
        // "12.5" fills the field.
        text_money.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1), new InputFilter.LengthFilter(4)});

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_affirm_fee_dialog_bargaining;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancel:
                finish();
                break;
            case R.id.cancel_text:
                finish();
                break;
            case R.id.posit_text:
                // Any text that does not parse to an amount above zero is rejected here.
                if (isNotPositiveAmount(Objects.requireNonNull(text_money.getText()).toString().trim())) {
                    UAToast.showToast(this, "请输入正确金额");
                    return;
                }
                if (TextUtils.isEmpty(text_money.getText().toString().trim())) {
                    UAToast.showToast(this, "请输入正确金额");
                    return;
                } else {
                    // The dialog is built on the first valid tap and reused afterwards. Its
                    // callback reads text_money when confirmed, so whatever the field holds at
                    // that moment is what gets returned.
                    if (startdialog == null) {
                        startdialog = new BargainingDialog(this, () -> {
                            Intent intent = new Intent(AffirmFeeDialogBargainingLastActivity.this, AffirmFeeActivity.class);
                            intent.putExtra("bargaining", text_money.getText().toString().trim());
                            // setResult delivers this intent to whichever activity started this
                            // one for a result; the component class named in the intent plays no
                            // part in that delivery.
                            setResult(2000, intent);
                            finish();
                        });
                        startdialog.setContent("是否确认议价金额为");
                        startdialog.showDouble(true);
                        startdialog.setContentImg(R.mipmap.dialog_logo_error);
                        startdialog.setPositText("确定");
                    }
                    // The amount is read on every tap, as the confirm callback reads the field too.
                    startdialog.setMoneyContent(Objects.requireNonNull(text_money.getText()).toString() + "元");
                    startdialog.show();
                }
                break;
        }
    }

    /**
     * Returns true when the text is not a number above zero. "0", "-3" and "NaN" parse but fail
     * the comparison. "abc" or "" throw NumberFormatException and are caught. "1." parses to 1.0
     * and passes.
     */
    private static boolean isNotPositiveAmount(String text) {
        try {
            return !(Double.parseDouble(text) > 0);
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
