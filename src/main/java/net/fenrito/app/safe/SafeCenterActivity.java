/*
 * Safety-center screen with four tappable views: two open the alarm-information and
 * recording-rules screens, the back arrow closes this screen, and the police button opens the
 * dialer preset to 110. Clicks reach onClick through the ButterKnife binding made in onCreate.
 */
package net.fenrito.app.safe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;

/**
 * 安全中心
 */
public class SafeCenterActivity extends BaseFragmentActivity {
    TextView bjinfoText;
    TextView lygzTv;
    ImageView headImgLeft;
    TextView callPolice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_center;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.safe_center_title);
        bjinfoText = (TextView) findViewById(R.id.bjinfo_text);
        lygzTv = (TextView) findViewById(R.id.lygz_tv);
        headImgLeft = (ImageView) findViewById(R.id.head_img_left);
        callPolice = (TextView) findViewById(R.id.call_police);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding looks the four views up in the window and throws if one is missing, so the
        // layout must already be set when this runs.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.bjinfo_text, R.id.lygz_tv, R.id.head_img_left, R.id.call_police})
    @Override
    public void onClick(View view) {
        if (R.id.bjinfo_text == view.getId()) {
            //报警信息
            startActivity(new Intent(SafeCenterActivity.this, SafeCenterPoliceInfoActivity.class));
        } else if (R.id.lygz_tv == view.getId()) {
            //录音规则
            startActivity(new Intent(SafeCenterActivity.this, SafeCenterRecordingRulesActivity.class));
        } else if (R.id.head_img_left == view.getId()) {
            //返回
            finish();
        } else if (R.id.call_police == view.getId()) {
            //拨打110
            final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:110"));
            // ACTION_DIAL only fills in the number, and the user still has to press call.
            startActivity(intent);
        }
    }
}
