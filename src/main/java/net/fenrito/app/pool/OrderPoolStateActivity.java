/*
 * Lists pool orders waiting to be merged, lets the driver tick rows, and asks the server to merge
 * the ticked orders into one trip. A row tap flips a flag on the shared datas list and then
 * recomputes three values from the whole list: the comma-joined order_ids, the ticked count and
 * the summed money shown. The rl_next click sends order_ids to the merge request; a successful
 * merge opens the trip screen for the returned id and closes this one. onResume reloads the list,
 * and a successful reload clears the selection.
 */
package net.fenrito.app.pool;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.Request;
import net.fenrito.app.pool.adapter.OrderPoolStateAdapter;
import net.fenrito.app.pool.bean.OrderPoolMergeBean;
import net.fenrito.app.pool.bean.OrderPoolStateBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 拼车服务准备 Activity
 */

public class OrderPoolStateActivity extends BaseFragmentActivity implements OrderPoolStateAdapter.OnItemClickListener, OrderPoolStateAdapter.OnVoiceClickListener {

    private OrderPoolStateAdapter orderPoolStateAdapter;
    /**
     * Rows from the latest successful list response; each row carries its own choose flag that the
     * row-tap handler flips.
     */
    private List<OrderPoolStateBean.DataBean> datas;
    // 用户id
    private String user_id = "";
    /**
     * Comma-separated ids of the ticked rows, e.g. "12,15", or empty when none is ticked; the
     * merge button refuses to send while it is empty.
     */
    private String order_ids = "";
    /**
     * Summary labels for the selection: number of ticked rows and their summed money.
     */
    private TextView tv_choose, tv_money;
    // 播放语音
    private MediaPlayer mPlayer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pool_statue;
    }

    @Override
    public void initView() {
        super.initView();
        datas = new ArrayList<>();

        RecyclerView recyclerView = findViewById(R.id.recycler);
        tv_choose = findViewById(R.id.tv_choose);
        tv_money = findViewById(R.id.tv_money);
        recyclerView.setLayoutManager(new LinearLayoutManager(OrderPoolStateActivity.this, LinearLayoutManager.VERTICAL, false));
        orderPoolStateAdapter = new OrderPoolStateAdapter(OrderPoolStateActivity.this);
        recyclerView.setAdapter(orderPoolStateAdapter);
        // Start with an empty selection; both the row-tap handler and each successful reload
        // overwrite these texts.
        tv_money.setText("0.0");
        tv_choose.setText("已选择0人");
        orderPoolStateAdapter.setOnItemClickListener(this);
        // 播放语音
        orderPoolStateAdapter.setOnVoiceClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The stored int id, 0 by default, is turned into a string, e.g. 42 becomes "42", for the
        // request fields.
        user_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.rl_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.tv_right:
                ToastUtils.show("目前没写");
                break;
            case R.id.rl_next:
                // The press is ignored whenever StringUtil.isFastClick() returns false.
                if (!StringUtil.isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(order_ids)) {
                    ToastUtils.show("请选择订单");
                    return;
                }
                // The progress dialog shown here is dismissed in both merge callbacks, success or
                // failure.
                showDia();
                getMergeTrip();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getOrderPoolStateList();
    }

    /**
     * 获取拼车列表（等待拼车）
     */
    private void getOrderPoolStateList() {
        // 创建Gson对象
        Gson gson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        params.put("conducteur_id", user_id);
        // 将HashMap转换为JSON字符串
        String jsonString = gson.toJson(params);
        Call<OrderPoolStateBean> call = Request.getCallJava().getWithTripList(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString));
        // 调用call的异步请求接口
        call.enqueue(new Callback<OrderPoolStateBean>() {
            @Override
            public void onResponse(Call<OrderPoolStateBean> call, Response<OrderPoolStateBean> response) {
                dismissDia();
                // On success the rows are replaced and order_ids plus both labels are reset, since
                // the old selection belonged to the previous rows.
                if (response.body() != null && response.body().getCode() == 200) {
                    datas.clear();
                    datas.addAll(response.body().getData());
                    orderPoolStateAdapter.setData(datas);
                    order_ids = "";
                    tv_money.setText("0.0");
                    tv_choose.setText("已选择0人");
                } else {
                    // A null body, as Retrofit gives for an HTTP error, falls back to the status
                    // message; in this branch the current rows and selection stay as they were.
                    UAToast.showToast(OrderPoolStateActivity.this, response.body() != null ? response.body().getMsg() : response.message());
                }
            }

            @Override
            public void onFailure(Call<OrderPoolStateBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolStateActivity.this, t.getMessage());
            }

        });
    }

    /**
     * 拼车接口
     */
    private void getMergeTrip() {
        // 创建Gson对象
        Gson gson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        params.put("conducteur_id", user_id);
        // The ids travel as one comma-separated string, e.g. "12,15", not as a JSON array.
        params.put("order_ids", order_ids);
        // 将HashMap转换为JSON字符串
        String jsonString = gson.toJson(params);
        Call<OrderPoolMergeBean> call = Request.getCallJava().getMergeTrip(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString));
        // 调用call的异步请求接口
        call.enqueue(new Callback<OrderPoolMergeBean>() {
            @Override
            public void onResponse(Call<OrderPoolMergeBean> call, Response<OrderPoolMergeBean> response) {
                dismissDia();
                if (response.body() != null && response.body().getCode() == 200) {
                    // The merged trip's id becomes the order_id extra, and finish removes this
                    // screen so Back does not return to the merged list.
                    startActivity(new Intent(OrderPoolStateActivity.this, OrderPoolTripActivity.class).putExtra("order_id", response.body().getData().getId()));
                    finish();
                } else {
                    UAToast.showToast(OrderPoolStateActivity.this, response.body() != null ? response.body().getMsg() : response.message());
                }
            }

            @Override
            public void onFailure(Call<OrderPoolMergeBean> call, Throwable t) {
                dismissDia();
                // The selection is kept on failure, so the same order_ids can be sent again.
                UAToast.showToast(OrderPoolStateActivity.this, t.getMessage());
            }

        });
    }

    @Override
    public void onClick(int position) {
        if (!StringUtil.isFastClick()) {
            return;
        }
        // Flips the tapped row's flag, then rebuilds every derived value from the whole list
        // instead of adjusting by one row.
        datas.get(position).setChoose_flag(!datas.get(position).isChoose_flag());
        orderPoolStateAdapter.notifyDataSetChanged();
        double money = 0;
        int listSize = 0;
        StringBuilder order_id = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isChoose_flag()) {
                listSize++;
                money += datas.get(i).getMoney();
                // Each id is followed by a comma, e.g. ids 12 and 15 give "12,15," until the
                // trailing comma is removed below.
                order_id.append(datas.get(i).getId()).append(",");
            }
        }
        // With no row ticked the builder is empty and lastIndexOf would give -1, so the removal is
        // skipped and order_ids becomes "".
        if (!TextUtils.isEmpty(order_id)) {
            order_id.deleteCharAt(order_id.lastIndexOf(","));
        }
        order_ids = order_id.toString();
        // Rounds the double sum to two places, half up: a single ticked row of 12.345 shows
        // "12.35". doubleValue drops trailing zeros, so 12.50 shows "12.5" and an empty selection
        // shows "0.0".
        BigDecimal bigDecimal = BigDecimal.valueOf(money);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        double num = bigDecimal.doubleValue();
        tv_money.setText(num + "");
        tv_choose.setText("已选择" + listSize + "人");
    }

    @Override
    public void onVoiceClick(int position) {
        if (!StringUtil.isFastClick()) {
            return;
        }
        // Stops and releases the previous clip first so only one clip plays and the old player is
        // freed.
        if (null != mPlayer) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
        // MediaPlayer.create returns null when the voice URI cannot be opened or prepared, and
        // then nothing plays.
        mPlayer = MediaPlayer.create(this, Uri.parse(datas.get(position).getVoice()));
        if (mPlayer == null) {
            return;
        }
        mPlayer.setLooping(false);
        mPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player on exit so a clip does not keep playing after the screen is gone.
        if (null != mPlayer) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
