/*
 * Lets the user block any of four seats (A–D), set each open seat's value to -10, 0 or 10, pick
 * stops, and submit the route. initData reads the route from the launching intent and fills the
 * seats list with one bean per seat. initView builds a check box per stop and wires the four
 * spinners. Checking a seat box removes its bean from seats and disables its spinner, and
 * unchecking re-adds it. On submit, each bean still in seats becomes one JSON object, and all are
 * sent with the route to the SetRoute call. A successful reply's message opens a dialog whose
 * confirm closes this flow.
 */
package net.fenrito.app.way;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import net.fenrito.app.way.bean.ABean;
import net.fenrito.app.way.bean.BBean;
import net.fenrito.app.way.bean.CBean;
import net.fenrito.app.way.bean.DBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteSetLessSeatsActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {
    TextView zwDisabled1;
    TextView zwDisabled2;
    TextView zwDisabled3;
    TextView zwDisabled4;
    Button nextBtn;
    private CheckBox cb1, cb2, cb3, cb4;
    private Spinner spinner1, spinner2, spinner3, spinner4;
    /**
     * Starts at 4 with every seat open. Each seat box check subtracts one and each uncheck adds
     * one, so it tracks how many beans are in seats.
     */
    private int seating_count = 4;  // 可选座位数量，默认4个
    private String lineId, startStr, endStr, time,
            origin_longitude = "", origin_latitude = "", destination_longitude = "", destination_latitude = "",spot="";
    private NormalDialog dialog;
    /**
     * Holds the beans of seats still open; blocked seats are removed, so they never reach the
     * request. Re-adding appends at the end: blocking A and then unblocking it leaves the order B,
     * C, D, A, and the JSON array follows that order.
     */
    private  final List<BaseResponse> seats = new ArrayList<>();
    /**
     * Each bean starts at "0", matching the spinner's default entry at position 1.
     */
    private  final ABean aBean = new ABean("0");
    private  final BBean bBean = new BBean("0");
    private  final CBean cBean = new CBean("0");
    private  final DBean dBean = new DBean("0");

    /**
     * Label texts of the checked stop boxes, in the order they were checked.
     */
    private  final List<String> lists = new ArrayList<>();
    /**
     * Reused on each submit; it is emptied before the stop labels are joined.
     */
    private  final StringBuilder sb = new StringBuilder();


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
        seats.add(aBean);
        seats.add(bBean);
        seats.add(cBean);
        seats.add(dBean);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.routeset_activity);
        zwDisabled1 = findViewById(R.id.zw_disabled1);
        zwDisabled2 = findViewById(R.id.zw_disabled2);
        zwDisabled3 = findViewById(R.id.zw_disabled3);
        zwDisabled4 = findViewById(R.id.zw_disabled4);
        nextBtn = findViewById(R.id.next_btn);
        cb1 = findViewById(R.id.rb1);
        cb2 = findViewById(R.id.rb2);
        cb3 = findViewById(R.id.rb3);
        cb4 = findViewById(R.id.rb4);
        spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);
        spinner3 = findViewById(R.id.spinner3);
        spinner4 = findViewById(R.id.spinner4);
        LinearLayout spotLinear =  findViewById(R.id.spot_linear);
        // initView reads spot, which initData sets from the intent, so that value appears only
        // when initData has run first. Each comma-separated entry becomes one check box labelled
        // with the text before its first hyphen: "East-1,West-2" gives boxes "East" and "West".
        String[] spotArr = spot.split(",");
        if(spotArr.length>0){
            for (String sp:spotArr) {
                View spotView = View.inflate(this, R.layout.item_spot, null);
                CheckBox cb = spotView.findViewById(R.id.hx_cb);
                cb.setText(sp.split("-")[0]);
                // Adds the label on check and removes it on uncheck. The label text is the key, so
                // two stops with the same label share one entry's fate.
                cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                   if(isChecked){
                       lists.add(buttonView.getText().toString());
                   }else {
                       lists.remove(buttonView.getText().toString());
                   }
                });
                spotLinear.addView(spotView);
            }
        }
        setSpinner();
    }

    @Override
    public void initListener() {
        super.initListener();
        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);
        cb3.setOnCheckedChangeListener(this);
        cb4.setOnCheckedChangeListener(this);
    }

    /**
     * Shared option list for all four spinners; position 1 ("0") is the default.
     */
    private final String[] arr = new String[]{"-10", "0", "10"};
    private String aStr = "", bStr = "", cStr = "", dStr = "";

    private void setSpinner() {
        ArrayAdapter<String> aAdapter = new ArrayAdapter<>(this,R.layout.item_spin_select, arr);
        aAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(aAdapter);
        spinner1.setSelection(1);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the chosen position back to its value and stores it in the seat's bean,
                // e.g. position 0 sets A to "-10".
                aStr = arr[position];
                aBean.setA(aStr);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> bAdapter = new ArrayAdapter<>(this,R.layout.item_spin_select, arr);
        bAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(bAdapter);
        spinner2.setSelection(1);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bStr = arr[position];
                bBean.setB(bStr);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> cAdapter = new ArrayAdapter<>(this,R.layout.item_spin_select, arr);
        cAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(cAdapter);
        spinner3.setSelection(1);
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cStr = arr[position];
                cBean.setC(cStr);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> dAdapter = new ArrayAdapter<>(this,R.layout.item_spin_select, arr);
        dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner4.setAdapter(dAdapter);
        spinner4.setSelection(1);
        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dStr = arr[position];
                dBean.setD(dStr);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_route_set_less_seats;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.head_img_left, R.id.next_btn})
    public void onViewClicked(View view) {
        // The back arrow just closes this screen; the next button validates, builds the request
        // map and sends it.
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.next_btn:
                // Zero means all four seats are blocked, so there is nothing to offer.
                if (seating_count == 0) {
                    UAToast.showToast(this, "至少选择一个座位");
                    return;
                }

                // seats holds BaseResponse, so each bean's type decides its key. With B blocked
                // and A set to 10, the result is [{"A":"10"},{"C":"0"},{"D":"0"}].
                JSONArray array = new JSONArray();
                for (int i = 0; i < seats.size(); i++) {
                    BaseResponse baseResponse = seats.get(i);
                    JSONObject obj = new JSONObject();
                    try {
                        if (baseResponse instanceof ABean) {
                            obj.put("A", ((ABean) seats.get(i)).getA());
                        } else if (baseResponse instanceof BBean) {
                            obj.put("B", ((BBean) seats.get(i)).getB());
                        } else if (baseResponse instanceof CBean) {
                            obj.put("C", ((CBean) seats.get(i)).getC());
                        } else if (baseResponse instanceof DBean) {
                            obj.put("D", ((DBean) seats.get(i)).getD());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(obj);
                }
                Map<String, String> map = new HashMap<>();
                map.put("origin", startStr);
                map.put("Destination", endStr);
                // Stop labels are joined with a trailing comma, so checking East then West sends
                // "East,West,". With none checked, an empty string is sent.
                if (lists.size()>0){
                    sb.setLength(0);
                    for (String str:lists) {
                        sb.append(str).append(",");
                    }
                    map.put("spot",sb.toString());
                }else {
                    map.put("spot","");
                }
                map.put("seats_details", array.toString());
                map.put("line_id", lineId);
                // Derived from the seat check boxes rather than from the JSON array, though both
                // reflect the same removals.
                map.put("seating_count", seating_count + ""); //可选座位数量
                map.put("DepartTime", time);  // 出发时间
                // The logged-in id comes from shared preferences, falling back to 0 when none is
                // stored, and is sent as text.
                map.put("conducteur_id", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
                map.put("origin_longitude",origin_longitude);
                map.put("origin_latitude",origin_latitude);
                map.put("destination_longitude",destination_longitude);
                map.put("destination_latitude",destination_latitude);

                SetRoute(map);
                break;
            default:
                break;
        }
    }

    private void SetRoute(Map<String, String> map) {
        // The reply is handed to onSuccess or onFailure by BaseObserver. Failure messages, network
        // or otherwise, only show as a toast and leave this screen open.
        APIInterface.getInstall().SetRoute(map, new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse jsonObject) {
                // The server's message on success is shown through the same dialog as errors, with
                // the error logo.
                showError(jsonObject.getMsg());
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(RouteSetLessSeatsActivity.this, msg);
            }
        });
    }

    private void showError(String msg) {
        // The dialog is built once; content, image and button text are set only then. A second
        // showError call reshows the first message instead of the new one.
        if (dialog == null) {
            dialog = new NormalDialog(this, () -> {
                // Confirm pops RouteSetActivity from the activity stack and broadcasts type 6 on
                // the work-bench order action. It then closes the dialog and this screen.
                UAActivityManager.pop(RouteSetActivity.class);
                Intent intent1 = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
                intent1.putExtra("type", 6);
                sendBroadcast(intent1);
                dialog.dismiss();
                finish();
            });
            dialog.setContent(msg);
            dialog.setContentImg(R.mipmap.dialog_logo_error);
            dialog.setPositText("确认");
        }
        dialog.show();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the four seat boxes reach here, through initListener; stop boxes use their own
        // lambda. Checking a seat blocks it: its spinner goes back to "0" and is disabled, its
        // bean leaves seats, and its "disabled" label appears. Unchecking reverses each step.
        switch (buttonView.getId()) {
            case R.id.rb1:
                if (isChecked) {
                    seating_count--;
                    // Resetting to position 1 before disabling returns the seat's selector to "0",
                    // so a later unblock starts from the default.
                    spinner1.setSelection(1);
                    seats.remove(aBean);
                    spinner1.setEnabled(false);
                    zwDisabled1.setVisibility(View.VISIBLE);
                } else {
                    seating_count++;
                    seats.add(aBean);
                    spinner1.setEnabled(true);
                    zwDisabled1.setVisibility(View.GONE);
                }
                break;
            case R.id.rb2:
                if (isChecked) {
                    seating_count--;
                    spinner2.setSelection(1);
                    seats.remove(bBean);
                    spinner2.setEnabled(false);
                    zwDisabled2.setVisibility(View.VISIBLE);
                } else {
                    seating_count++;
                    seats.add(bBean);
                    spinner2.setEnabled(true);
                    zwDisabled2.setVisibility(View.GONE);
                }
                break;
            case R.id.rb3:
                if (isChecked) {
                    seating_count--;
                    spinner3.setSelection(1);
                    seats.remove(cBean);
                    spinner3.setEnabled(false);
                    zwDisabled3.setVisibility(View.VISIBLE);
                } else {
                    seating_count++;
                    seats.add(cBean);
                    spinner3.setEnabled(true);
                    zwDisabled3.setVisibility(View.GONE);
                }
                break;
            case R.id.rb4:
                if (isChecked) {
                    seating_count--;
                    spinner4.setSelection(1);
                    seats.remove(dBean);
                    spinner4.setEnabled(false);
                    zwDisabled4.setVisibility(View.VISIBLE);
                } else {
                    seating_count++;
                    spinner4.setEnabled(true);
                    seats.add(dBean);
                    zwDisabled4.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
