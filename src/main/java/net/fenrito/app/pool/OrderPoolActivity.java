/*
 * Shows the driver's order pool as a paged, pull-to-refresh list with a count line, and lets the
 * driver grab an order or play its voice note. initData builds the user id and an order_type
 * filter from saved preferences. onResume and onRefresh reset page to 1 and fetch both the count
 * and the list, while onLoadMore advances page and appends the next batch. A successful grab sends
 * an IM notice carrying the passenger id and order id, then reloads from page 1. The shared datas
 * list is read by the list callback, the grab handler and the voice handler, each indexing it by
 * adapter position.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import net.fenrito.app.pool.adapter.OrderPoolAdapter;
import net.fenrito.app.pool.bean.OrderPoolBean;
import net.fenrito.app.pool.bean.OrderPoolCountBean;
import net.fenrito.app.trip.bean.CarpoolingBaseBean;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.SwipeRefreshView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//订单池
public class OrderPoolActivity extends BaseFragmentActivity implements SwipeRefreshView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, OrderPoolAdapter.OnItemClickListener, OrderPoolAdapter.OnVoiceClickListener {

    private SwipeRefreshView refreshLayout;
    private RecyclerView recycler;
    private OrderPoolAdapter orderPoolAdapter;
    /**
     * Holds the rows gathered across pages; it is cleared only when a page-1 response arrives and
     * is indexed by the positions passed to onClick and onVoiceClick.
     */
    private List<OrderPoolBean.DataBean> datas;
    private String user_id = "";
    /**
     * 1-based page number sent as pageNum; the list callback reads it again when the response
     * arrives to choose between replacing and appending.
     */
    private int page = 1;
    private String order_type = "";
    private TextView tv_count;
    private MediaPlayer mPlayer;

    @Override
    public void initView() {
        super.initView();

        datas = new ArrayList<>();

        refreshLayout = (SwipeRefreshView) findViewById(R.id.refreshLayout);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        tv_count = (TextView) findViewById(R.id.tv_count);

        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        orderPoolAdapter = new OrderPoolAdapter(this);
        recycler.setAdapter(orderPoolAdapter);
        
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright,
                R.color.colorPrimaryDark, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        refreshLayout.setItemCount(20);
        refreshLayout.measure(0, 0);
        refreshLayout.setRefreshing(false);

        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        orderPoolAdapter.setOnItemClickListener(this);
        orderPoolAdapter.setOnVoiceClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // The stored login_id int becomes a string, and "0" when nothing is stored.
        user_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";

        String pool_price = SharePreferenceUtil.getString(BaseApplication.getInstance(), "pool_price", "");
        String pool_estimate = SharePreferenceUtil.getString(BaseApplication.getInstance(), "pool_estimate", "");

        // Joins the two saved filter values with a comma and drops an empty one: A and B give
        // "A,B", A alone gives "A", and two empty values give an empty filter.
        if (TextUtils.isEmpty(pool_price) && TextUtils.isEmpty(pool_estimate)) {
            order_type = "";
        } else if (!TextUtils.isEmpty(pool_price) && !TextUtils.isEmpty(pool_estimate)) {
            order_type = pool_price + "," + pool_estimate;
        } else if (!TextUtils.isEmpty(pool_price)) {
            order_type = pool_price;
        } else if (!TextUtils.isEmpty(pool_estimate)) {
            order_type = pool_estimate;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to this screen restarts paging, so the list is rebuilt from the first page
        // instead of growing.
        page = 1;
        getOrderPoolListCount();
        getOrderPoolList();
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.ll_order_statue).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (R.id.head_img_left == id) {
            finish();
        } else if (R.id.tv_right == id) {
            ToastUtils.show("目前没写");
        } else if (R.id.ll_order_statue == id) {
            startActivity(new Intent(this, OrderPoolStateActivity.class));
        }
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request so that the callback appends the response rather
        // than replacing the rows.
        page += 1;
        getOrderPoolList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getOrderPoolList();
        getOrderPoolListCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pool;
    }

    private void getOrderPoolList() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("conducteur_id", user_id);
        map.put("order_type", order_type);
        map.put("pageNum", page + "");
        // Each request asks for 10 items.
        map.put("PageSize", "10");
        String str_json = gson.toJson(map);

        retrofit2.Call<OrderPoolBean> update = Request.getCallJava().getOrderPoolList(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str_json));
        update.enqueue(new retrofit2.Callback<OrderPoolBean>() {
            @Override
            public void onResponse(Call<OrderPoolBean> call, Response<OrderPoolBean> response) {
                dismissDia();
                if (response.body() == null) {
                    UAToast.showToast(OrderPoolActivity.this, response.message());
                } else if (response.body().getCode() == 200) {
                    // Page 1 replaces the gathered rows, and each later page is added after them.
                    if (page == 1) {
                        datas.clear();
                    }
                    datas.addAll(response.body().getData());
                    orderPoolAdapter.setData(datas);
                } else {
                    UAToast.showToast(OrderPoolActivity.this, response.body().getMsg());
                }
                // Stops the refresh spinner whatever the response holds; onFailure does the same.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<OrderPoolBean> call, Throwable t) {
                dismissDia();
                refreshLayout.setRefreshing(false);
                UAToast.showToast(OrderPoolActivity.this, t.getMessage());
            }
        });
    }

    private void getOrderPoolListCount() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("conducteur_id", user_id);
        // The count request sends the same filter under the key orderType, while the list request
        // uses order_type.
        map.put("orderType", order_type);
        String str_json = gson.toJson(map);

        retrofit2.Call<OrderPoolCountBean> update = Request.getCallJava().getOrderPoolListCount(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str_json));
        update.enqueue(new retrofit2.Callback<OrderPoolCountBean>() {
            @Override
            public void onResponse(Call<OrderPoolCountBean> call, Response<OrderPoolCountBean> response) {
                dismissDia();
                if (response.body() == null) {
                    UAToast.showToast(OrderPoolActivity.this, response.message());
                } else if (response.body().getCode() == 200) {
                    // Shows getGrabOrders, a slash, then getOrderGrabbing, so 3 and 10 give
                    // "3/10".
                    tv_count.setText(response.body().getData().getGrabOrders() + "/" + response.body().getData().getOrderGrabbing());
                } else {
                    UAToast.showToast(OrderPoolActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<OrderPoolCountBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolActivity.this, t.getMessage());
            }
        });
    }

    /**
     * app_user_id does not go into the request body; it is used only for the IM notice after a
     * successful grab.
     */
    private void getOrderPoolGrab(int order_id, int app_user_id) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("conducteur_id", user_id);
        map.put("order_id", order_id + "");
        String str_json = gson.toJson(map);

        retrofit2.Call<CarpoolingBaseBean> update = Request.getCallJava().getOrderPoolGrab(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str_json));
        update.enqueue(new retrofit2.Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                dismissDia();
                if (response.body() == null) {
                    UAToast.showToast(OrderPoolActivity.this, response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    //司机抢单，向乘客发送指令
                    IMSendStatueUtils.getInstance().sendPoolGrab("U" + app_user_id + "," + order_id);

                    // Reloads the count and the list from page 1 so the screen matches the
                    // server's current pool after the grab.
                    page = 1;
                    getOrderPoolListCount();
                    getOrderPoolList();
                }
                // The server message is toasted for every response that has a body, whether the
                // code is 200 or not.
                UAToast.showToast(OrderPoolActivity.this, response.body().getMsg());
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                dismissDia();
                UAToast.showToast(OrderPoolActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public void onClick(int position) {
        // The request goes ahead only when StringUtil.isFastClick() returns true; otherwise the
        // tap is dropped.
        if (!StringUtil.isFastClick()) {
            return;
        }
        // The position comes from the adapter, so datas must hold the same rows, in the same
        // order, as the adapter shows.
        getOrderPoolGrab(datas.get(position).getId(), datas.get(position).getUser_id());
    }

    @Override
    public void onVoiceClick(int position) {
        if (!StringUtil.isFastClick()) {
            return;
        }

        // Any earlier clip is stopped and released first, so at most one MediaPlayer is held at a
        // time.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }

            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }

        // MediaPlayer.create returns null when the URI cannot be prepared; then nothing plays and
        // mPlayer stays null.
        mPlayer = MediaPlayer.create(OrderPoolActivity.this, Uri.parse(datas.get(position).getVoice()));
        if (mPlayer == null) {
            return;
        }
        mPlayer.setLooping(false);
        mPlayer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player on exit so its native resources are not held once the screen is gone.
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
