/*
 * Shows a driver's document checklist for one user id and opens an upload screen for each
 * document. initData copies the id and eight 0/1 flags from the launching Intent, and initView
 * reads those flags, so initData must run first. Each flag pair either marks a row as done or
 * hides that row. A row's TextView text is the only progress state: onActivityResult sets it when
 * an upload screen reports success, and onClick reads it to skip finished rows and to gate
 * submission. Submitting shows a dialog whose button sends the update request, and success leads
 * to the login screen.
 */
package net.fenrito.app.authentication;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.login.LoginActivity;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.NormalDialog;

public class AttestationNewTwoActivity extends BaseFragmentActivity {

    /**
     * Passed to every upload screen and to the final update request; it stays empty until initData
     * runs.
     */
    private String userId = "";
    private ImageView headImgLeft;
    /**
     * Status labels of the five document rows. Their text is also the done or not-done state that
     * onClick and onActivityResult share.
     */
    private TextView card_tv,driver_tv,ply_tv,nvq_tv,tran_tv;
    private NormalDialog dialog;

    /**
     * Rows for the three documents that apply only to some users; each is hidden when its gating
     * flag is not 1.
     */
    private RelativeLayout rl_up,rl_nvq,rl_tran;

    /**
     * Each flag is 1 for yes and 0 otherwise, and 0 is also the default when the extra is absent.
     * is_own_vehile, is_certification and is_transport decide whether a row is shown; is_license,
     * is_cruise and is_transportation say whether its document is already in.
     */
    private int is_license,is_card,is_driver,is_own_vehile,is_certification,is_transport,is_cruise,is_transportation;

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attestation_new_two;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title_content)).setText(R.string.cattestationing);
        headImgLeft = findViewById(R.id.head_img_left);
        card_tv = findViewById(R.id.card_tv);
        ply_tv = findViewById(R.id.ply_tv);
        driver_tv = findViewById(R.id.driver_tv);
        nvq_tv = findViewById(R.id.nvq_tv);
        tran_tv = findViewById(R.id.tran_tv);
        rl_up = findViewById(R.id.Upload_ply_license_image);
        rl_nvq = findViewById(R.id.Upload_nvq_image);
        rl_tran = findViewById(R.id.Upload_tran_image);

        // With every flag at 0, the card and driver rows keep their layout text and the three
        // optional rows are hidden.
        if (is_card == 1){
            card_tv.setText("已上传");
        }
        if (is_driver == 1){
            driver_tv.setText("已上传");
        }
        // The vehicle license row is marked done only when the user both owns a vehicle and
        // already has the license in. Without a vehicle the row is hidden, so its click and its
        // submit check never apply.
        if (is_own_vehile == 1){
            if (is_license == 1){
                ply_tv.setText("已上传");
            }
        }else {
            rl_up.setVisibility(View.GONE);
        }

        if (is_certification == 1){
            if (is_cruise == 1){
                nvq_tv.setText("已上传");
            }
        }else {
            rl_nvq.setVisibility(View.GONE);
        }

        if (is_transport == 1){
            if (is_transportation == 1){
                tran_tv.setText("已上传");
            }
        }else {
            rl_tran.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        userId = getIntent().getStringExtra("id");
        // A missing extra falls back to 0, which means not uploaded and, for the gating flags, row
        // hidden.
        is_license = intent.getIntExtra("is_license",0);
        is_card = intent.getIntExtra("is_card",0);
        is_driver = intent.getIntExtra("is_driver",0);
        is_own_vehile = intent.getIntExtra("is_own_vehile",0);
        is_certification = intent.getIntExtra("is_certification",0);
        is_transport = intent.getIntExtra("is_transport",0);
        is_cruise = intent.getIntExtra("is_cruise",0);
        is_transportation = intent.getIntExtra("is_transportation",0);
    }

    @Override
    public void initListener() {
        super.initListener();
        headImgLeft.setOnClickListener(this);
        findViewById(R.id.upload_id_img).setOnClickListener(this);
        findViewById(R.id.Upload_driving_license_image).setOnClickListener(this);
        findViewById(R.id.confrim_attestation).setOnClickListener(this);
        // Listeners go on the optional rows even when they are hidden; a GONE view receives no
        // taps.
        rl_up.setOnClickListener(this);
        rl_nvq.setOnClickListener(this);
        rl_tran.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each upload row follows the same steps. It returns if its label already shows done and
        // drops the tap if StringUtil.isFastClick returns false. Otherwise it opens the matching
        // upload screen for the user id with request code 120. Results are told apart by result
        // code, not by request code.
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.upload_id_img:
                if ("已上传".equals(card_tv.getText().toString())){
                    return;
                }
                if (!StringUtil.isFastClick()){
                    return;
                }
                Intent intent1 = new Intent(AttestationNewTwoActivity.this, UploadIDActivity.class);
                startActivityForResult((intent1.putExtra("id", userId)), 120);
                break;
            case R.id.Upload_ply_license_image:
                if ("已上传".equals(ply_tv.getText().toString())){
                    return;
                }
                if (!StringUtil.isFastClick()){
                    return;
                }
                Intent intent5 = new Intent(AttestationNewTwoActivity.this, UploadFlyLicenseActivity.class);
                startActivityForResult((intent5.putExtra("id", userId)), 120);
                break;
            case R.id.Upload_driving_license_image:
                if ("已上传".equals(driver_tv.getText().toString())){
                    return;
                }
                if (!StringUtil.isFastClick()){
                    return;
                }
                Intent intent2 = new Intent(AttestationNewTwoActivity.this, UploadDriverLicenseActivity.class);
                startActivityForResult((intent2.putExtra("id", userId)), 120);
                break;
            case R.id.Upload_nvq_image:
                if ("已上传".equals(nvq_tv.getText().toString())){
                    return;
                }
                if (!StringUtil.isFastClick()){
                    return;
                }
                Intent intent3 = new Intent(AttestationNewTwoActivity.this, UploadNVQActivity.class);
                startActivityForResult((intent3.putExtra("id", userId)), 120);
                break;
            case R.id.Upload_tran_image:
                if ("已上传".equals(tran_tv.getText().toString())){
                    return;
                }
                // For vehicle owners, the transport upload waits on the vehicle license. While the
                // license label still shows the prompt text, a toast appears and nothing opens.
                // The check compares against the prompt text, so any other label text lets the tap
                // through.
                if (is_own_vehile == 1){ //有车
                    if ("请点击上传".equals(ply_tv.getText().toString())){
                        ToastUtils.show("请先上传行驶证");
                        return;
                    }
                }
                if (!StringUtil.isFastClick()){
                    return;
                }
                Intent intent4 = new Intent(AttestationNewTwoActivity.this, UploadTranSportActivity.class);
                startActivityForResult((intent4.putExtra("id", userId)), 120);
                break;
            case R.id.confrim_attestation:

                // Submission needs the id card and the driver license, plus the vehicle license
                // only when is_own_vehile is 1. The first missing one gets a long toast and ends
                // the click.
                if (!"已上传".equals(card_tv.getText().toString())){
                    UAToast.showLongToast(AttestationNewTwoActivity.this,"请上传身份证照片");
                    return;
                }

                if (!"已上传".equals(driver_tv.getText().toString())){
                    UAToast.showLongToast(AttestationNewTwoActivity.this,"请上传驾驶证照片");
                    return;
                }

                if (is_own_vehile == 1) { // 有车
                    if (!"已上传".equals(ply_tv.getText().toString())) {
                        UAToast.showLongToast(AttestationNewTwoActivity.this, "请上传行驶证照片");
                        return;
                    }
                }
                showHintDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch uses the result code each upload screen sets: 1 id card, 2 driver license, 3
        // vehicle license, 4 nvq, 5 transport. A label changes only when data is present and its
        // extra is 1, so a cancelled screen (result 0) or a missing extra leaves the label as it
        // was.
        switch (resultCode) {
            case 1:
                if (data != null) {
                    int id_font = data.getIntExtra("id_font", 0);
                    if (id_font == 1) {
                        card_tv.setText("已上传");
                    }
                }
                break;
            case 2:
                if (data != null) {
                    int driver_font = data.getIntExtra("driver_font", 0);
                    if (driver_font == 1) {
                        driver_tv.setText("已上传");
                    }
                }
                break;
            case 3:
                if (data != null) {
                    int fly_font = data.getIntExtra("fly_font", 0);
                    if (fly_font == 1) {
                        ply_tv.setText("已上传");
                    }
                }
                break;
            case 4:
                if (data != null) {
                    int nvq_font = data.getIntExtra("nvq_font", 0);
                    if (nvq_font == 1) {
                        nvq_tv.setText("已上传");
                    }
                }
                break;
            case 5:
                if (data != null) {
                    int tran_font = data.getIntExtra("tran_font", 0);
                    if (tran_font == 1) {
                        tran_tv.setText("已上传");
                    }
                }
                break;

            default:
                break;
        }
    }

    private void showHintDialog() {
        // The dialog is built once and reused, so a second submit shows the same dialog rather
        // than adding another callback.
        if (dialog == null) {
            // The server update runs only from the dialog's button, after the success text has
            // already been shown.
            dialog = new NormalDialog(this,() -> {
                updateConducteur(userId);
            });
            dialog.setContent("您的认证资料已经提交成功，请耐心等待客服人员与您联系");
            dialog.setContentImg(R.mipmap.dialog_logo_sccuess);
            dialog.setPositText("知道了");
        }
        dialog.show();
    }

    private void updateConducteur(String driverId){
        // On success the login screen opens and this one finishes. On failure dismissDia runs
        // before the message is toasted, and msg + "" turns a null message into printable text.
        APIInterface.getInstall().updateConducteur(driverId, new BaseObserver<BaseResponse>(AttestationNewTwoActivity.this,true) {
            @Override
            protected void onSuccess(BaseResponse bean) {
                startActivity(new Intent(AttestationNewTwoActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            protected void onFailure(String msg, boolean isNetError) {
                dismissDia();
                UAToast.showToast(AttestationNewTwoActivity.this, msg + "");
            }
        });
    }

}
