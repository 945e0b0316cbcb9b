/*
 * Shows one activity's details: its title and period at the top, and below them a month-filtered,
 * paged list of award records with a total count. The activity id comes from the launching intent
 * and the user id from saved preferences, and both go into JSON POST bodies. The list request
 * takes a month and a cursor id. A cursor of "0" means the first page, which replaces the shared
 * datas list, and any other id appends the next page. Pull-to-refresh and picking a month both
 * restart at the first page, while load-more continues from the last loaded record.
 */
package net.fenrito.app.driveraward;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.driveraward.adapter.MoveAwardAdapter;
import net.fenrito.app.driveraward.bean.MoveAwardBean;
import net.fenrito.app.driveraward.bean.MoveAwardTitleBean;
import net.fenrito.app.http.Request;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.SwipeRefreshView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoveAwardActivity extends BaseFragmentActivity implements View.OnClickListener, SwipeRefreshView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private int activity_id;
    private TextView tv_name, tv_time, tv_date, tv_person;
    private RecyclerView recycler;
    private MoveAwardAdapter adapter;
    private List<MoveAwardBean.DataBean> datas;
    private SwipeRefreshView refreshLayout;
    private ImageView head_img_left;
    private LinearLayout ll_date;
    /**
     * Month filter sent as create_time. initView sets it without zero padding, for example 2020-3,
     * while the month picker produces 2020-03.
     */
    private String time = "";
    private int user_id;

    @Override
    public void initData() {
        super.initData();
        // Falls back to 0 when the launching intent carries no activity_id.
        activity_id = getIntent().getIntExtra("activity_id", 0);
        // Falls back to 0 when no login_id has been saved.
        user_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("活动详情");
        datas = new ArrayList<>();
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_person = (TextView) findViewById(R.id.tv_person);
        refreshLayout = (SwipeRefreshView) findViewById(R.id.refreshLayout);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MoveAwardAdapter(this);
        recycler.setAdapter(adapter);
        head_img_left = (ImageView) findViewById(R.id.head_img_left);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark, android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
                android.R.color.holo_purple);
        refreshLayout.setItemCount(20);
        refreshLayout.measure(0, 0);
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH counts from 0, so March reads 2 and becomes 3; the label then shows
        // 2020年03月 and time becomes 2020-3.
        int MonthValue = c.get(Calendar.MONTH) + 1;
        int Year = c.get(Calendar.YEAR);
        if (MonthValue < 10) {
            tv_date.setText(Year + "年0" + MonthValue + "月");
        } else {
            tv_date.setText(Year + "年" + MonthValue + "月");
        }
        time = Year + "-" + MonthValue;
        // The header and the first list page load in parallel, and each callback calls dismissDia
        // on its own.
        getMoveAward();
        getMoveAwardList(time, "0");
    }

    @Override
    public void initListener() {
        super.initListener();
        head_img_left.setOnClickListener(this);
        ll_date.setOnClickListener(this);
    }

    //返回头部参数接口
    private void getMoveAward() {
        Gson gson = new Gson();
        HashMap<String, String> map = new HashMap<>();
        // The map holds strings only, so ids are sent as JSON strings, for example
        // {"activity_id":"12"}.
        map.put("activity_id", activity_id + "");
        String data = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data);
        Request.getCallJava().getMoveAward(requestBody).enqueue(new Callback<MoveAwardTitleBean>() {

            @Override
            public void onResponse(Call<MoveAwardTitleBean> call, Response<MoveAwardTitleBean> response) {
                // Dismissed before the null check, so the loading dialog goes away even when the
                // body is missing.
                dismissDia();
                if (response.body() == null) {
                    return;
                }
                // Only code 200 fills the header; any other code shows the server's message
                // instead.
                if (response.body().getCode() == 200) {
                    tv_name.setText(response.body().getData().getActivity_title());
                    tv_time.setText(response.body().getData().getActivity_time());
                } else {
                    UAToast.showToast(MoveAwardActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<MoveAwardTitleBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(MoveAwardActivity.this, t.getMessage());
            }
        });
    }

    //返回列表接口
    private void getMoveAwardList(String date, final String id) {
        Gson gson = new Gson();
        HashMap<String, String> map = new HashMap<>();
        map.put("activity_id", activity_id + "");
        map.put("create_time", date);
        map.put("user_id", user_id + "");
        // Paging cursor: "0" asks for the first page, and any other value is the id of the last
        // record already shown.
        map.put("id", id);
        String data = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data);
        Request.getCallJava().getMoveAwardList(requestBody).enqueue(new Callback<MoveAwardBean>() {

            @Override
            public void onResponse(Call<MoveAwardBean> call, Response<MoveAwardBean> response) {
                dismissDia();
                if (response.body() == null) {
                    // Also stops the spinner on this early return, so a pull-to-refresh does not
                    // keep spinning.
                    refreshLayout.setRefreshing(false);
                    return;
                }
                if (response.body().getCode() == 200) {
                    // A first-page response replaces the list, and later pages are appended to it.
                    if ("0".equals(id)) {
                        datas.clear();
                    }
                    datas.addAll(response.body().getData());
                    // row_num is the total count reported by the server, not the size of the page
                    // just loaded.
                    tv_person.setText("共推荐" + response.body().getRow_num() + "人");
                    adapter.setData(datas);
                } else {
                    UAToast.showToast(MoveAwardActivity.this, response.body().getMsg());
                }
                // Reached after both success and error codes, so the refresh indicator stops in
                // either case.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<MoveAwardBean> call, Throwable t) {
                dismissDia();
                refreshLayout.setRefreshing(false);
                UAToast.showToast(MoveAwardActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.head_img_left) {
            finish();
        } else if (viewId == R.id.ll_date) {
            // The pattern zero-pads the month, so March 2020 gives 2020-03, which split turns into
            // 2020 and 03 for the label 2020年03月.
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

            new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    time = sdf.format(date);
                    tv_date.setText(time.split("-")[0] + "年" + time.split("-")[1] + "月");
                    // A newly chosen month restarts at the first page, replacing the previous
                    // month's records.
                    getMoveAwardList(time, "0");
                }
            }).setType(new boolean[]{true, true, false, false, false, false})
                    .setLabel("年", "月", "", "", "", "").build().show();
        }
    }

    @Override
    public void onLoadMore() {
        // Needs at least one loaded record, because the cursor is the id of the last one in datas;
        // if that record's id is 87, the request sends id "87".
        getMoveAwardList(time, datas.get(datas.size() - 1).getId() + "");
        // The loading flag is cleared right after the request is sent, before its response
        // arrives.
        refreshLayout.setLoading(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page for the month currently chosen.
        getMoveAwardList(time, "0");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_move_award;
    }
}
