/*
 * Lists the account's driver trips in a RecyclerView inside a pull-to-refresh view. initView
 * builds the list and loads page 1. refresh resets page to 1 and onLoadMore advances it, and both
 * then call load, whose callback replaces or extends the shared trips list and stops both
 * indicators. open picks a screen from a tapped order's sharing flag and status.
 */
package net.fenrito.app.trip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseBean;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.constant.OrderClassificationEnum;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.trip.adapter.MyTripAdapter;
import net.fenrito.app.trip.bean.OrderBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.SwipeRefreshView;

/**
 * Trip history (myJourney, page by page; pull down reloads, pulling past the end loads the next
 * page). A row opens the order where it stands: a running single order in the trip screen, a
 * finished or unpaid one in its bill, a carpool order in the carpool screens. The list reloads
 * on the "net.fenrito.app.trip.MyTripActivity" broadcast (extra "state") the later screens send.
 */
public class MyTripActivity extends BaseFragmentActivity implements SwipeRefreshView.OnLoadMoreListener {

    private static final int PAGE_SIZE = 10;
    /** is_identity of myJourney: the trips this account made as a driver. */
    private static final int IDENTITY_DRIVER = 1;

    /**
     * Handed to the adapter once in initView. load then changes this same list in place and only
     * calls notifyDataSetChanged afterwards.
     */
    private final List<BaseBean> trips = new ArrayList<>();
    private MyTripAdapter adapter;
    private SwipeRefreshView refreshLayout;
    private int page = 1;
    private RefreshReceiver refreshReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_trip;
    }

    @Override
    public void initData() {
        super.initData();
        refreshReceiver = new RefreshReceiver();
        // The action is this class's name, and RECEIVER_NOT_EXPORTED keeps out broadcasts from
        // other apps.
        ContextCompat.registerReceiver(this, refreshReceiver, new IntentFilter(MyTripActivity.class.getName()),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("我的行程");
        RecyclerView recyclerView = findViewById(R.id.trip_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyTripAdapter(this);
        adapter.setData(trips);
        adapter.setOnItemClickListener(this::open);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setItemCount(PAGE_SIZE);
        refreshLayout.setOnRefreshListener(this::refresh);
        refreshLayout.setOnLoadMoreListener(this);
        // The first page loads as soon as the views exist.
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(refreshReceiver);
    }

    private void refresh() {
        // Resetting to 1 makes onSuccess clear trips, so a reload replaces the list instead of
        // appending to it.
        page = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and onFailure steps it back. For example, a
        // failed page 3 leaves page at 2, so the next pull asks for 3 again.
        page += 1;
        load();
    }

    private void load() {
        // login_id is stored as an int that defaults to 0 and is sent as text, so an unset id goes
        // out as 0.
        String userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";
        // APIInterface names these (conducteur_id, user_id, page); they fill the fields id,
        // pageNum and is_identity.
        APIInterface.getInstall().myJourney(userId, "" + page, IDENTITY_DRIVER, new BaseObserver<OrderBean>(this, true) {
            @Override
            protected void onSuccess(OrderBean orderBean) {
                if (page == 1) {
                    trips.clear();
                }
                // A null data list adds nothing. On page 1 the list was already cleared, so the
                // screen then shows no trips.
                if (orderBean.getData() != null) {
                    trips.addAll(orderBean.getData());
                }
                adapter.notifyDataSetChanged();
                stopLoading();
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                // A failed page 1 stays at 1.
                if (page > 1) {
                    page -= 1;
                }
                stopLoading();
                // Concatenating with an empty string turns a null msg into the text null instead
                // of throwing.
                UAToast.showToast(MyTripActivity.this, "" + msg);
            }
        });
    }

    private void stopLoading() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    private void open(int position) {
        // A tap on a row that is not an OrderBean.DataBean does nothing.
        if (!(trips.get(position) instanceof OrderBean.DataBean)) {
            return;
        }
        OrderBean.DataBean order = (OrderBean.DataBean) trips.get(position);
        int status = order.getStatus();
        // The sharing flag is checked first, so a carpool order goes to the carpool screens
        // whatever its status. Status 6, 7 or 9 opens TripDisplayNineActivity, and any other
        // status opens FollowMyTripNineActivity.
        if (order.getIs_sharing_car() == 1) {
            Class<?> screen = (status == 6 || status == 7 || status == 9) ? TripDisplayNineActivity.class : FollowMyTripNineActivity.class;
            startActivity(new Intent(this, screen).putExtra("order_id", "" + order.getId()).putExtra("appraiseflag", "0"));
        } else if (status == 2 || status == 3 || status == 4 || status == 11 || status == 12) {
            // Statuses 2, 3, 4, 11 and 12 reopen the trip screen for this order. 11 and 12 lie
            // outside the 5 to 10 range below, so they land here.
            startActivity(OnTheWayActivity.createOnTheWayActivityIntent(this,
                    OnTheWayActivity.OnTheWayActivityIntentExtraEntity.builder()
                            .orderId("" + order.getId())
                            .classification(classificationOf(order))
                            .flag(0)
                            .appRaiseFlag(0)
                            .build()));
        } else if (status >= 5 && status <= 10) {
            // Statuses 5 to 10 open the bill screen with the whole order as the bean extra. Any
            // status matched by no branch, such as 1 or 13, opens nothing.
            startActivity(new Intent(this, TripDisplayActivity.class).putExtra("bean", order));
        }
    }

    private static OrderClassificationEnum classificationOf(OrderBean.DataBean order) {
        try {
            // valueOf throws IllegalArgumentException for a name with no constant and
            // NullPointerException for null, and both fall back to WORK_PRINT.
            return OrderClassificationEnum.valueOf(order.getClassification());
        } catch (Exception e) {
            return OrderClassificationEnum.WORK_PRINT;
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are not read, so every matching broadcast reloads from page 1.
            refresh();
        }
    }
}
