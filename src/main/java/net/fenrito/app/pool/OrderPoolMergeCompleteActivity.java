/*
 * Loads the logged-in driver's pool orders from the server into a list, opens the trip screen for
 * a tapped row and plays a row's voice clip. onResume reloads the list each time the screen comes
 * back into view, and the request callback refills the shared datas list and hands it to the
 * adapter. The mPlayer field is shared by voice taps and onDestroy, so at most one player is held
 * at a time and it is released before a new one is created.
 */
package net.fenrito.app.pool;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.Request;
import net.fenrito.app.pool.adapter.OrderPoolMergeCompleteAdapter;
import net.fenrito.app.pool.bean.OrderPoolMergeCompleteBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单主拼车已补齐 Activity
 */

public class OrderPoolMergeCompleteActivity extends BaseFragmentActivity implements OrderPoolMergeCompleteAdapter.OnItemClickListener, OrderPoolMergeCompleteAdapter.OnVoiceClickListener {

    /**
     * Renders datas and reports row taps and voice taps back to this activity through the two
     * listener interfaces.
     */
    private OrderPoolMergeCompleteAdapter orderPoolMergeCompleteAdapter;
    private List<OrderPoolMergeCompleteBean.DataBean> datas;
    /**
     * Login id read from preferences, 0 when none is stored; sent as the conducteur_id request
     * field.
     */
    private int user_id;
    // 播放语音
    private MediaPlayer mPlayer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pool_merge_complete;
    }

    @Override
    public void initView() {
        super.initView();
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(OrderPoolMergeCompleteActivity.this, LinearLayoutManager.VERTICAL, false));
        orderPoolMergeCompleteAdapter = new OrderPoolMergeCompleteAdapter(OrderPoolMergeCompleteActivity.this);
        recyclerView.setAdapter(orderPoolMergeCompleteAdapter);
        orderPoolMergeCompleteAdapter.setOnItemClickListener(this);
        orderPoolMergeCompleteAdapter.setData(datas);
        // 播放语音
        orderPoolMergeCompleteAdapter.setOnVoiceClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        user_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
        datas = new ArrayList<>();
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.head_img_left).setOnClickListener(this);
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
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, for example coming back from the trip screen,
        // so the rows follow the server state.
        getListOfMasterOrdersToBeSent();
    }

    @Override
    public void onClick(int position) {
        // The adapter position is used directly as an index into datas, so it relies on the
        // adapter showing the rows in datas order.
        startActivity(new Intent(OrderPoolMergeCompleteActivity.this, OrderPoolTripActivity.class).putExtra("order_id", datas.get(position).getId()));
    }

    /**
     * 获取订单主拼车待发车列表
     */
    private void getListOfMasterOrdersToBeSent() {
        // 创建Gson对象
        Gson gson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        // The int is sent as a string, e.g. 42 becomes "42", inside a one-field JSON object.
        params.put("conducteur_id", user_id + "");
        // 将HashMap转换为JSON字符串
        String jsonString = gson.toJson(params);
        Call<OrderPoolMergeCompleteBean> call = Request.getCallJava().getListOfMasterOrdersToBeSent(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString));
        // 调用call的异步请求接口
        call.enqueue(new Callback<OrderPoolMergeCompleteBean>() {
            @Override
            public void onResponse(Call<OrderPoolMergeCompleteBean> call, Response<OrderPoolMergeCompleteBean> response) {
                // Retrofit gives a null body for a non-success HTTP response, so the HTTP status
                // message is shown instead.
                if (response.body() == null) {
                    UAToast.showToast(OrderPoolMergeCompleteActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    // Clear and addAll replace the rows in place, keeping the same list object
                    // that the position lookups read.
                    datas.clear();
                    datas.addAll(response.body().getData());
                    orderPoolMergeCompleteAdapter.setData(datas);
                } else {
                    UAToast.showToast(OrderPoolMergeCompleteActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<OrderPoolMergeCompleteBean> call, Throwable t) {
                // Network or conversion failures only show a toast; the rows already on screen
                // stay.
                UAToast.showToast(OrderPoolMergeCompleteActivity.this, t.getMessage());
            }

        });
    }

    @Override
    public void onVoiceClick(int position) {
        // The tap is ignored whenever StringUtil.isFastClick() returns false.
        if (!StringUtil.isFastClick()) {
            return;
        }
        // Stops and releases any previous clip first, so two clips never play together and the old
        // player's resources are freed.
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
        // Releases the player on exit so a clip does not keep playing after the screen is gone.
        super.onDestroy();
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
