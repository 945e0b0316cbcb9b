/*
 * Lists the queue places of the driver's city and lets the driver join or leave a place's queue.
 * Each resume fetches the driver's remaining priority count and the places. Each place's scope
 * JSON is turned into LatLng polygons, then the driver's own queue status is fetched and merged in
 * before the adapter gets the list. Tapping a row either joins, with a body built by putMap, or
 * leaves after a confirm dialog, and either success reloads the places-and-status chain. Tapping a
 * row's map opens LineUpMapActivity with that place's polygons and title.
 */
package net.fenrito.app.main;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.http.Request;
import net.fenrito.app.login.bean.LoginUserBean;
import net.fenrito.app.main.adapter.LineUpAdapter;
import net.fenrito.app.main.bean.FirstCountBean;
import net.fenrito.app.main.bean.LineUpBean;
import net.fenrito.app.main.bean.LineUpUserBean;
import net.fenrito.app.trip.bean.CarpoolingBaseBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.SwipeRefreshView;
import net.fenrito.app.view.dialog.NormalDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 排队管理
 **/
public class LineUpActivity extends BaseFragmentActivity implements LineUpAdapter.OnItemClickListener, LineUpAdapter.OnMapItemClickListener {

    /**
     * Driver id from the "login_id" preference, 0 when absent; it is sent by the leave, status,
     * join and count requests.
     */
    private int user_id;
    private SwipeRefreshView refreshLayout;
    /**
     * City id from "login_user_city_id" (0 when absent), used only to query the places.
     */
    private int is_city_id;

    //Java类型的排队数据
    private List<LineUpBean.DataBean> data;
    /**
     * The driver's own queue entries; they are used only to mark matching places in data and are
     * never given to the adapter.
     */
    private List<LineUpUserBean.DataBean> dataUser;
    private LineUpAdapter adapter;
    /**
     * Stays -1 until getCount succeeds; putMap treats only values above 0 as remaining priority
     * orders, so -1 or a failed count yields priority 0.
     */
    private int surplus_count = -1;

