/*
 * Shows a consent hint and a submit button. Tapping submit passes the "id" extra this screen
 * received on to AttestationNewActivity, then closes this screen with a custom bottom exit
 * animation.
 */
package net.fenrito.app.authentication;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;

public class AttestationClaimActivity extends BaseFragmentActivity {
    private String userId;

    @Override
    public void finish() {
        // super.finish() runs first, so the following overridePendingTransition replaces the
        // default exit animation; doLeft and the submit path both close through here and get the
        // same animation.
        super.finish();
        //关闭窗体动画显示
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    public void initView() {
        super.initView();
        TextView hint=findViewById(R.id.claim_hint);
        // Html.fromHtml is given a null image getter and a null tag handler, so only the two font
        // spans are applied, giving two colours within one TextView.
        hint.setText(
                Html.fromHtml("<font color=\"#333333\">点击“提交申请”代表已同意</font>" + "<font color=\"#d18124\">法律声明和隐私政策</font>", null, null));
        findViewById(R.id.attestation_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        userId=getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId=v.getId();
        if (vId== R.id.attestation_submit){
            // userId is read only here, at click time; if the "id" extra was absent,
            // getStringExtra left it null and null is forwarded.
            startActivity(new Intent(this,AttestationNewActivity.class).putExtra("id",userId));
            // Finishing after startActivity removes this screen, so going back from the next
            // screen does not return here.
            finish();
        }
    }

    @Override
    public void doLeft() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attestation_claim;
    }
}
