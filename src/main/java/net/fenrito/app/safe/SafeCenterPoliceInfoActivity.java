/*
 * Alarm-information screen whose only interaction is the back arrow. The ButterKnife binding made
 * in onCreate sends its click to onClick, which closes the screen. Its content comes from the
 * layout, and its title from the string set in initView.
 */
package net.fenrito.app.safe;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;

/**
 * 报警信息
 */
public class SafeCenterPoliceInfoActivity extends BaseFragmentActivity {

    ImageView headImgLeft;

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_center_police_info;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.police_info_title);
        headImgLeft = (ImageView) findViewById(R.id.head_img_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.head_img_left)
    @Override
    public void onClick(View view) {
        if (R.id.head_img_left == view.getId()) {
            //返回
            finish();
        }
    }
}
