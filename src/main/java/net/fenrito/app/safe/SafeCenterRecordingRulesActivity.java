/*
 * Recording-rules screen that shows rule text fetched from the server. initView finds the text
 * view and requests the content right away. The success callback writes the text into that view,
 * and a failure shows the error message as a toast. The back arrow, bound through ButterKnife in
 * onCreate, closes the screen.
 */
package net.fenrito.app.safe;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.safe.bean.RecordBean;
import net.fenrito.app.utils.UAToast;

/**
 * 录音规则
 */
public class SafeCenterRecordingRulesActivity extends BaseFragmentActivity {

    ImageView headImgLeft;
    private TextView record_tv;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_safe_center_recording_rules;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.yy_rule_title);
        record_tv = (TextView) findViewById(R.id.record_tv);
        headImgLeft = (ImageView) findViewById(R.id.head_img_left);

        // Must come after record_tv is looked up, because the success callback writes to it.
        getRecord();
    }

    private void getRecord() {

        //请求网络数据
        APIInterface.getInstall().recording(new BaseObserver<RecordBean>(this, true) {
            @Override
            protected void onSuccess(RecordBean baseBean) {
                record_tv.setText(baseBean.getContent());
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                // Appending an empty string turns a null message into the text "null" instead of
                // passing null to the toast.
                UAToast.showToast(SafeCenterRecordingRulesActivity.this, msg + "");
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.head_img_left)
    @Override
    public void onClick(View view) {
        if (R.id.head_img_left == view.getId())
            finish();//返回

    }
}
