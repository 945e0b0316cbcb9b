/*
 * Lets a driver publish a route by picking a seat count and optional stops, then sends it to the
 * server. initData copies the route's ends, id, departure time, coordinates and a comma-separated
 * stop list from the launching intent. initView draws one radio button per seat from the stored
 * seat total and one checkbox per stop. Their listeners keep seating_count and lists current. A
 * tap on next turns that state into a parameter map for SetRoute. On success, a dialog shows the
 * server's message. Confirming it closes this screen and the route-setting screen and broadcasts a
 * refresh.
 */
package net.fenrito.app.way;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAActivityManager;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.dialog.NormalDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteSetMoreSeatsActivity extends BaseFragmentActivity {

    private String startStr;
    private String endStr;
    private String lineId;
    private String time;
    private String origin_longitude = "";
    private String origin_latitude = "";
    private String destination_longitude = "";
    private String destination_latitude = "";
    private String spot = "";
    /**
     * Labels of the checked stop checkboxes, in the order they were ticked. Unticking removes the
     * first equal label.
     */
    private final List<String> lists = new ArrayList<>();
    private final StringBuilder sb = new StringBuilder();
    /**
     * Holds the id of the checked radio button, which equals its seat number. Zero means nothing
     * is chosen yet.
     */
    private int seating_count = 0;
    private NormalDialog dialog;
    /**
     * Reused on every next tap, so it is emptied before each fill.
     */
    private final JSONArray jsonArray = new JSONArray();

    @Override
    public int getLayoutId() {
        return R.layout.activity_route_set_more_seats;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        startStr = intent.getStringExtra("start");
        endStr = intent.getStringExtra("end");
        lineId = intent.getStringExtra("id");
        time = intent.getStringExtra("time");
        origin_longitude = intent.getStringExtra("origin_longitude");
        origin_latitude = intent.getStringExtra("origin_latitude");
        destination_longitude = intent.getStringExtra("destination_longitude");
        destination_latitude = intent.getStringExtra("destination_latitude");
        spot = intent.getStringExtra("spot");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.routeset_activity);
        LinearLayout spot_linear = findViewById(R.id.spot_linear);
        RadioGroup radio_group = findViewById(R.id.radio_group);
        // If the stored total is 0 or absent, the loop adds no buttons and seating_count stays 0.
        // Next then only shows the toast.
        int login_seating = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_seating", 0);

        // One radio button per seat; its id is the seat count it stands for
        for (int i = 1; i <= login_seating; i++) {

            RadioButton radioButton = new RadioButton(this);

            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.seat_selector);
            radioButton.setText(i + "");
            radioButton.setTextSize(14);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextColor(getResources().getColor(R.color.white));
            radioButton.setId(i);


            // The width, height and left margin are pixel values, not dp.
            RadioGroup.LayoutParams RBparams = new RadioGroup.LayoutParams(81, 60);
            RBparams.gravity = Gravity.CENTER;
            RBparams.setMargins(30, 0, 0, 0);
            radio_group.addView(radioButton, RBparams);
        }

        radio_group.setOnCheckedChangeListener((radioGroup, checkedId) -> seating_count = checkedId);

        // For spot "Park-3,Mall-5" this makes checkboxes labelled "Park" and "Mall". An entry
        // without "-" shows whole.
        String[] split1 = this.spot.split(",");
        if (split1.length > 0) {
            for (String s : split1) {
                View view = View.inflate(this, R.layout.item_spot, null);
                CheckBox hx_cb = view.findViewById(R.id.hx_cb);
                hx_cb.setText(s.split("-")[0]);
                hx_cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        lists.add(buttonView.getText().toString());
                    } else {
                        lists.remove(buttonView.getText().toString());
                    }
                });

                spot_linear.addView(view);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.head_img_left, R.id.next_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.next_btn:
                // A toast asks the user to pick at least one seat, and nothing is sent.
                if (seating_count == 0) {
                    UAToast.showToast(this, "至少选择一个座位");
                    return;
                }

                Map<String, String> map = new HashMap<>();
                map.put("origin", startStr);
                map.put("Destination", endStr);
                // The builder is a field, so it is cleared to keep an earlier tap's stops out.
                // Ticking Park then Mall gives "Park,Mall," with a trailing comma.
                sb.setLength(0);
                if (lists.size() > 0) {
                    for (String spot : lists) {
                        sb.append(spot).append(",");
                    }
                    map.put("spot", sb.toString());
                } else {
                    map.put("spot", "");
                }

                // Removing from the end keeps the indexes still to be removed valid.
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    jsonArray.remove(i);
                }
                // For seating_count 3 this yields [{"0":"0"},{"1":"0"},{"2":"0"}]: one object per
                // seat, keyed by seat index, each valued "0".
                for (int i = 0; i < seating_count; i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(i + "", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
                map.put("seats_details", jsonArray.toString());

                map.put("line_id", lineId);
                map.put("seating_count", seating_count + "");
                map.put("DepartTime", time);
                // The stored login id defaults to 0 when absent and is sent as text.
                map.put("conducteur_id", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");

                map.put("origin_longitude", origin_longitude);
                map.put("origin_latitude", origin_latitude);
                map.put("destination_longitude", destination_longitude);
                map.put("destination_latitude", destination_latitude);


                SetRoute(map);

                break;
        }
    }

    private void SetRoute(Map<String, String> params) {
        APIInterface.getInstall().SetRoute(params, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse data) {
                // The server's message is shown in the dialog for any response that reaches
                // onSuccess.
                showError(data.getMsg());
            }


            @Override
            protected void onFailure(String msg, boolean enError) {
                UAToast.showToast(RouteSetMoreSeatsActivity.this, msg);
            }
        });
    }

    private void showError(String msg) {

        // The dialog is built and filled only once. Later calls show it again with the first
        // message.
        if (dialog == null) {
            // Confirming removes RouteSetActivity through the activity manager and broadcasts type
            // 6 to the work-bench receiver action. It then dismisses the dialog and finishes this
            // screen.
            dialog = new NormalDialog(this, () -> {
                UAActivityManager.pop(RouteSetActivity.class);
                sendBroadcast(new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver") {{
                    putExtra("type", 6);
                }});
                dialog.dismiss();
                finish();
            });
            dialog.setContent(msg);
            dialog.setContentImg(R.mipmap.dialog_logo_error);
            dialog.setPositText("确认");
        }
        dialog.show();
    }
}
