/*
 * Shows the surcharge passed in the "fj" extra and lets the user edit it. Confirming returns
 * result 1000 with the trimmed text to AffirmFeeNineActivity, which handles only request 1000 with
 * result 1000 and treats an empty value as "0". The close and cancel controls finish without a
 * result, so nothing is submitted. It reuses the layout of AffirmFeeSurchargeDialogActivity.
 */
package net.fenrito.app.trip;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.ButterKnife;

import java.util.Objects;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.view.DecimalDigitsInputFilter;

public class AffirmFeeSurchargeNineDialogActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Filled from the intent in initData and copied into the field by initView, so initData must
     * run first.
     */
    String fj;
    ImageView img_cancel;
    TextView posit_text;
    TextView cancel_text;
    TextView hint_text;
    AppCompatEditText text_money;
    @Override
    public void initView() {
        super.initView();
        img_cancel = (ImageView) findViewById(R.id.img_cancel);
        cancel_text = (TextView) findViewById(R.id.cancel_text);
        img_cancel.setOnClickListener(this);
        cancel_text.setOnClickListener(this);
        text_money = findViewById(R.id.text_money);
        // The filters are added after this, so the prefilled value is not passed through them.
        text_money.setText(fj);
        posit_text = (TextView) findViewById(R.id.posit_text);
        hint_text = findViewById(R.id.hint_text);
        posit_text.setOnClickListener(this);
        text_money.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1), new InputFilter.LengthFilter(4)});    //设置输入额
        hint_text.setText("确认金额");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_affirm_fee_surcharge_dialog;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        fj = intent.getStringExtra("fj");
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
                Intent intent = new Intent(AffirmFeeSurchargeNineDialogActivity.this, AffirmFeeNineActivity.class);
                // A cleared field sends an empty string, which the receiving screen turns into
                // "0".
                intent.putExtra("fj", Objects.requireNonNull(text_money.getText()).toString().trim());
                // Result code 1000 is the value AffirmFeeNineActivity's onActivityResult checks
                // for.
                setResult(1000, intent);
                finish();
                break;
        }
    }
}
