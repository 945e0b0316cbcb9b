/*
 * Builds the message screen from two sources: the server list fetched by loadSystem and the device
 * store read by loadLocal. Both feed updateCenter, which redraws the three category rows with each
 * category's newest message and unread count. Opening a row through show sets current, and each
 * loader refreshes the lower list only when its own category is current, always handing the
 * adapter a copy of its list. Unread counts live in fields: the loaders recompute them and show
 * zeroes the one opened. The receiver registered in initData, and unregistered in onDestroy,
 * reruns loadLocal for each push.
 */
package net.fenrito.app.message;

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
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.dao.GreenDaoManager;
import net.fenrito.app.dao.InfoBean;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.message.adapter.CenterAdapter;
import net.fenrito.app.message.adapter.MessageAdapter;
import net.fenrito.app.message.adapter.NoticeAdapter;
import net.fenrito.app.message.adapter.OrderMessageAdapter;
import net.fenrito.app.message.bean.CenterBean;
import net.fenrito.app.message.bean.MessageBean;
import net.fenrito.app.message.bean.NoticeBean;
import net.fenrito.app.message.bean.OrderMsgBean;
import net.fenrito.app.utils.RefreshModel;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;

/**
 * Message centre. The top list holds three categories: 系统消息 (from the server, messageCenter),
 * 订单消息 and 通知 (the messages pushed over IM and stored locally; type 1 is an order message,
 * any other type a notice). Tapping a category shows its messages below. Opening the screen, and
 * every new push while it is open ("net.tcdc.message"), marks the stored messages read.
 */
public class MessageCenterActivity extends BaseFragmentActivity {

    /**
     * Category codes. updateCenter adds its rows in this same order (0, 1, 2), and the row click
     * listener passes its value straight to show.
     */
    private static final int SYSTEM = 0;
    private static final int ORDER = 1;
    private static final int NOTICE = 2;

