/*
 * Lets a driver rate a carpool passenger described by the "FormList" extra. initData loads that
 * record and initView fills the phone tail, avatar, checkboxes and star bar from it. The submit
 * button sends the chosen tags, remark and score to EvaluationPassengers, which closes the screen
 * on success or shows the error. There is no payment step and no broadcast on exit.
 */
package net.fenrito.app.trip;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentNoScrollActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.trip.bean.CarpoolingBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.MyRatingBar;

/**
 * 评价乘客界面
 */

public class AppraiseNineActivity extends BaseFragmentNoScrollActivity {


    ImageView headImgLeft;

    EditText markEd;

    private CheckBox cb1, cb2, cb3, cb4;
    private float starCount = 5;
    /**
     * Null until initData reads the "FormList" extra; initView dereferences it, so it must be set
     * first.
     */
    private CarpoolingBean.DataBean.FormList bean;

    @Override
    public void initView() {
        super.initView();

        setTitle(R.string.appraise_user_title);

        headImgLeft = (ImageView) findViewById(R.id.head_img_left);
        markEd = (EditText) findViewById(R.id.mark_ed);
        TextView name_tv = (TextView) findViewById(R.id.name_tv);
        // Last four characters of the passenger phone, e.g. an 11-character number shows its final
        // 4; shorter numbers leave the view untouched.
        if (bean.getPassengerPhone().length() >= 4) {
            name_tv.setText("尾号：" + bean.getPassengerPhone().substring(bean.getPassengerPhone().length() - 4));
        }
        RatingBar ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        ratingbar.setRating(5);

        RoundedImageView head_iv = (RoundedImageView) findViewById(R.id.head_iv);
        Glide.with(this).load(bean.getPortrait())
                .centerCrop()
                .placeholder(R.mipmap.user_header)
                .dontAnimate()
                .error(R.mipmap.user_header)
                .into(head_iv);

        cb1 = (CheckBox) findViewById(R.id.cb1);
        cb2 = (CheckBox) findViewById(R.id.cb2);
        cb3 = (CheckBox) findViewById(R.id.cb3);
        cb4 = (CheckBox) findViewById(R.id.cb4);

        MyRatingBar myRatingBar = (MyRatingBar) findViewById(R.id.ratingbar1);
        myRatingBar.setClickable(true);//设置可以点击
        myRatingBar.setStar(5);
        myRatingBar.setStepSize(MyRatingBar.StepSize.Full);//设置每次改变一个星星还是一个星星的十分之几
        // Full steps mean starCount stays a whole number, submitted as e.g. "3.0".
        myRatingBar.setOnRatingChangeListener((ratingCount) -> {
            starCount = ratingCount;
        });
    }


    @Override
    public void initData() {
        super.initData();

        bean = (CarpoolingBean.DataBean.FormList) getIntent().getSerializableExtra("FormList");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_appraise;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding wires head_img_left and bottom_btn to onClick; both views must exist once
        // super.onCreate returns.
        ButterKnife.bind(this);
    }

    /**
     * 司机给乘客评价
     */
    private void EvaluationPassengers(String user_id, String id, String type, String content, String score, String order_id) {
        APIInterface.getInstall().EvaluationPassengers(user_id, id, type, content, score, order_id, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse response) {
                dismissDia();
                // Success only closes the screen; unlike AppraiseActivity nothing is broadcast.
                finish();
            }

            @Override
            protected void onFailure(String e, boolean isNetWorkError) {
                dismissDia();

                UAToast.showToast(AppraiseNineActivity.this, "" + e);
            }
        });
    }

    @Override
    @OnClick({R.id.head_img_left, R.id.bottom_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                //返回
                finish();
                break;
            case R.id.bottom_btn:

                // Selected tags become a comma-terminated list, e.g. cb2 and cb4 give "2,4,"; none
                // checked gives "".
                String type = "";
                if (cb1.isChecked()) {
                    type += "1" + ",";
                }
                if (cb2.isChecked()) {
                    type += "2" + ",";
                }
                if (cb3.isChecked()) {
                    type += "3" + ",";
                }
                if (cb4.isChecked()) {
                    type += "4" + ",";
                }

                // There is no fast-click guard here, so each tap shows progress and sends a
                // request.
                showDia();
                // Unlike AppraiseActivity, the user id and order id are passed straight from the
                // carpool record.
                EvaluationPassengers(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id",0) + "", bean.getUser_id(), type, markEd.getText().toString(), starCount + "", bean.getId());
                break;
        }
    }

}
