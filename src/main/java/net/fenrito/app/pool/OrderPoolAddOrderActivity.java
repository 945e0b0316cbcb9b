/*
 * Lets the driver choose rows from the list returned by getWithTripList and submit them with the
 * id passed in as the order_id intent extra. Each onResume fetches the list for the current driver
 * and clears the selection. Tapping a row toggles its choose_flag and rebuilds order_ids, the
 * comma-joined ids of all chosen rows. The next button posts the driver id, that id and order_ids,
 * and the screen closes on a 200 response. Rows can also play a voice note through a single
 * MediaPlayer that is replaced on each play and released on destroy.
 */
package net.fenrito.app.pool;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.Request;
import net.fenrito.app.pool.adapter.OrderPoolAddOrderAdapter;
import net.fenrito.app.pool.bean.OrderPoolStateBean;
import net.fenrito.app.trip.bean.CarpoolingBaseBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//添加乘客
public class OrderPoolAddOrderActivity extends BaseFragmentActivity implements OrderPoolAddOrderAdapter.OnItemClickListener, OrderPoolAddOrderAdapter.OnVoiceClickListener {

    private OrderPoolAddOrderAdapter orderPoolAddOrderAdapter;
    private List<OrderPoolStateBean.DataBean> datas;
    private String user_id = "";
    /**
     * Comma-joined ids of the chosen rows, empty when none are chosen; it is rebuilt on every row
     * tap and reset when the list reloads.
     */
    private String order_ids = "";
    /**
     * Read from the launching intent and sent under the key id in the add request.
     */
    private String order_id = "";
    private MediaPlayer mPlayer;

    @Override
    public void initView() {
        super.initView();

        datas = new ArrayList<>();

        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);

        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        orderPoolAddOrderAdapter = new OrderPoolAddOrderAdapter(this);
        recycler.setAdapter(orderPoolAddOrderAdapter);

        orderPoolAddOrderAdapter.setOnItemClickListener(this);
        orderPoolAddOrderAdapter.setOnVoiceClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        user_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";

        order_id = getIntent().getStringExtra("order_id");

    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.rl_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (R.id.head_img_left == id) {
            finish();
        } else if (R.id.tv_right == id) {
            ToastUtils.show("目前没写");
        } else if (R.id.rl_next == id) {
            // Goes on only when StringUtil.isFastClick() returns true.
            if (!StringUtil.isFastClick()) {
                return;
            }
            // An empty selection never reaches the server; the user is asked to choose an order
            // instead.
            if (TextUtils.isEmpty(order_ids)) {
                ToastUtils.show("请选择订单");
                return;
            }

            getAddTrip();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, which also throws away any earlier selection.
        getOrderPoolStateList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pool_add_order;
    }

    private void getOrderPoolStateList() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("conducteur_id", user_id);
        String str_json = gson.toJson(map);

        retrofit2.Call<OrderPoolStateBean> update = Request.getCallJava().getWithTripList(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str_json));
        update.enqueue(new retrofit2.Callback<OrderPoolStateBean>() {
            @Override
            public void onResponse(Call<OrderPoolStateBean> call, Response<OrderPoolStateBean> response) {
                dismissDia();
                if (response.body() == null) {
                    UAToast.showToast(OrderPoolAddOrderActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    // Clearing order_ids together with datas keeps the selection string in step
                    // with the fresh rows, whose choose_flag comes from the response.
                    datas.clear();
                    order_ids = "";
                    datas.addAll(response.body().getData());
                    orderPoolAddOrderAdapter.setData(datas);
                } else {
                    UAToast.showToast(OrderPoolAddOrderActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<OrderPoolStateBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolAddOrderActivity.this, t.getMessage());
            }
        });
    }

    private void getAddTrip() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("conducteur_id", user_id);
        // id carries the intent extra and order_ids the chosen ids, for example "3,7".
        map.put("id", order_id);
        map.put("order_ids", order_ids);
        String str_json = gson.toJson(map);

        retrofit2.Call<CarpoolingBaseBean> update = Request.getCallJava().getAddTrip(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str_json));
        update.enqueue(new retrofit2.Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) {
                    UAToast.showToast(OrderPoolAddOrderActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    UAToast.showToast(OrderPoolAddOrderActivity.this, "加入成功");
                    // The screen closes only on success; any other code keeps it open with the
                    // selection intact.
                    finish();
                } else {
                    UAToast.showToast(OrderPoolAddOrderActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolAddOrderActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public void onClick(int position) {
        if (!StringUtil.isFastClick()) {
            return;
        }
        // Flips the tapped row's flag, then redraws every row so the new state shows.
        if (datas.get(position).isChoose_flag()) {
            datas.get(position).setChoose_flag(false);
        } else {
            datas.get(position).setChoose_flag(true);
        }
        orderPoolAddOrderAdapter.notifyDataSetChanged();

        // Rebuilt from scratch over all rows, so ids follow list order: chosen ids 3 and 7 give
        // "3,7,", and removing the trailing comma leaves "3,7".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isChoose_flag()) {
                stringBuilder.append(datas.get(i).getId());
                stringBuilder.append(",");
            }
        }
        // An empty builder means no row is chosen, so order_ids becomes empty and the next button
        // refuses to submit.
        if (!TextUtils.isEmpty(stringBuilder)) {
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
            order_ids = stringBuilder.toString();
        } else {
            order_ids = "";
        }
    }

    @Override
    public void onVoiceClick(int position) {
        if (!StringUtil.isFastClick()) {
            return;
        }

        // Stops and releases any earlier clip so that only one player exists at a time.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }

            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }

        // create returns null when the voice URI cannot be prepared, and then nothing plays.
        mPlayer = MediaPlayer.create(OrderPoolAddOrderActivity.this, Uri.parse(datas.get(position).getVoice()));
        if (mPlayer == null) {
            return;
        }
        mPlayer.setLooping(false);
        mPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the screen is destroyed so it does not outlive the activity.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }

            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
