/*
 * Collects a passenger name, phone number and destination, then posts a trip that starts from the
 * app's current address and location. The destination comes from DestinationActivity: tapping the
 * destination row starts it with request code 1001, and onActivityResult stores the returned name
 * and coordinates. Sending goes ahead only when name, phone and destination are all filled and the
 * phone passes StringUtil.isPhoneNumber. On success the screen opens the trip view for the new
 * order, sends an arrival message and an order broadcast, then closes.
 */
package net.fenrito.app.way;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Objects;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.constant.OrderClassificationEnum;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.trip.OnTheWayActivity;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.way.bean.ReleaseItineraryBean;

public class ReleaseItineraryActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView Iv_Head_Img_Left;
    private LinearLayout ll_destination;
    private EditText Et_Name;
    private EditText Et_Phone;
    private TextView Et_ZhongDian;
    private Button Bt_Send;

    /**
     * Empty until a destination is returned; while destination_name is empty, sending is refused.
     */
    private String destination_lat = "";//目标地点  纬度
    private String destination_lon = "";//目标地点  经度
    private String destination_name = "";//目标地址名称

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_itinerary;
    }

    @Override
    public void initView() {
        super.initView();
        TextView title_content = findViewById(R.id.title_content);
        title_content.setText("发布行程");
        Iv_Head_Img_Left = findViewById(R.id.head_img_left);
        ll_destination = findViewById(R.id.ll_destination);
        EditText et_qi_ed = findViewById(R.id.et_qi);
        Et_ZhongDian = findViewById(R.id.et_zhong);
        Et_Name = findViewById(R.id.et_name);
        Et_Phone = findViewById(R.id.et_phone);
        Bt_Send = findViewById(R.id.bt_send);
        //起点
        et_qi_ed.setText(BaseApplication.getInstance().address);
        // The start point is fixed to the app's stored address and cannot be edited.
        et_qi_ed.setEnabled(false);
    }

    @Override
    public void initListener() {
        super.initListener();
        Bt_Send.setOnClickListener(this);
        Iv_Head_Img_Left.setOnClickListener(this);
        ll_destination.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.bt_send == id) {
            // Trimmed, so input made only of spaces counts as empty.
            String name = Et_Name.getText().toString().trim();
            String phone = Et_Phone.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(destination_name)) {
                Toast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
            } else if (!StringUtil.isPhoneNumber(phone)) {
                Toast.makeText(getApplicationContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
            } else {
                //发布行程
                itinerarySend(destination_name, name, phone);
            }
        } else if (R.id.head_img_left == id) {
            finish();
        } else if (R.id.ll_destination == id) {
            //目的地
            startActivityForResult(new Intent(this, DestinationActivity.class), 1001);
        }

    }

    //行程发送
    private void itinerarySend(String destination_name, String name, String phone) {
        APIInterface.getInstall()
                .itinerarySend(
                        SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "",
                        BaseApplication.getInstance().address,
                        String.valueOf(Objects.requireNonNull(BaseApplication.getInstance().getLatLng()).longitude),
                        String.valueOf(BaseApplication.getInstance().getLatLng().latitude),
                        destination_name,
                        destination_lon,
                        destination_lat,
                        name,
                        phone,
                        new BaseObserver<ReleaseItineraryBean>(getApplicationContext(), false) {
                            @Override
                            protected void onSuccess(ReleaseItineraryBean releaseItineraryBean) {
                                // Opens the trip screen with the returned order id, and the
                                // classification is converted through
                                // OrderClassificationEnum.valueOf.
                                Intent intent = OnTheWayActivity.createOnTheWayActivityIntent(ReleaseItineraryActivity.this, OnTheWayActivity.OnTheWayActivityIntentExtraEntity.builder()
                                        //订单id
                                        .orderId(releaseItineraryBean.getOrder_id())
                                        .classification(OrderClassificationEnum.valueOf(releaseItineraryBean.getClassification()))
                                        .flag(0)
                                        .appRaiseFlag(1)
                                        .build());
                                startActivity(intent);
                                //乘客到达起点
                                IMSendStatueUtils.getInstance().sendArriveOrigin("U" + releaseItineraryBean.getUser_id() + "," + releaseItineraryBean.getOrder_id());
                                //发送订单广播
                                Intent data = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
                                data.putExtra("type", 39);
                                sendBroadcast(data);
                                finish();
                            }

                            @Override
                            protected void onFailure(String s, boolean b) {
                                // A failure only shows the message and keeps the screen open, so
                                // the user can send again.
                                UAToast.showToast(getApplicationContext(), s);
                            }
                        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1001, the pair DestinationActivity uses; data is then read as
        // carrying all three extras as Strings.
        if (requestCode == 1001 && resultCode == 1001) {
            //目标地点  纬度
            destination_lat = data.getExtras().getString("destination_lat");
            //目标地点  经度
            destination_lon = data.getExtras().getString("destination_lon");
            //目标地址名称
            destination_name = data.getExtras().getString("destination_name");
            // Only the name is shown; the coordinates are kept for itinerarySend.
            Et_ZhongDian.setText(destination_name);
        }
    }
}