    @Override
    public void initView() {
        super.initView();
        setTitle("排队管理");
        data = new ArrayList<>();
        dataUser = new ArrayList<>();
        RecyclerView trip_list = findViewById(R.id.trip_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        trip_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is given the same data list later through setData, and its positions are
        // used as indexes into data.
        trip_list.setAdapter(adapter = new LineUpAdapter(this));
        adapter.setOnItemClickListener(this);
        adapter.setOnMapItemClickListener(index -> {
            // A false result from isFastClick ends the tap here, so rapid repeated taps open only
            // one map screen.
            if (!StringUtil.isFastClick()) {
                return;
            }
            // The polygons built in getCitySpecialPlace go as a Serializable extra under
            // "map_scope", which LineUpMapActivity casts back to List<List<LatLng>>.
            startActivity(new Intent(this, LineUpMapActivity.class).putExtra("map_scope", (Serializable) data.get(index).getPolygons()).putExtra("title_name", data.get(index).getTitle()));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The two requests run independently; the count matters only when a later join builds its
        // priority field.
        getCount();
        getCitySpecialPlace();
    }

    @Override
    public void initData() {
        super.initData();
        user_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
        is_city_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_city_id", 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_line_up;
    }

    @Override
    public void initListener() {
        super.initListener();

        findViewById(R.id.head_img_left).setOnClickListener(this);
        // Pull-to-refresh reruns only the places request, which chains the status request; the
        // priority count is not refreshed here.
        refreshLayout.setOnRefreshListener(() -> getCitySpecialPlace());
    }

    /**
     * 获取排队的数据
     * <p>
     * Java版本的排队接口
     */
    private void getCitySpecialPlace() {
        Request.getCallJava().getCitySpecialPlace(is_city_id, 1).enqueue(new Callback<LineUpBean>() {
            @Override
            public void onResponse(Call<LineUpBean> call, Response<LineUpBean> response) {
                // Retrofit gives a null body for a non-success HTTP status; the spinner is stopped
                // here because the return skips the stop at the end.
                if (response.body() == null) {
                    refreshLayout.setRefreshing(false);
                    UAToast.showToast(LineUpActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    // The list is replaced in place, so the adapter and index-based callbacks keep
                    // referring to this same object.
                    data.clear();
                    data.addAll(response.body().getData());

                    // Each scope entry i holds its ring at [i][0], and each point is [lng, lat];
                    // e.g. [[[[120.1,30.2],[120.2,30.2],[120.2,30.3]]]] gives one polygon with
                    // LatLng(30.2,120.1) first.
                    for (LineUpBean.DataBean dataBean : data) {
                        JSONArray scope = dataBean.getScope();
                        // A malformed or null scope stops that place only: the error is logged,
                        // the polygons built so far (possibly none) stay, and the loop moves to
                        // the next place.
                        try {
                            dataBean.setPolygons(new LinkedList<>());
                            for (int i = 0; i < scope.size(); i++) {
                                JSONArray array = scope.getJSONArray(i).getJSONArray(0);
                                List<LatLng> polygon = new LinkedList<>();
                                for (int i1 = 0; i1 < array.size(); i1++) {
                                    // 每个点为 [经度, 纬度]
                                    JSONArray point = array.getJSONArray(i1);
                                    polygon.add(new LatLng(point.getDouble(1), point.getDouble(0)));
                                }
                                dataBean.getPolygons().add(polygon);
                            }
                        } catch (Exception e) {
                            Logger.e(LineUpBean.class.getSimpleName(), e.getMessage(), e);
                        }
                    }

                    // Logs the first place's parsed polygons as JSON, only when at least one place
                    // came back.
                    if (!data.isEmpty()) {
                        Logger.e(LineUpActivity.class.getSimpleName(), JSON.toJSONString(data.get(0).getPolygons()));
                    }

                    // The status request starts only after the places are stored so its ids can be
                    // matched; the adapter is not updated unless that request succeeds.
                    getDriverSpecialPlaceStatusByDriverId();
                } else {
                    UAToast.showToast(LineUpActivity.this, response.body().getMsg());
                }

                // Reached on both code 200 and a non-200 code, so the spinner always stops once a
                // body arrived.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<LineUpBean> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                UAToast.showToast(LineUpActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 司机确认离开
     * <p>
     * Java版本的排队接口
     */
    private void driverLeaveSpecialPlace(int index) {
        // The index is read against data when the request is sent, so it must still point at the
        // row the dialog was opened for.
        Request.getCallJava().driverLeaveSpecialPlace(data.get(index).getId(), user_id).enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                if (response.body() == null) {
                    UAToast.showToast(LineUpActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    // Reloading the places rebuilds every join flag, so the left place shows as
                    // not joined again.
                    getCitySpecialPlace();
                } else {
                    UAToast.showToast(LineUpActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                UAToast.showToast(LineUpActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 获取当前司机的排队数据
     * <p>
     * Java版本的排队接口
     */
    private void getDriverSpecialPlaceStatusByDriverId() {
        Request.getCallJava().getDriverSpecialPlaceStatusByDriverId(user_id).enqueue(new Callback<LineUpUserBean>() {
            @Override
            public void onResponse(Call<LineUpUserBean> call, Response<LineUpUserBean> response) {
                if (response.body() == null) {
                    UAToast.showToast(LineUpActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    dataUser.clear();
                    dataUser.addAll(response.body().getData());

                    // Each queue entry is compared with each place by id using equals. For
                    // example, an entry with id 7, index 2 and size 10 sets place 7 to joined,
                    // join_size 3 and size 10.
                    for (int i = 0; i < dataUser.size(); i++) {
                        for (int j = 0; j < data.size(); j++) {
                            if (data.get(j).getId().equals(dataUser.get(i).getId())) {
                                data.get(j).setJoin(true);
                                data.get(j).setJoin_size(dataUser.get(i).getIndex() + 1);
                                data.get(j).setSize(dataUser.get(i).getSize());
                            }
                        }
                    }
                    // Only here does the adapter receive the merged list; places with no matching
                    // entry keep the values parsed from the places response.
                    adapter.setData(data);
                } else {
                    UAToast.showToast(LineUpActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<LineUpUserBean> call, Throwable t) {
                UAToast.showToast(LineUpActivity.this, t.getMessage());
            }
        });
    }


    /**
     * 司机加入排队列表
     * <p>
     * Java版本的排队接口
     */
    private void driverJoinSpecialPlace(int index) {
        Gson gson = new Gson();
        // A null map means putMap already showed an error toast, so no join request is sent.
        Map<String, Object> map = putMap();
        if (null != map) {
            String json = gson.toJson(map);
            // The map is sent as a UTF-8 JSON body, while the place id is passed as a separate
            // argument of the call.
            RequestBody requestBody = RequestBody.create(json, MediaType.parse("application/json;charset=UTF-8"));
            Request.getCallJava().driverJoinSpecialPlace(requestBody, data.get(index).getId()).enqueue(new Callback<CarpoolingBaseBean>() {
                @Override
                public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                    if (response.body() == null) {
                        UAToast.showToast(LineUpActivity.this, response.message());
                        return;
                    }
                    if (response.body().getCode() == 200) {
                        getCitySpecialPlace();
                    } else {
                        UAToast.showToast(LineUpActivity.this, response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                    UAToast.showToast(LineUpActivity.this, t.getMessage());
                }
            });
        }
    }

    /**
     * 整理请求单数据
     */
    private Map<String, Object> putMap() {
        // Builds the join body from the stored business selections, driver and city ids, service
        // type, location, device info and priority. Any exception shows a toast and returns null.
        try {
            // 选中业务的id值
            StringBuilder model_ids = new StringBuilder();
            // 选中的业务类型id值
            StringBuilder car_type = new StringBuilder();
            List<LoginUserBean.ConducteurBean.Business> business_list = SharePreferenceUtil.getBean(BaseApplication.getInstance(), "login_user_info", "");
            // Selected business ids are joined by commas with none after the last list item. For
            // example, flags true,true,false on ids 3,5,8 give "3,5,", whose trailing empty piece
            // split drops.
            for (int i = 0; i < business_list.size(); i++) {
                if (business_list.get(i).getBusiness_id_flag()) { // 当前业务被选中
                    if (i != business_list.size() - 1) { // 不是最后一个
                        model_ids.append(business_list.get(i).getBusiness_id());
                        model_ids.append(",");
                    } else { // 是最后一个，不需要拼逗号
                        model_ids.append(business_list.get(i).getBusiness_id());
                    }
                }
            }
            // Type ids are collected from every business, whether or not that business itself is
            // selected, and each is followed by a comma.
            for (int i = 0; i < business_list.size(); i++) {
                if (business_list.get(i).getBusiness_type() != null && business_list.get(i).getBusiness_type().size() != 0) { // 当前业务有业务类型
                    for (int j = 0; j < business_list.get(i).getBusiness_type().size(); j++) {
                        if (business_list.get(i).getBusiness_type().get(j).getBusiness_type_flag()) {
                            // 当前业务类型被选中
                            car_type.append(business_list.get(i).getBusiness_type().get(j).getBusiness_type_id());
                            car_type.append(",");
                        }
                    }
                }
            }
            // 去掉最后一个逗号; with no selected type there is none, and no type is sent.
            if (car_type.length() > 0) car_type.deleteCharAt(car_type.lastIndexOf(","));

            // 数据重新组装
            List<Integer> car_bean = new ArrayList<>();
            List<Integer> business_type_bean = new ArrayList<>();
            String s1 = model_ids.toString();
            String s2 = car_type.toString();

            // With no selected business s1 is empty, split yields one empty string, and
            // Integer.valueOf then throws, so the catch returns null and no join is sent.
            String[] array = s1.split(",");
            // An empty type string is mapped to no elements so that no selected type gives an
            // empty list instead of a parse error.
            String[] car_type_array = s2.isEmpty() ? new String[0] : s2.split(",");

            for (String aArray : array) {
                car_bean.add(Integer.valueOf(aArray));
            }
            for (String aCar_type_array : car_type_array) {
                business_type_bean.add(Integer.valueOf(aCar_type_array));
            }

            Map<String, Object> map = new HashMap<>();

            // The selected business ids go under "carType" and the selected type ids under
            // "businessType".
            map.put("carType", car_bean);
            map.put("businessType", business_type_bean);
            map.put("userID", user_id);
            map.put("cityID", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_city_id", 0));
            map.put("companyID", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_company_id", 0));

            List<Integer> servicePush = new ArrayList<>();
            // OrderModel 2 sends service types [1, 2], 1 sends [1], and any other value sends [2].
            if (StringUtil.OrderModel == 2) {
                servicePush.add(1);
                servicePush.add(2);
            } else if (StringUtil.OrderModel == 1) {
                servicePush.add(1);
            } else {
                servicePush.add(2);
            }

            map.put("serviceType", servicePush);

            // The location keys are added only when the application has a current LatLng;
            // otherwise the body has no lat or lng.
            if (null != BaseApplication.getInstance().getLatLng()) {
                // 当前经纬度
                map.put("lat", BaseApplication.getInstance().getLatLng().latitude);
                map.put("lng", BaseApplication.getInstance().getLatLng().longitude);
            }

            // 机型版本信息
            map.put("version", "Android," + Build.VERSION.RELEASE + "," + Build.BRAND + "," + Build.MODEL + "," + StringUtil.getVersionName(BaseApplication.getInstance()));
            // Priority is 1 only when "cb_first" is 1 and the fetched surplus_count is above 0; in
            // every other case it is 0.
            if (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_first", 0) == 1) { // 优单用户
                if (surplus_count > 0) { // 优单有剩余单量
                    map.put("priority", 1);
                } else {
                    map.put("priority", 0);
                }
            } else {
                map.put("priority", 0);
            }

            return map;
        } catch (Exception e) {
            // Covers parse errors and any other failure while reading the stored selections; the
            // caller treats the null result as "send nothing".
            ToastUtils.show("系统异常，请重试");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询当前登陆司机剩余的单量值
     */
    private void getCount() {
        // The driver id is sent as a string; only a success updates surplus_count.
        APIInterface.getInstall().getFirstDataCount(user_id + "", new BaseObserver<FirstCountBean>(this, false) {
            @Override
            protected void onSuccess(FirstCountBean bean) {
                surplus_count = bean.getSurplus_count();
            }

            // Failures are ignored, so surplus_count keeps its earlier value (-1 if no fetch ever
            // succeeded).
            @Override
            protected void onFailure(String mesg, boolean cutoff) {

            }
        });
    }

    /**
     * A row tap on a place the driver is already queued at asks to leave; any other row joins
     * directly.
     */
    @Override
    public void onClick(int position) {
        if (!StringUtil.isFastClick()) {
            return;
        }

        if (data.get(position).isJoin()) { // 如果当前司机已添加
            leaveDialog(position);
        } else {
            driverJoinSpecialPlace(position);
        }
    }

    /**
     * 取消排队弹窗
     */
    private void leaveDialog(int position) {
        // Confirming the dialog runs the leave request for the same position that opened it.
        NormalDialog normalDialog = new NormalDialog(LineUpActivity.this, () -> driverLeaveSpecialPlace(position));
        normalDialog.setContent("确定取消排队吗？");
        normalDialog.showDouble(true);
        normalDialog.setContentImg(R.mipmap.dialog_logo_error);
        normalDialog.setPositText("确定");
        normalDialog.show();
    }

}
