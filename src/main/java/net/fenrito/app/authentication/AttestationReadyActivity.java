/*
 * Shows the screen before driver attestation and forwards the user id from its Intent to the next
 * screen. Tapping the notice text opens the privacy policy page. The claim and confirm buttons
 * each open their screen with the id and finish this one, so going back does not return here.
 */
package net.fenrito.app.authentication;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.web.WebActivity;

public class AttestationReadyActivity extends BaseFragmentActivity {

    private String userId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_attestation_ready;
    }

    @Override
    public void initView() {
        super.initView();
        TextView go_attestation_hint = findViewById(R.id.go_attestation_hint);
        // Two font tags color the two parts of the notice, and the whole TextView is the tap
        // target for the policy page.
        go_attestation_hint.setText(Html.fromHtml("<font color=\"#ffffff\">点击“立即认证”代表已同意</font><font color=\"#d18124\">法律声明和隐私政策</font>", null, null));
        findViewById(R.id.go_claim).setOnClickListener(this);
        findViewById(R.id.confrim_attestation).setOnClickListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.go_attestation_hint).setOnClickListener(v -> {
            Intent intent = new Intent(AttestationReadyActivity.this, WebActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("content", "https://privacy.example/backstage/Index/yhys");
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        super.initData();
        userId = getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.go_claim:
                // The bottom_in/bottom_silent pair slides the claim screen in from below. It is
                // set right after startActivity so it applies to that transition.
                startActivity(new Intent(AttestationReadyActivity.this, AttestationClaimActivity.class).putExtra("id", userId));
                overridePendingTransition(R.anim.bottom_in,R.anim.bottom_silent);
                finish();
                break;
            case R.id.confrim_attestation:
                startActivity(new Intent(AttestationReadyActivity.this, AttestationNewActivity.class).putExtra("id", userId));
                finish();
                break;
            case R.id.head_img_left:
                finish();
                break;
            default:
                break;
        }
    }
}