    private CenterAdapter centerAdapter;
    private RecyclerView message_list;
    private MessageAdapter messageAdapter;
    private OrderMessageAdapter orderAdapter;
    private NoticeAdapter noticeAdapter;
    /**
     * Not final because each successful loadSystem replaces it. Index 0 is taken as the newest
     * message, both for the saved read mark and for the system row.
     */
    private List<MessageBean.DataBean> systemMessages = new ArrayList<>();
    private final List<OrderMsgBean> orderMessages = new ArrayList<>();
    private final List<NoticeBean> notices = new ArrayList<>();
    /**
     * The stored records behind orderMessages and notices, in the same order. They are kept
     * because each row needs a title and a time, and neither display bean carries both.
     */
    private final List<InfoBean> lastOrder = new ArrayList<>();
    private final List<InfoBean> lastNotice = new ArrayList<>();
    /**
     * Unread counts per category. The loaders recompute them, show sets the opened one to 0, and
     * centerRow turns them into badge text.
     */
    private int unreadSystem, unreadOrder, unreadNotice;
    /**
     * The category whose messages fill the lower list. The loaders check it, so a late load never
     * replaces another category's list.
     */
    private int current = SYSTEM;
    private MessageReceiver messageReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void initData() {
        super.initData();
        messageReceiver = new MessageReceiver();
        // Not exported, so broadcasts from other apps never reach loadLocal. onDestroy unregisters
        // this same receiver.
        ContextCompat.registerReceiver(this, messageReceiver, new IntentFilter("net.tcdc.message"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("消息中心");
        RecyclerView center_list = findViewById(R.id.center_list);
        center_list.setLayoutManager(new LinearLayoutManager(this));
        centerAdapter = new CenterAdapter(this);
        centerAdapter.setOnItemClickListener(this::show);
        center_list.setAdapter(centerAdapter);

        message_list = findViewById(R.id.message_list);
        message_list.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(this);
        orderAdapter = new OrderMessageAdapter(this);
        noticeAdapter = new NoticeAdapter(this);

        // Order matters here. loadLocal runs while current is still SYSTEM, so it only updates the
        // rows. show(SYSTEM) then puts the still-empty system list on screen. loadSystem fills it
        // when the answer arrives, and refreshes the list because SYSTEM is current.
        loadLocal();
        show(SYSTEM);
        loadSystem();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
    }

    private void loadSystem() {
        // The saved login id sent as text; when no id is saved the default 0 becomes "0".
        String userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";
        APIInterface.getInstall().messageCenter(userId, new BaseObserver<MessageBean>(this, true) {
            @Override
            protected void onSuccess(MessageBean messageBean) {
                // A missing list becomes an empty one, so the loop, the isEmpty checks and
                // updateCenter need no null checks.
                systemMessages = messageBean.getData() == null ? new ArrayList<>() : messageBean.getData();
                // Unread: newer than the newest one the last load saw (kept on the device), which this load marks read.
                String read = SharePreferenceUtil.getString(BaseApplication.getInstance(), "system_message_read", "0");
                unreadSystem = 0;
                for (MessageBean.DataBean m : systemMessages) {
                    // Both times are parsed as long. For example, with 100 saved and messages at
                    // 150, 120 and 90, unreadSystem is 2. With the default "0", every message with
                    // a positive time counts. A time that is not a whole number makes
                    // Long.parseLong throw NumberFormatException.
                    unreadSystem += Long.parseLong(m.getCreate_time()) > Long.parseLong(read) ? 1 : 0;
                }
                if (!systemMessages.isEmpty()) {
                    // Saves the time at index 0, so the next load counts only messages after it.
                    // An empty answer keeps the old mark.
                    SharePreferenceUtil.putString(BaseApplication.getInstance(), "system_message_read", systemMessages.get(0).getCreate_time());
                }
                // The count computed above stays even while the system list is on screen; only
                // show zeroes it.
                if (current == SYSTEM) {
                    messageAdapter.setData(new ArrayList<>(systemMessages));
                }
                updateCenter();
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                // "" + msg turns a null msg into the text "null" instead of failing.
                UAToast.showToast(MessageCenterActivity.this, "" + msg);
            }
        });
    }

    /**
     * Reads the stored pushes (the unread counts first), then marks them read and tells the main
     * screen to recount its badge.
     */
    private void loadLocal() {
        GreenDaoManager dao = GreenDaoManager.getInstance();
        // Everything is cleared first because every push calls this method again. Each call
        // rebuilds the lists from the store instead of adding to them.
        orderMessages.clear();
        notices.clear();
        lastOrder.clear();
        lastNotice.clear();
        unreadOrder = 0;
        unreadNotice = 0;
        for (InfoBean info : dao.queryAll()) {
            // Only an isRead of exactly "0" counts as unread. Any other value, null included,
            // counts as read.
            boolean unread = "0".equals(info.getIsRead());
            // Type 1 goes to order messages. Every other type value becomes a notice, and a notice
            // bean keeps only the formatted time.
            if (info.getType() == 1) {
                OrderMsgBean orderMsg = new OrderMsgBean();
                orderMsg.setTitle(info.getTitle());
                orderMsg.setContent(info.getContent());
                orderMessages.add(orderMsg);
                lastOrder.add(info);
                unreadOrder += unread ? 1 : 0;
            } else {
                NoticeBean notice = new NoticeBean();
                notice.setTime(timeOf(info));
                notices.add(notice);
                lastNotice.add(info);
                unreadNotice += unread ? 1 : 0;
            }
        }
        dao.updateCount();
        RefreshModel.getInstance().getPicture().postValue("");
        // Only the list of the category on screen is refreshed. When SYSTEM is current, the lower
        // list is left alone.
        if (current == ORDER) {
            orderAdapter.setData(new ArrayList<>(orderMessages));
        } else if (current == NOTICE) {
            noticeAdapter.setData(new ArrayList<>(notices));
        }
        updateCenter();
    }

    private static String timeOf(InfoBean info) {
        return StringUtil.timeStamp2Date(info.getCreate_time(), "yyyy-MM-dd HH:mm");
    }

    /** One row per category: the newest message and the number of unread ones. */
    private void updateCenter() {
        // Rebuilt from scratch on each call. An empty category gets an empty time and 暂无消息, and
        // index 0 of each list stands for its newest message.
        List<CenterBean> rows = new ArrayList<>();
        MessageBean.DataBean system = systemMessages.isEmpty() ? null : systemMessages.get(0);
        rows.add(centerRow(R.mipmap.icon_news, "系统消息",
                system == null ? "" : StringUtil.timeStamp2Date(system.getCreate_time(), "yyyy-MM-dd HH:mm"),
                system == null ? "暂无消息" : system.getTitle(), unreadSystem));
        InfoBean order = lastOrder.isEmpty() ? null : lastOrder.get(0);
        rows.add(centerRow(R.mipmap.icon_trip, "订单消息", order == null ? "" : timeOf(order),
                order == null ? "暂无消息" : order.getTitle(), unreadOrder));
        InfoBean notice = lastNotice.isEmpty() ? null : lastNotice.get(0);
        rows.add(centerRow(R.mipmap.icon_news, "通知", notice == null ? "" : timeOf(notice),
                notice == null ? "暂无消息" : notice.getTitle(), unreadNotice));
        centerAdapter.setData(rows);
    }

    private static CenterBean centerRow(int icon, String name, String time, String content, int unread) {
        CenterBean row = new CenterBean();
        row.setIcon(icon);
        row.setName(name);
        row.setTime(time);
        row.setContent(content);
        // A zero count gives empty text, so no number is set; a count of 3 gives "3".
        row.setNum(unread > 0 ? "" + unread : "");
        return row;
    }

    /** Shows the messages of one category below the categories. */
    private void show(int category) {
        // Set first, so a load that finishes after this refreshes the list now on screen.
        current = category;
        if (category == ORDER) {
            message_list.setAdapter(orderAdapter);
            orderAdapter.setData(new ArrayList<>(orderMessages));
            // Only the in-memory count is cleared. The saved read marks are handled by loadLocal
            // and loadSystem.
            unreadOrder = 0;
        } else if (category == NOTICE) {
            message_list.setAdapter(noticeAdapter);
            noticeAdapter.setData(new ArrayList<>(notices));
            unreadNotice = 0;
        } else {
            unreadSystem = 0;
            message_list.setAdapter(messageAdapter);
            // A copy: the adapter empties the list it held before taking a new one.
            messageAdapter.setData(new ArrayList<>(systemMessages));
        }
        updateCenter();
    }

    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered this way without a handler runs on the main thread, so
            // loadLocal can update the adapters directly.
            loadLocal();
        }
    }
}
