package net.fenrito.app.main.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.skyfishjy.library.RippleBackground;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseBean;
import net.fenrito.app.base.BaseFragment;
import net.fenrito.app.constant.OrderClassificationEnum;
import net.fenrito.app.dao.GreenDaoManager;
import net.fenrito.app.dao.InfoBean;
import net.fenrito.app.driveraward.DriverAwardActivity;
import net.fenrito.app.entitys.AMapTrackParameter;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.http.Request;
import net.fenrito.app.login.LoginActivity;
import net.fenrito.app.login.bean.LoginUserBean;
import net.fenrito.app.login.bean.ValidataBusinessBean;
import net.fenrito.app.main.LineUpActivity;
import net.fenrito.app.main.MainActivity;
import net.fenrito.app.main.NucleicActivity;
import net.fenrito.app.main.adapter.OrderAdapter;
import net.fenrito.app.main.adapter.OrderNewAdapter;
import net.fenrito.app.main.adapter.OrderYuYueAdapter;
import net.fenrito.app.main.bean.BeganBean;
import net.fenrito.app.main.bean.CodeWorkBean;
import net.fenrito.app.main.bean.ExtrinsicBean;
import net.fenrito.app.main.bean.FirstCountBean;
import net.fenrito.app.main.bean.HasOrderBean;
import net.fenrito.app.main.bean.HomeBean;
import net.fenrito.app.main.bean.LineUpBean;
import net.fenrito.app.main.bean.MxOrder;
import net.fenrito.app.main.bean.QueryDriverAuthorityBean;
import net.fenrito.app.main.bean.SFBean;
import net.fenrito.app.main.bean.StartWorkBean;
import net.fenrito.app.main.bean.YuYueOrderBean;
import net.fenrito.app.main.bean.YuYueXingChengBean;
import net.fenrito.app.main.helper.BaiDuSpeechUtil;
import net.fenrito.app.monthcard.ExtrinsicActivity;
import net.fenrito.app.monthcard.MapActivity;
import net.fenrito.app.monthcard.MealActivity;
import net.fenrito.app.pool.OrderPoolActivity;
import net.fenrito.app.pool.OrderPoolMergeCompleteActivity;
import net.fenrito.app.pool.OrderPoolStateActivity;
import net.fenrito.app.pool.bean.OrderPoolMergeCompleteBean;
import net.fenrito.app.setting.SettingPermissionActivity;
import net.fenrito.app.trip.FollowMyTripActivity;
import net.fenrito.app.trip.FollowMyTripNineActivity;
import net.fenrito.app.trip.MyTripActivity;
import net.fenrito.app.trip.OnTheWayActivity;
import net.fenrito.app.trip.bean.OrderBean;
import net.fenrito.app.utils.IMSendStatueUtils;
import net.fenrito.app.utils.MediaUtil;
import net.fenrito.app.utils.ObjectUtils;
import net.fenrito.app.utils.RefreshModel;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAActivityManager;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.utils.audio.AudioRecordManager;
import net.fenrito.app.view.FragmentButtonDrag;
import net.fenrito.app.view.dialog.AutolDialog;
import net.fenrito.app.view.dialog.KickDialog;
import net.fenrito.app.view.dialog.LoadingDialog;
import net.fenrito.app.view.dialog.NormalDialog;
import net.fenrito.app.view.dialog.QianDanBargainingDialog;
import net.fenrito.app.view.dialog.VoiceDialog;
import net.fenrito.app.wallet.MyWalletActivity;
import net.fenrito.app.way.ReleaseItineraryActivity;
import net.fenrito.app.way.RouteSetActivity;
import net.fenrito.app.web.HtmlADWebActivity;
import net.x52im.mobileimsdk.android.core.LocalSocketProvider;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("NotifyDataSetChanged")
public class WorkBenchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Remaining first-order rewards reported by getCount. savePiece sends priority 1 only while
     * cb_first is 1 and this is above 0, and the initial -1 keeps priority at 0 until the server
     * has answered.
     */
    private int surplus_count = -1;
    private TextView tv_fabu;

    /**
     * Enabled business types of the 专车 and 快车 entries, rebuilt and sorted whenever the layout is
     * chosen. Its size picks between the zz_btn and zz_work layouts, and startWorkOnLine(4) takes
     * entry 0 for the QR dialog. It is created in initView, so it is null before that runs.
     */
    private List<CodeWorkBean> codeWorkBeans;
    private OrderAdapter adapter;
    //语音相关
    private MediaUtil mediaUtil;
    /**
     * The MediaPlayer last started for a pushed order's audio. speechText and voiceDialog reassign
     * it as clips chain, and the voice dialog's cancel and grab buttons stop whichever player it
     * holds at that moment.
     */
    private MediaPlayer player;
    /**
     * True only when the 代驾 business entry is flagged and the is_designated preference is 1.
     * Together with codeWorkBeans it decides whether the popup button, one labelled button or
     * neither is shown. It keeps its last value when the business list has no 代驾 entry.
     */
    private boolean work_travel_driving_flag = false;
    /**
     * Rows for the OrderAdapter list, refilled by getExpressTrain. The item click casts the entry
     * at the tapped position to SFBean.DataBean, so only entries from that response belong here.
     */
    private final List<BaseBean> orders = new ArrayList<>();
    //预约
    private List<YuYueOrderBean> yuYueOrderBeanData;
    /**
     * Booked orders not yet started, replaced wholesale by NotStartedOrder and shown by
     * yuYueAdapter. The start-trip dialog reads an entry by the tapped row position.
     */
    private List<YuYueOrderBean> notStartOrders;
    @SuppressLint("UseSparseArrays")
    private Map<String, YuYueOrderBean> xianzhiMap;
    private OrderYuYueAdapter yuYueAdapter;
    /**
     * Order ids the driver dismissed or grabbed from the voice dialog. A push carrying one of
     * these ids is dropped before anything else is checked. endOrder and sendOffLine1 empty it.
     */
    private List<String> guolvList;
    //新的适配器
    private OrderNewAdapter newAdapter;
    private ImageView state_tv;
    // 开始听单
    private TextView start_btn;
    private RippleBackground start_layout;
    /**
     * True between startOrder and endOrder. Pushed orders are ignored while it is false. The start
     * button uses it to choose between the stop-confirm dialog and startWorkOnLine, and the "-2"
     * state handler restarts listening only when it is set.
     */
    private boolean is_start_listening_palying = false;
    private TextView nearAddress;
    /**
     * Dialog from showQRDialog. Realtime, carpool and queried-order arrivals dismiss it before a
     * trip screen opens.
     */
    private AutolDialog Qrdialog;
    //语音弹窗
    private VoiceDialog voiceDialog;
    private ImageView iv_address;
    public QianDanBargainingDialog qianDanBargainingDialog;
    /**
     * The cb_voice preference, reread in onResume. Voice dialogs for pushed orders open only when
     * it is 1.
     */
    private int voice;
    /**
     * City id from login, read once in initData. chauffeurHome and the layout_onLine click compare
     * it with a fixed set of ids, and the grab message sends it as cityId.
     */
    private int is_city_id;
    /**
     * Driver id from login, read once in initData and sent with each request and IM message here.
     * It is 0 when the preference is missing.
     */
    private int user_id;
    /**
     * Set by the getExtrinsic call in chauffeurHome, both on success with data and on failure. The
     * layout_onLine click opens ExtrinsicActivity only once it is set.
     */
    private boolean haveExtrinsic = false;
    private ImageView refresh_near_order_iv;
    /**
     * Rotating animation played on the refresh icon when orders are refreshed or listening starts.
     */
    private Animation mAnimation;
    private FragmentButtonDrag iv_icon;
    private LinearLayout layout_onLine_view;
    private RelativeLayout layout_onLine;
    private PopupWindow popupWindow;
    //今日流水
    private TextView today_turrnover;
    private TextView today_order;
    private RelativeLayout rl_right;
    private TextView zz_btn, zz_work, online_time, online_time_text;
    private TextView tv_pool_yiqiang, tv_pool_daichuxing;
    private TextView tv_pool_daichuxing_count, tv_pool_yiqiang_count;
    /**
     * In-progress-order prompt, built by OrderShow only while this is null. Its cancel-style
     * buttons and the trip-list confirm set it back to null, so the next prompt is rebuilt with
     * new text.
     */
    NormalDialog startdialog;//进行中的订单
    /**
     * Each of these dialogs is created on first need and reused while its field is non-null. Most
     * are set back to null by their own buttons, so the next call rebuilds them with fresh text.
     */
    private NormalDialog dialog, html_dialog, meal_dialog, vip_dialog,
            finishOrderDialog, startNewDialog,
            goto_WXDialog,//前往微信小程序进行实名认证
            nucleic_dialog;//核酸
    /**
     * Forced-logout dialog. The receiver checks isShowing before calling kickShow so repeat kicks
     * don't stack, and the dialog's buttons set this field back to null.
     */
    private KickDialog kickDialog;
    private TextView near_order;
    /**
     * Seconds left before the voice dialog's grab button becomes active. It is set from the
     * order's lock time and decremented once per second by the countdown runnable.
     */
    private int daojishi = 0;
    /**
     * Carries the countdown ticks after the first one, which is posted on handler. onDestroy sets
     * it to null.
     */
    private Handler handler_dialog = new Handler();
    /**
     * The countdown of the last voice dialog. A new dialog removes it from both handlers before
     * starting its own, because two live countdowns would decrement the same daojishi.
     */
    private Runnable voiceCountdownRunnable;
    /**
     * Last accepted click time per key for isFastClick. Keys are independent, so the 5-second
     * start-button key does not block the default 3-second key.
     */
    private Map<String, Long> lastClickTimes = new HashMap<>();
    private MyBroadcastReceiver myBroadcastReceiver;
    private OrderBroadcastReceiver orderBroadcastReceiver;
    private BaiDuSpeechUtil mBaiDuSpeechUtil;

    /**
     * Whether the open voice dialog may grab its order. The grab button sends a request only when
     * this is true, and the countdown sets it once the lock time has run out.
     */
    private boolean voice_get;
    /**
     * Order id of the most recent voice dialog. A -205 cancellation for this id closes that
     * dialog.
     */
    private String voice_id = "";

    /**
     * Registers both receivers as not exported, so only broadcasts sent inside the app reach them.
     * Their actions must match the senders; for example, the -200 branch re-sends to the second
     * action with type 101. onDestroy unregisters both fields.
     */
    public void registerBroad() {
        myBroadcastReceiver = new MyBroadcastReceiver();
        ContextCompat.registerReceiver(requireActivity(), myBroadcastReceiver, new IntentFilter() {{
            addAction("net.fenrito.app.fragment.WorkbebchFragment");
        }}, ContextCompat.RECEIVER_NOT_EXPORTED);
        orderBroadcastReceiver = new OrderBroadcastReceiver();
        ContextCompat.registerReceiver(requireActivity(), orderBroadcastReceiver, new IntentFilter() {{
            addAction("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
        }}, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Dispatches on the integer "type" extra. The "data_content_bean" payload's form depends on
     * the type: an order id, a JSON object, or an order id and classification joined by a comma.
     * Most cases return at once; 1314, 65537 and 65538 break out to the other-login check after
     * the switch, and unknown types, including the default 0, return at default.
     */
    private class OrderBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                int type = intent.getIntExtra("type", 0);
                String data_content_bean = intent.getStringExtra("data_content_bean");
                switch (type) {
                    case 6:
                        // Refreshes earnings and in-progress state without going back online.
                        refreshOrder();
                        return;
                    case 4:
                        IMSendStatueUtils.getInstance().sendSendMessage(data_content_bean);
                        return;
                    // Plays the join sound, refreshes, and forwards the order id on the
                    // net.tcdc.follow action.
                    case 6666:
                        mediaUtil.PlaySound(R.raw.voice_trip_join);
                        refreshOrder();
                        Intent intent1 = new Intent("net.tcdc.follow");
                        intent1.putExtra("order_id", data_content_bean);
                        context.sendBroadcast(intent1);
                        return;
                    // 7777 and 8888 are relayed unchanged under their own actions with the same
                    // type value.
                    case 7777:
                        Intent intent2 = new Intent("net.tcdc.qrcode");
                        intent2.putExtra("type", 7777);
                        context.sendBroadcast(intent2);
                        return;
                    case 8888:
                        Intent intent3 = new Intent("net.tcdc.zxing");
                        intent3.putExtra("type", 8888);
                        context.sendBroadcast(intent3);
                        return;
                    // Tells listeners through net.tcdc.cancel with type 1, restarts listening
                    // through sendOnLine, and stops any audio recording in progress.
                    case 9994:
                        mediaUtil.PlaySound(R.raw.voice_trip_cancel);
                        Intent intent4 = new Intent("net.tcdc.cancel");
                        intent4.putExtra("type", 1);
                        context.sendBroadcast(intent4);
                        sendOnLine();
                        AudioRecordManager.getInstance().stopRecord();
                        return;
                    // Reloads booked orders and re-enables the start button that trip screens
                    // disable. It then broadcasts cancel type 3 and brings MainActivity forward
                    // when float_flag is set.
                    case 9992:
                        NotStartedOrder();
                        mediaUtil.PlaySound(R.raw.voice_trip_cancel);
                        start_layout.setEnabled(true);
                        Intent intent8 = new Intent("net.tcdc.cancel");
                        intent8.putExtra("type", 3);
                        context.sendBroadcast(intent8);
                        if (BaseApplication.getInstance().float_flag) {
                            // NEW_TASK allows the start from a context that may not be an
                            // Activity, and CLEAR_TOP returns to an existing MainActivity and
                            // closes the activities above it.
                            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                        return;
                    case 9998:
                        mediaUtil.PlaySound(R.raw.voice_trip_cancel);
                        NotStartedOrder();
                        Intent intent10 = new Intent("net.tcdc.cancel");
                        intent10.putExtra("type", 1);
                        context.sendBroadcast(intent10);
                        sendOnLine();
                        return;
                    // Plays a chime and asks the server for a realtime order, which getOrderInfo
                    // may open directly.
                    case -3:
                        mediaUtil.PlaySound(R.raw.voice_dida);
                        getOrderInfo();
                        return;
                    case 39:
                        sendOffLine();
                        return;
                    case 7:
                        mediaUtil.PlaySound(R.raw.voice_trip_join);
                        refreshOrder();
                        return;
                    // Like type 12 but with flag 2. When the server reports no trip in progress,
                    // the driver goes back online with the start and cancel sounds.
                    case 5:
                        conducteurDuringTrip(2);
                        if (BaseApplication.getInstance().float_flag) {
                            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                        return;
                    // Refreshes the order-pool counts and tells the passenger and scan screens to
                    // update.
                    case 9991:
                        getListOfMasterOrdersToBeSent();
                        mediaUtil.PlaySound(R.raw.voice_trip_cancel);
                        context.sendBroadcast(new Intent("net.tcdc.addpassager"));
                        context.sendBroadcast(new Intent("net.tcdc.zxing"));
                        return;
                    case 9990:
                        NotStartedOrder();
                        mediaUtil.PlaySound(R.raw.voice_trip_cancel);
                        start_layout.setEnabled(true);
                        Intent intent12 = new Intent("net.tcdc.cancel");
                        intent12.putExtra("type", 1);
                        context.sendBroadcast(intent12);
                        if (BaseApplication.getInstance().float_flag) {
                            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                        return;
                    case -310:
                        context.sendBroadcast(new Intent("net.tcdc.affirmfeenine"));
                        context.sendBroadcast(new Intent("net.tcdc.zxing"));
                        return;
                    // Restarts listening with the start-work sound, without any server check.
                    case -230:
                        sendOnLine();
                        mediaUtil.PlaySound(R.raw.voice_start_work);
                        return;
                    // The payload is "orderId,CLASSIFICATION"; for example, "1001,WORK_PRINT"
                    // gives order 1001 and the WORK_PRINT constant. The second part must match an
                    // OrderClassificationEnum name exactly. Listening stops and the start button
                    // is disabled before the trip screen opens, so no more pushes are taken
                    // meanwhile. An empty payload does nothing.
                    case -220:
                        if (!TextUtils.isEmpty(data_content_bean)) {
                            String[] temp_data = data_content_bean.split(",");
                            mediaUtil.PlaySound(R.raw.voice_dida, 100);
                            Intent intent_ = OnTheWayActivity.createOnTheWayActivityIntent(getActivity(), OnTheWayActivity.OnTheWayActivityIntentExtraEntity.builder().orderId(temp_data[0]).classification(OrderClassificationEnum.valueOf(temp_data[1])).flag(0).appRaiseFlag(1).build());
                            intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sendOffLine();
                            start_layout.setEnabled(false);
                            //进入实时页面
                            startActivity(intent_);
                        }
                        return;
                    case -210:
                        mediaUtil.PlaySound(R.raw.voice_trip_join);
                        context.sendBroadcast(new Intent("net.tcdc.addpassager"));
                        context.sendBroadcast(new Intent("net.tcdc.zxing"));
                        return;
                    // The payload is the id of an order just grabbed. The first row with that id
                    // leaves the pushed list and the map, and booked orders are reloaded from the
                    // server.
                    case 101:
                        //抢单成功
                        if (BaseApplication.getInstance().float_flag) {
                            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                        // Stops at the first match, so only one row per grab is removed.
                        for (int i = 0; i < yuYueOrderBeanData.size(); i++) {
                            if (yuYueOrderBeanData.get(i).getOrderId().equals(data_content_bean)) {
                                yuYueOrderBeanData.remove(i);
                                break;
                            }
                        }
                        newAdapter.setData(yuYueOrderBeanData);
                        Iterator<String> it = xianzhiMap.keySet().iterator();
                        while (it.hasNext()) {
                            if (it.next().equals(data_content_bean)) {
                                it.remove();
                                break;
                            }
                        }
                        NotStartedOrder();
                        return;
                    // JSON order for this driver. One with a departure time plays the grab-success
                    // sound and is re-sent to this receiver as type 101, so that branch removes it
                    // from the pushed list. Others are handled only when OrderModel is not 0: a
                    // non-carpool order with userId -100 ends listening, any other non-carpool
                    // order opens the realtime trip screen, and a carpool flag of 1 opens the
                    // carpool screen. Parse errors are printed and change nothing.
                    case -200:
                        try {
                            final MxOrder mxOrder = JSON.toJavaObject(JSON.parseObject(data_content_bean), MxOrder.class);
                            if (mxOrder.getDeparttime() != null) {
                                mediaUtil.PlaySound(R.raw.voice_grab_success, 90);
                                context.sendBroadcast(new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver") {{
                                    putExtra("type", 101);
                                    putExtra("data_content_bean", mxOrder.getCalling_id());
                                }});
                            } else {
                                if (StringUtil.OrderModel != 0) {
                                    if (mxOrder.getIs_sharing_car() == null || mxOrder.getIs_sharing_car() == 0) {
                                        if (mxOrder.getUserId() == -100) {
                                            sendOffLine();
                                        } else {
                                            mediaUtil.PlaySound(R.raw.voice_dida, 100);
                                            checkRealTimeOrderInfo(mxOrder);
                                        }
                                    } else if (mxOrder.getIs_sharing_car() == 1) {
                                        mediaUtil.PlaySound(R.raw.voice_dida, 100);
                                        checkCarpoolingOrderInfo(mxOrder);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    case -209:
                        ToastUtils.show(data_content_bean);
                        return;
                    // New pushed order. It is dropped unless listening, or when its id is in
                    // guolvList. An id already in xianzhiMap only reopens the voice dialog, and
                    // only when the order has audio, no dialog is showing, voice is 1 and the city
                    // id is not 2311. A new id is parsed from userCreateOrderRequest, with the
                    // outer id, INIT_TIME and lockTime copied in; if INIT_TIME or lockTime is
                    // missing, unboxing the null throws and the catch drops the order.
                    case -204: {
                        int cityId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_city_id", 0);
                        try {
                            if (!is_start_listening_palying)
                                return;
                            final String id = JSON.parseObject(data_content_bean).getString("id");
                            if (guolvList.contains(id))
                                return;
                            for (String id_ : xianzhiMap.keySet()) {
                                if (id_.equals(id)) {
                                    YuYueOrderBean orderBean = xianzhiMap.get(id_);
                                    if (!TextUtils.isEmpty(orderBean.getVoice())) {
                                        if (null == voiceDialog || !voiceDialog.isShowing()) {
                                            if (voice == 1) {
                                                if (cityId != 2311) {
                                                    voiceDialog(orderBean);
                                                }
                                            }
                                        }
                                    }
                                    return;
                                }
                            }
                            YuYueOrderBean bean = JSON.toJavaObject(JSON.parseObject(data_content_bean).getJSONObject("userCreateOrderRequest"), YuYueOrderBean.class);
                            long time = JSON.parseObject(data_content_bean).getLong("INIT_TIME");
                            int lockTime = JSON.parseObject(data_content_bean).getInteger("lockTime");
                            bean.setOrderId(id);
                            bean.setSTART_TIME(time);
                            bean.setLock_time(lockTime);
                            if (!TextUtils.isEmpty(bean.getVoice())) {
                                if (null == voiceDialog || !voiceDialog.isShowing()) {
                                    if (voice == 1) {
                                        if (cityId != 2311) {
                                            voiceDialog(bean);
                                        }
                                    }
                                }
                            }
                            int seat = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_seating", 0);
                            // Carpool orders needing more seats than login_seating are dropped
                            // here, after the voice dialog may already have opened. For example,
                            // ridership 4 with 3 stored seats returns without adding a row.
                            if (bean.isIs_sharing_car()
                                    && (bean.getRidership() > seat)) {
                                return;
                            }
                            yuYueOrderBeanData.add(bean);
                            xianzhiMap.put(id, bean);
                            // An order whose first requested car type is not 7 and which has no
                            // audio gets a sound by classification: 预约 and unknown values play
                            // yedada, and 实时 plays shishi. Every other order plays the dang chime,
                            // unless the city id is 2311.
                            if (bean.getRequestCarType().get(0) != 7 && TextUtils.isEmpty(bean.getVoice())) {
                                if ("预约".equals(bean.getClassification())) {
                                    mediaUtil.PlaySound(R.raw.yedada, 80);
                                } else if ("实时".equals(bean.getClassification())) {
                                    mediaUtil.PlaySound(R.raw.shishi, 80);
                                } else {
                                    mediaUtil.PlaySound(R.raw.yedada, 80);
                                }
                            } else {
                                if (cityId != 2311) {
                                    mediaUtil.PlaySound(R.raw.dang, 80);
                                }
                            }
                            // The first entry resets the adapter's data. Later entries append only
                            // the newest item, at its index size() - 1. Example: a third order is
                            // added at position 2.
                            if (yuYueOrderBeanData.size() == 1 || yuYueOrderBeanData.size() == 0) {
                                newAdapter.setData(yuYueOrderBeanData);
                            } else {
                                newAdapter.addData(yuYueOrderBeanData.get(yuYueOrderBeanData.size() - 1), yuYueOrderBeanData.size() - 1);
                            }
                            // For city 2311 the order is read aloud. count is reset first, so
                            // speechText allows its two synthesis attempts for this order.
                            if (cityId == 2311) {
                                count = 0;
                                speechText(bean, count);
                            }
                            if (BaseApplication.getInstance().float_flag) {
                                context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                    // The payload is the cancelled order's id. The bargaining dialog opened from
                    // the adapter closes, and so does a voice dialog for the same id. Rows with
                    // that id are removed only while the button reads 结束听单, that is while
                    // listening, and listeners then get cancel type 2 with the id.
                    case -205:
                        start_layout.setEnabled(true);
                        //取消订单
                        if (null != newAdapter.qianDanBargainingDialog && newAdapter.qianDanBargainingDialog.isShowing()) {
                            newAdapter.qianDanBargainingDialog.dismiss();
                        }
                        if (voice_id.equals(data_content_bean)) {
                            if (null != voiceDialog && voiceDialog.isShowing()) {
                                voiceDialog.dismiss();
                            }
                        }
                        if (start_btn.getText().toString().equals("结束听单")) {
                            for (int i = 0; i < yuYueOrderBeanData.size(); i++) {
                                if (yuYueOrderBeanData.get(i).getOrderId().equals(data_content_bean)) {
                                    yuYueOrderBeanData.remove(i);
                                }
                            }
                            Iterator<String> it1 = xianzhiMap.keySet().iterator();
                            while (it1.hasNext()) {
                                if (it1.next().equals(data_content_bean)) {
                                    it1.remove();
                                    break;
                                }
                            }
                            newAdapter.setData(yuYueOrderBeanData);
                        }
                        Intent intent13 = new Intent("net.tcdc.cancel");
                        intent13.putExtra("type", 2);
                        intent13.putExtra("cancel_content", data_content_bean);
                        context.sendBroadcast(intent13);
                        return;
                    // The on_the_way preference decides the reaction: when it is empty, a
                    // listening driver only sees a GPS warning; when it is set, listening ends.
                    case -206:
                        String on_the_way = SharePreferenceUtil.getString(BaseApplication.getInstance(), "on_the_way", "");
                        if (TextUtils.isEmpty(on_the_way)) {
                            if (is_start_listening_palying) {
                                ToastUtils.show("GPS定位异常,请排查;目前无法为您派单");
                            }
                        } else {
                            //停止听单
                            if (is_start_listening_palying) {
                                sendOffLine();
                            }
                        }
                        return;
                    // Refreshes in-progress state with flag 1, which brings the driver back online
                    // when no trip is running.
                    case 12:
                        conducteurDuringTrip(1);
                        return;
                    // The JSON becomes an InfoBean marked unread with "0". It is broadcast to the
                    // message screens and stored through GreenDaoManager, other screens are
                    // notified, and the default notification ringtone plays.
                    case 666: {
                        InfoBean infoBean = new Gson().fromJson(data_content_bean, InfoBean.class);
                        infoBean.setIsRead("0");
                        Intent intent_ = new Intent("net.tcdc.message");
                        intent_.putExtra("typeu", infoBean.getType());
                        intent_.putExtra("content", infoBean);
                        context.sendBroadcast(intent_);
                        GreenDaoManager.getInstance().insertChildrenData(infoBean);
                        context.sendBroadcast(new Intent("net.fenrito.msg"));
                        RefreshModel.getInstance().getPicture().postValue("");
                        Intent intent1_ = new Intent("net.tcdc.cancel");
                        intent1_.putExtra("type", 2);
                        context.sendBroadcast(intent1_);
                        Ringtone r_ = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        r_.play();
                        return;
                    }
                    // Goes offline and empties both order lists. It then rebuilds the layout with
                    // the same three-way choice as initView and recomputes OrderModel; unlike
                    // initView, the pool branches here also fetch the pool counts.
                    case 30000: {
                        sendOffLine();
                        orders.clear();
                        notStartOrders.clear();
                        adapter.setData(orders, 4);
                        yuYueAdapter.setData(notStartOrders);
                        String pool_price = SharePreferenceUtil.getString(BaseApplication.getInstance(), "pool_price", "");
                        String pool_estimate = SharePreferenceUtil.getString(BaseApplication.getInstance(), "pool_estimate", "");
                        // login_cheng_ji hides every online-listening widget and turns the start
                        // button into 发布行程.
                        if (SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "login_cheng_ji", false)) {
                            zz_btn.setVisibility(View.GONE);
                            zz_work.setVisibility(View.GONE);
                            rl_right.setVisibility(View.GONE);
                            layout_onLine.setVisibility(View.GONE);
                            layout_onLine_view.setVisibility(View.GONE);
                            tv_fabu.setVisibility(View.GONE);
                            start_btn.setText("发布行程");
                            tv_pool_daichuxing.setVisibility(View.GONE);
                            tv_pool_yiqiang.setVisibility(View.GONE);
                            tv_pool_yiqiang_count.setVisibility(View.GONE);
                            tv_pool_daichuxing_count.setVisibility(View.GONE);
                            near_order.setText("订单");
                        } else if (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_car_type", 0) == 4) {
                            start_btn.setText("开始听单");
                            layout_onLine.setVisibility(View.VISIBLE);
                            layout_onLine_view.setVisibility(View.VISIBLE);
                            codeWorkBeans.clear();
                            // With neither pool preference set there is no order pool: the pool
                            // counters hide, and the publish button and the drop-down area show.
                            if (TextUtils.isEmpty(pool_price) && TextUtils.isEmpty(pool_estimate)) {
                                tv_pool_daichuxing.setVisibility(View.GONE);
                                tv_pool_yiqiang.setVisibility(View.GONE);
                                tv_pool_yiqiang_count.setVisibility(View.GONE);
                                tv_pool_daichuxing_count.setVisibility(View.GONE);
                                view.findViewById(R.id.layout_downpop).setVisibility(View.VISIBLE);
                                tv_fabu.setVisibility(View.VISIBLE);
                                near_order.setText("订单");
                            } else {
                                tv_fabu.setVisibility(View.GONE);
                                tv_pool_daichuxing.setVisibility(View.VISIBLE);
                                tv_pool_yiqiang.setVisibility(View.VISIBLE);
                                getListOfMasterOrdersToBeSent();
                                near_order.setText("订单池");
                            }
                            //工作模式
                            try {
                                // Collects each enabled type of the 专车 and 快车 businesses as a
                                // CodeWorkBean, and sets work_travel_driving_flag from the 代驾
                                // entry. The loop sits in a try, so a failure keeps whatever was
                                // collected so far.
                                List<LoginUserBean.ConducteurBean.Business> list_business = SharePreferenceUtil.getBean(BaseApplication.getInstance(), "login_user_info", "");
                                for (int i = 0; i < list_business.size(); i++) {
                                    if ("专车".equals(list_business.get(i).getBusiness_name())) {
                                        if (null == list_business.get(i).getBusiness_type() || list_business.get(i).getBusiness_type().size() == 0) {
                                            continue;
                                        }
                                        for (int i1 = 0; i1 < list_business.get(i).getBusiness_type().size(); i1++) {
                                            if (list_business.get(i).getBusiness_type().get(i1).getBusiness_type_flag()) {
                                                codeWorkBeans.add(new CodeWorkBean(
                                                        list_business.get(i).getBusiness_name(),
                                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_name(),
                                                        list_business.get(i).getBusiness_type().get(i1).getFigure(),
                                                        list_business.get(i).getBusiness_id(),
                                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_id()
                                                ));
                                            }
                                        }
                                    } else if ("快车".equals(list_business.get(i).getBusiness_name())) {
                                        if (null == list_business.get(i).getBusiness_type() || list_business.get(i).getBusiness_type().size() == 0) {
                                            continue;
                                        }
                                        for (int i1 = 0; i1 < list_business.get(i).getBusiness_type().size(); i1++) {
                                            if (list_business.get(i).getBusiness_type().get(i1).getBusiness_type_flag()) {
                                                codeWorkBeans.add(new CodeWorkBean(
                                                        list_business.get(i).getBusiness_name(),
                                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_name(),
                                                        list_business.get(i).getBusiness_type().get(i1).getFigure(),
                                                        list_business.get(i).getBusiness_id(),
                                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_id()
                                                ));
                                            }
                                        }
                                    } else if ("代驾".equals(list_business.get(i).getBusiness_name())) {
                                        if (list_business.get(i).getBusiness_id_flag()) {
                                            work_travel_driving_flag = (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "is_designated", 0) == 1);
                                        } else {
                                            work_travel_driving_flag = false;
                                        }
                                    }
                                }
                                // Sorted by CodeWorkBean's own ordering, which decides the entry
                                // that startWorkOnLine(4) uses.
                                Collections.sort(codeWorkBeans);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Both kinds available shows the popup button, neither hides the right
                            // panel, and exactly one shows zz_work labelled with it. For example,
                            // two code types without the driving flag give zz_work reading 乘车码.
                            if (codeWorkBeans.size() > 0 && work_travel_driving_flag) {
                                rl_right.setVisibility(View.VISIBLE);
                                zz_btn.setVisibility(View.VISIBLE);
                                zz_work.setVisibility(View.GONE);
                            } else if (codeWorkBeans.size() == 0 && !work_travel_driving_flag) {
                                zz_btn.setVisibility(View.GONE);
                                zz_work.setVisibility(View.GONE);
                                rl_right.setVisibility(View.GONE);
                            } else {
                                rl_right.setVisibility(View.VISIBLE);
                                zz_btn.setVisibility(View.GONE);
                                zz_work.setVisibility(View.VISIBLE);
                                if (codeWorkBeans.size() > 0)
                                    zz_work.setText("乘车码");
                                if (work_travel_driving_flag)
                                    zz_work.setText("代驾行程");
                            }
                        } else {
                            start_btn.setText("开始听单");
                            layout_onLine.setVisibility(View.VISIBLE);
                            layout_onLine_view.setVisibility(View.VISIBLE);
                            tv_fabu.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(pool_price) && TextUtils.isEmpty(pool_estimate)) {
                                tv_pool_daichuxing.setVisibility(View.GONE);
                                tv_pool_yiqiang.setVisibility(View.GONE);
                                tv_pool_yiqiang_count.setVisibility(View.GONE);
                                tv_pool_daichuxing_count.setVisibility(View.GONE);
                                near_order.setText("订单");
                            } else {
                                tv_pool_daichuxing.setVisibility(View.VISIBLE);
                                tv_pool_yiqiang.setVisibility(View.VISIBLE);
                                getListOfMasterOrdersToBeSent();
                                near_order.setText("订单池");
                            }
                            codeWorkBeans.clear();
                            //工作模式
                            try {
                                List<LoginUserBean.ConducteurBean.Business> list_business = SharePreferenceUtil.getBean(BaseApplication.getInstance(), "login_user_info", "");
                                for (int i = 0; i < list_business.size(); i++) {
                                    if ("专车".equals(list_business.get(i).getBusiness_name())) {
                                        if (null == list_business.get(i).getBusiness_type() || list_business.get(i).getBusiness_type().size() == 0) {
                                            continue;
                                        }
                                        for (int i1 = 0; i1 < list_business.get(i).getBusiness_type().size(); i1++) {
                                            if (list_business.get(i).getBusiness_type().get(i1).getBusiness_type_flag()) {
                                                codeWorkBeans.add(new CodeWorkBean(
                                                        list_business.get(i).getBusiness_name(),
                                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_name(),
                                                        list_business.get(i).getBusiness_type().get(i1).getFigure(),
                                                        list_business.get(i).getBusiness_id(),
                                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_id()
                                                ));
                                            }
                                        }
                                    } else if ("快车".equals(list_business.get(i).getBusiness_name())) {
                                        if (null == list_business.get(i).getBusiness_type() || list_business.get(i).getBusiness_type().size() == 0) {
                                            continue;
                                        }
                                        for (int i1 = 0; i1 < list_business.get(i).getBusiness_type().size(); i1++) {
                                            if (list_business.get(i).getBusiness_type().get(i1).getBusiness_type_flag()) {
                                                codeWorkBeans.add(new CodeWorkBean(
                                                        list_business.get(i).getBusiness_name(),
                                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_name(),
                                                        list_business.get(i).getBusiness_type().get(i1).getFigure(),
                                                        list_business.get(i).getBusiness_id(),
                                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_id()
                                                ));
                                            }
                                        }
                                    } else if ("代驾".equals(list_business.get(i).getBusiness_name())) {
                                        if (list_business.get(i).getBusiness_id_flag()) {
                                            work_travel_driving_flag = (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "is_designated", 0) == 1);
                                        } else {
                                            work_travel_driving_flag = false;
                                        }
                                    }
                                }
                                Collections.sort(codeWorkBeans);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (codeWorkBeans.size() > 0 && work_travel_driving_flag) {
                                rl_right.setVisibility(View.VISIBLE);
                                zz_btn.setVisibility(View.VISIBLE);
                                zz_work.setVisibility(View.GONE);
                            } else if (codeWorkBeans.size() == 0 && !work_travel_driving_flag) {
                                zz_btn.setVisibility(View.GONE);
                                zz_work.setVisibility(View.GONE);
                                rl_right.setVisibility(View.GONE);
                            } else {
                                rl_right.setVisibility(View.VISIBLE);
                                zz_btn.setVisibility(View.GONE);
                                zz_work.setVisibility(View.VISIBLE);
                                if (codeWorkBeans.size() > 0)
                                    zz_work.setText("乘车码");
                                if (work_travel_driving_flag)
                                    zz_work.setText("代驾行程");
                            }
                        }
                        // OrderModel comes from the two switches: cb_qiang 1 with cb_pai 1 gives
                        // 2, 0 with 1 gives 1, and 1 with 0 gives 0, while both 0 leave the
                        // previous value. savePiece turns 2 into serviceType [1, 2], 1 into [1]
                        // and anything else into [2].
                        if ((SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_qiang", 0) == 1)
                                && (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_pai", 0) == 1)) {
                            StringUtil.OrderModel = 2;
                        } else if ((SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_qiang", 0) == 0)
                                && (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_pai", 0) == 1)) {
                            StringUtil.OrderModel = 1;
                        } else if ((SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_qiang", 0) == 1)
                                && (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_pai", 0) == 0)) {
                            StringUtil.OrderModel = 0;
                        }
                        return;
                    }
                    // Forced logout unless a kick dialog is already up. This case returns before
                    // the other-login check.
                    case 65536: {
                        if (!((null != kickDialog) && kickDialog.isShowing())) {
                            kickShow("身份信息已更新，请重新登录");
                        }
                        return;
                    }
                    // Does nothing but the other-login check after the switch.
                    case 1314:
                        break;
                    // Falls through to 65538, so that case's check and then the other-login check
                    // also run.
                    case 65537: {
                        if (!((null != kickDialog) && kickDialog.isShowing())) {
                            kickShow("异常，请联系客服");
                        }
                    }
                    // fall through
                    case 65538: {
                        if (!((null != kickDialog) && kickDialog.isShowing())) {
                            kickShow("请重新登录");
                        }
                        break;
                    }
                    default:
                        return;
                }
                // A payload equal to the random value this device sent in verifyLocationPermission
                // is this session's own. Only a different value raises the other-login broadcast.
                if (!((null != kickDialog) && kickDialog.isShowing())) {
                    if (!(BaseApplication.getInstance().getRondom()).equals(data_content_bean)) {
                        context.sendBroadcast(new Intent("net.fenrito.app.other.login"));
                    }
                }

            }
        }
    }

    /**
     * Announces a pushed order. With an audio URL it chains the dang chime, the tcdcyy clip and
     * the URL, starting each from the previous clip's completion listener, with player tracking
     * the current clip. Without one it builds a sentence for Baidu TTS, but only while count is
     * below 2. The count parameter shadows the static field, so the new value is written back to
     * WorkBenchFragment.count explicitly.
     */
    private void speechText(YuYueOrderBean bean, int count) {
        try {
            if (bean.getVoice() != null && !TextUtils.isEmpty(bean.getVoice())) {
                player = mediaUtil.PlaySound(R.raw.dang, 80);
                // The tcdcyy clip and the URL play only when mBaiDuSpeechUtil exists; otherwise
                // only the chime sounds.
                player.setOnCompletionListener(mediaPlayer -> {
                    if (mBaiDuSpeechUtil != null) {
                        player = mediaUtil.PlaySound(R.raw.tcdcyy, 80);
                        player.setOnCompletionListener(mediaPlayer1 -> {
                            Uri uri = Uri.parse(bean.getVoice());
                            player = mediaUtil.PlayStringSound(uri);
                            player.setOnCompletionListener(mediaPlayer2 -> player = null);
                        });
                    }
                });
            } else if (count < 2) {//限制循环次数
                // Each attempt raises count. SpeechTextListener.onError calls back with the static
                // value, so a failing order is tried twice: 0 becomes 1, then 1 becomes 2, and a
                // third call stops at the check above.
                count += 1;
                WorkBenchFragment.count = count;
                // Without passenger coordinates nothing is spoken, although count has already been
                // raised.
                if (bean.getRequestLat() == null || bean.getRequestLng() == null)
                    return;
                // Distance from the order's request point to the adapter's current position; the
                // text below treats it as kilometres.
                double distance = ScreenSlidePageFragment.getDistance(new LatLng(Double.parseDouble(bean.getRequestLat()), Double.parseDouble(bean.getRequestLng())), newAdapter.getNowlatLng());//距离乘客
                // From 1 km up the text shows kilometres rounded half-up to two places, and below
                // that whole metres truncated. For example, 2.345 gives "2.35公里" and 0.4567 gives
                // "456米".
                String s = "同城打车订单 距您" + ((distance >= 1) ? BigDecimal.valueOf(distance).setScale(2, RoundingMode.HALF_UP).doubleValue() + "公里" : (int) (distance * 1000) + "米") + "从" + bean.getOrigin() + "出发";
                BaseApplication baseApplication = BaseApplication.getInstance();
                if (mBaiDuSpeechUtil != null) {
                    // Constructing the listener already starts the chime and, after it, the
                    // speech; setInitialTts registers the listener for the synthesis callbacks.
                    mBaiDuSpeechUtil.setInitialTts(baseApplication, new SpeechTextListener(yuYueOrderBeanData, bean, mediaUtil, mBaiDuSpeechUtil, s));
                    WorkBenchFragment.count = count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callback for one spoken order. Its constructor plays the chime and, when that completes,
     * stops any running synthesis and speaks the text. Only the finish and error callbacks do
     * work: finish resets the attempt count, and error retries through speechText.
     */
    class SpeechTextListener implements SpeechSynthesizerListener {
        List<YuYueOrderBean> yuYueOrderBeanData;
        YuYueOrderBean yuYueOrderBean;
        MediaUtil mediaUtil;
        BaiDuSpeechUtil mBaiDuSpeechUtil;
        String text;


        public SpeechTextListener(List<YuYueOrderBean> yuYueOrderBeanData, YuYueOrderBean yuYueOrderBean, MediaUtil mediaUtil, BaiDuSpeechUtil mBaiDuSpeechUtil, String text) {
            this.yuYueOrderBeanData = yuYueOrderBeanData;
            this.yuYueOrderBean = yuYueOrderBean;
            this.mediaUtil = mediaUtil;
            this.mBaiDuSpeechUtil = mBaiDuSpeechUtil;
            this.text = text;
            MediaPlayer mediaPlayer = mediaUtil.PlaySound(R.raw.dang, 80);
            mediaPlayer.setOnCompletionListener(mediaPlayer1 -> {
                mediaPlayer.stop();
                mBaiDuSpeechUtil.stopSpeechSynthesizer();
                mBaiDuSpeechUtil.speakText(text);
            });

        }

        @Override
        public void onSynthesizeStart(String s) {
        }

        @Override
        public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {
        }

        @Override
        public void onSynthesizeFinish(String s) {
        }

        @Override
        public void onSpeechStart(String s) {
        }

        @Override
        public void onSpeechProgressChanged(String s, int i) {
        }

        @Override
        public void onSpeechFinish(String s) {
            // Resets the shared counter, so the next order gets its two attempts again.
            count = 0;
        }

        @Override
        public void onError(String s, SpeechError speechError) {
            // Retries with the outer static count rather than a copy, so a reset in the meantime
            // by sendOnLine or another order allows further attempts.
            speechText(yuYueOrderBean, count);
        }
    }

    /**
     * Whenever the location LiveData emits, the label is set to the fixed text 热力图. Observing with
     * this fragment as owner ends delivery when it is destroyed.
     */
    private void initVariable() {
        RefreshModel.getInstance().getLoction().observe(this, s -> nearAddress.setText("热力图"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_worckbench_new;
    }

    /**
     * Registers the receivers, then creates the order collections that the receivers and adapters
     * share. It reads the driver and city ids and checks the business count with the server.
     */
    @Override
    public void initData() {
        registerBroad();
        initVariable();
        mediaUtil = MediaUtil.getInstance();
        yuYueOrderBeanData = new ArrayList<>();
        notStartOrders = new ArrayList<>();
        guolvList = new ArrayList<>();
        xianzhiMap = new HashMap<>();
        user_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
        is_city_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_city_id", 0);
        validaBusiness();
    }

    /**
     * Counts every business type of every business, skipping null type lists, and sends the count
     * with the driver id; a false answer forces logout. For example, businesses with 3 and 2 types
     * send 5. onClick rebuilds the same count before each of its server checks.
     */
    private void validaBusiness() {
        List<LoginUserBean.ConducteurBean.Business> list_business = SharePreferenceUtil.getBean(BaseApplication.getInstance(), "login_user_info", "");
        Integer integer = 0;
        for (LoginUserBean.ConducteurBean.Business business : list_business) {
            List<LoginUserBean.ConducteurBean.Business.BusinessType> businessTypes = business.getBusiness_type();
            if (null == businessTypes) continue;
            for (LoginUserBean.ConducteurBean.Business.BusinessType ignored : businessTypes) {
                integer++;
            }
        }

        // A failed check shows its message in the error dialog instead of logging out.
        APIInterface.getInstall().validataBusiness(user_id, integer, new BaseObserver<ValidataBusinessBean>(BaseApplication.getInstance(), false) {

            @Override
            protected void onSuccess(ValidataBusinessBean bean) throws Exception {
                if (bean.getData()) {
                    //校验通过
                } else {
                    kickShow("身份信息已更新，请重新登录");
                }
            }

            @Override
            protected void onFailure(String message, boolean isNetWorkError) throws Exception {
                dismissDia();
                showError("" + message);
            }
        });
    }

    /**
     * Refreshes earnings and in-progress state with flag 0, which never brings the driver online.
     */
    private void refreshOrder() {
        chauffeurHome();
        conducteurDuringTrip(0);
    }

    /**
     * Binds the views and wires three lists: order_list shows pushed orders through newAdapter,
     * order_list_chengji shows orders through adapter, and order_list_yuyue shows booked orders
     * through yuYueAdapter. It then starts the 60-second earnings refresh and picks the layout.
     * startSpeakText runs first, so mBaiDuSpeechUtil exists before any push is spoken.
     */
    @Override
    public void initView() {
        super.initView();
        startSpeakText();
        near_order = view.findViewById(R.id.near_order);
        rl_right = view.findViewById(R.id.rl_right);
        zz_work = view.findViewById(R.id.zz_work);
        zz_btn = view.findViewById(R.id.zz_btn);
        today_turrnover = view.findViewById(R.id.today_turrnover);
        today_order = view.findViewById(R.id.today_order);
        online_time = view.findViewById(R.id.online_time);
        online_time_text = view.findViewById(R.id.online_time_text);
        start_btn = view.findViewById(R.id.start_order_btn);
        iv_icon = view.findViewById(R.id.iv_icon);
        nearAddress = view.findViewById(R.id.nearAddress);
        start_layout = view.findViewById(R.id.ripp_layout);
        state_tv = view.findViewById(R.id.state_tv);
        tv_fabu = view.findViewById(R.id.tv_fabu);
        tv_pool_yiqiang = view.findViewById(R.id.tv_pool_yiqiang);
        tv_pool_daichuxing = view.findViewById(R.id.tv_pool_daichuxing);
        tv_pool_daichuxing_count = view.findViewById(R.id.tv_pool_daichuxing_count);
        tv_pool_yiqiang_count = view.findViewById(R.id.tv_pool_yiqiang_count);
        refresh_near_order_iv = view.findViewById(R.id.refresh_near_order);
        iv_address = view.findViewById(R.id.iv_address);
        mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotaterepeat);

        RecyclerView order_list = view.findViewById(R.id.order_list);
        RecyclerView order_list_chengji = view.findViewById(R.id.order_list_chengji);
        RecyclerView order_list_yuyue = view.findViewById(R.id.order_list_yuyue);
        order_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        order_list_chengji.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        order_list_yuyue.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new OrderAdapter(getActivity());
        // The adapters and codeWorkBeans are created inside a try, and an exception is only
        // printed.
        try {
            yuYueAdapter = new OrderYuYueAdapter(getActivity());
            //新的适配器
            newAdapter = new OrderNewAdapter(getContext());
            codeWorkBeans = new ArrayList<>();
            order_list.setAdapter(newAdapter);
            order_list_chengji.setAdapter(adapter);
            order_list_yuyue.setAdapter(yuYueAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        layout_onLine = view.findViewById(R.id.layout_onLine);
        layout_onLine_view = view.findViewById(R.id.layout_onLine_view);
        // Opens the followed trip for the tapped row's id; the position indexes orders.
        adapter.setOnItemClickListener((itemView, position) -> startActivity(new Intent(getActivity(), FollowMyTripActivity.class).putExtra("order_id", "" + ((SFBean.DataBean) orders.get(position)).getId())));
        // The voice button indexes yuYueOrderBeanData by row position.
        newAdapter.setOnItemVoiceClickListener((itemView, position) -> voiceDialog(yuYueOrderBeanData.get(position)));
        yuYueAdapter.setOnItemClickListener((itemView, position) -> startNewDialog(position));
        // Hidden by default; only the car-type-4 branch without a pool shows it again.
        view.findViewById(R.id.layout_downpop).setVisibility(View.GONE);
        // Runs mRunnable at once; it reposts itself every 60 seconds until onDestroy removes it.
        handler.postDelayed(mRunnable, 0);
        loadingDialog = new LoadingDialog(getContext(), "加载中...", R.drawable.ic_dialog_loading);
        String pool_price = SharePreferenceUtil.getString(BaseApplication.getInstance(), "pool_price", "");
        String pool_estimate = SharePreferenceUtil.getString(BaseApplication.getInstance(), "pool_estimate", "");
        // Three layouts, in order of precedence: login_cheng_ji, car type 4, and every other
        // driver. The 30000 broadcast repeats the same choice.
        if (SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "login_cheng_ji", false)) {
            zz_btn.setVisibility(View.GONE);
            zz_work.setVisibility(View.GONE);
            rl_right.setVisibility(View.GONE);
            layout_onLine.setVisibility(View.GONE);
            layout_onLine_view.setVisibility(View.GONE);
            tv_fabu.setVisibility(View.GONE);
            start_btn.setText("发布行程");
            tv_pool_daichuxing.setVisibility(View.GONE);
            tv_pool_yiqiang.setVisibility(View.GONE);
            tv_pool_yiqiang_count.setVisibility(View.GONE);
            tv_pool_daichuxing_count.setVisibility(View.GONE);
            near_order.setText("订单");
        } else if (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_car_type", 0) == 4) {
            start_btn.setText("开始听单");
            layout_onLine.setVisibility(View.VISIBLE);
            layout_onLine_view.setVisibility(View.VISIBLE);
            codeWorkBeans.clear();
            if (TextUtils.isEmpty(pool_price) && TextUtils.isEmpty(pool_estimate)) {
                tv_pool_daichuxing.setVisibility(View.GONE);
                tv_pool_yiqiang.setVisibility(View.GONE);
                tv_pool_yiqiang_count.setVisibility(View.GONE);
                tv_pool_daichuxing_count.setVisibility(View.GONE);
                view.findViewById(R.id.layout_downpop).setVisibility(View.VISIBLE);
                tv_fabu.setVisibility(View.VISIBLE);
                near_order.setText("订单");
            } else {
                tv_fabu.setVisibility(View.GONE);
                tv_pool_daichuxing.setVisibility(View.VISIBLE);
                tv_pool_yiqiang.setVisibility(View.VISIBLE);
                near_order.setText("订单池");
            }
            //工作模式
            try {
                // Same collection of enabled 专车 and 快车 types, and the same 代驾 flag, as in the
                // 30000 broadcast.
                List<LoginUserBean.ConducteurBean.Business> list_business = SharePreferenceUtil.getBean(BaseApplication.getInstance(), "login_user_info", "");
                for (int i = 0; i < list_business.size(); i++) {
                    if ("专车".equals(list_business.get(i).getBusiness_name())) {
                        if (null == list_business.get(i).getBusiness_type() || list_business.get(i).getBusiness_type().size() == 0) {
                            continue;
                        }
                        for (int i1 = 0; i1 < list_business.get(i).getBusiness_type().size(); i1++) {
                            if (list_business.get(i).getBusiness_type().get(i1).getBusiness_type_flag()) {
                                codeWorkBeans.add(new CodeWorkBean(
                                        list_business.get(i).getBusiness_name(),
                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_name(),
                                        list_business.get(i).getBusiness_type().get(i1).getFigure(),
                                        list_business.get(i).getBusiness_id(),
                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_id()
                                ));
                            }
                        }
                    } else if ("快车".equals(list_business.get(i).getBusiness_name())) {
                        if (null == list_business.get(i).getBusiness_type() || list_business.get(i).getBusiness_type().size() == 0) {
                            continue;
                        }
                        for (int i1 = 0; i1 < list_business.get(i).getBusiness_type().size(); i1++) {
                            if (list_business.get(i).getBusiness_type().get(i1).getBusiness_type_flag()) {
                                codeWorkBeans.add(new CodeWorkBean(
                                        list_business.get(i).getBusiness_name(),
                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_name(),
                                        list_business.get(i).getBusiness_type().get(i1).getFigure(),
                                        list_business.get(i).getBusiness_id(),
                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_id()
                                ));
                            }
                        }
                    } else if ("代驾".equals(list_business.get(i).getBusiness_name())) {
                        if (list_business.get(i).getBusiness_id_flag()) {
                            work_travel_driving_flag = (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "is_designated", 0) == 1);
                        } else {
                            work_travel_driving_flag = false;
                        }
                    }
                }
                Collections.sort(codeWorkBeans);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same visibility choice as in the 30000 broadcast: both kinds give the popup button,
            // one kind gives a labelled zz_work, and none hides the panel.
            if (codeWorkBeans.size() > 0 && work_travel_driving_flag) {
                rl_right.setVisibility(View.VISIBLE);
                zz_btn.setVisibility(View.VISIBLE);
                zz_work.setVisibility(View.GONE);
            } else if (codeWorkBeans.size() == 0 && !work_travel_driving_flag) {
                zz_btn.setVisibility(View.GONE);
                zz_work.setVisibility(View.GONE);
                rl_right.setVisibility(View.GONE);
            } else {
                rl_right.setVisibility(View.VISIBLE);
                zz_btn.setVisibility(View.GONE);
                zz_work.setVisibility(View.VISIBLE);
                if (codeWorkBeans.size() > 0)
                    zz_work.setText("乘车码");
                if (work_travel_driving_flag)
                    zz_work.setText("代驾行程");
            }
        } else {
            start_btn.setText("开始听单");
            layout_onLine.setVisibility(View.VISIBLE);
            layout_onLine_view.setVisibility(View.VISIBLE);
            tv_fabu.setVisibility(View.GONE);
            codeWorkBeans.clear();
            if (TextUtils.isEmpty(pool_price) && TextUtils.isEmpty(pool_estimate)) {
                tv_pool_daichuxing.setVisibility(View.GONE);
                tv_pool_yiqiang.setVisibility(View.GONE);
                tv_pool_yiqiang_count.setVisibility(View.GONE);
                tv_pool_daichuxing_count.setVisibility(View.GONE);
                near_order.setText("订单");
            } else {
                tv_pool_daichuxing.setVisibility(View.VISIBLE);
                tv_pool_yiqiang.setVisibility(View.VISIBLE);
                near_order.setText("订单池");
            }
            //工作模式
            try {
                List<LoginUserBean.ConducteurBean.Business> list_business = SharePreferenceUtil.getBean(BaseApplication.getInstance(), "login_user_info", "");
                for (int i = 0; i < list_business.size(); i++) {
                    if ("专车".equals(list_business.get(i).getBusiness_name())) {
                        if (null == list_business.get(i).getBusiness_type() || list_business.get(i).getBusiness_type().size() == 0) {
                            continue;
                        }
                        for (int i1 = 0; i1 < list_business.get(i).getBusiness_type().size(); i1++) {
                            if (list_business.get(i).getBusiness_type().get(i1).getBusiness_type_flag()) {
                                codeWorkBeans.add(new CodeWorkBean(
                                        list_business.get(i).getBusiness_name(),
                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_name(),
                                        list_business.get(i).getBusiness_type().get(i1).getFigure(),
                                        list_business.get(i).getBusiness_id(),
                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_id()
                                ));
                            }
                        }
                    } else if ("快车".equals(list_business.get(i).getBusiness_name())) {
                        if (null == list_business.get(i).getBusiness_type() || list_business.get(i).getBusiness_type().size() == 0) {
                            continue;
                        }
                        for (int i1 = 0; i1 < list_business.get(i).getBusiness_type().size(); i1++) {
                            if (list_business.get(i).getBusiness_type().get(i1).getBusiness_type_flag()) {
                                codeWorkBeans.add(new CodeWorkBean(
                                        list_business.get(i).getBusiness_name(),
                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_name(),
                                        list_business.get(i).getBusiness_type().get(i1).getFigure(),
                                        list_business.get(i).getBusiness_id(),
                                        list_business.get(i).getBusiness_type().get(i1).getBusiness_type_id()
                                ));
                            }
                        }
                    } else if ("代驾".equals(list_business.get(i).getBusiness_name())) {
                        if (list_business.get(i).getBusiness_id_flag()) {
                            work_travel_driving_flag = (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "is_designated", 0) == 1);
                        } else {
                            work_travel_driving_flag = false;
                        }
                    }
                }
                Collections.sort(codeWorkBeans);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (codeWorkBeans.size() > 0 && work_travel_driving_flag) {
                rl_right.setVisibility(View.VISIBLE);
                zz_btn.setVisibility(View.VISIBLE);
                zz_work.setVisibility(View.GONE);
            } else if (codeWorkBeans.size() == 0 && !work_travel_driving_flag) {
                zz_btn.setVisibility(View.GONE);
                zz_work.setVisibility(View.GONE);
                rl_right.setVisibility(View.GONE);
            } else {
                rl_right.setVisibility(View.VISIBLE);
                zz_btn.setVisibility(View.GONE);
                zz_work.setVisibility(View.VISIBLE);
                if (codeWorkBeans.size() > 0)
                    zz_work.setText("乘车码");
                if (work_travel_driving_flag)
                    zz_work.setText("代驾行程");
            }
        }
        // OrderModel is derived from cb_qiang and cb_pai here as in the 30000 broadcast.
        if ((SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_qiang", 0) == 1)
                && (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_pai", 0) == 1)) {
            StringUtil.OrderModel = 2;
        } else if ((SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_qiang", 0) == 0)
                && (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_pai", 0) == 1)) {
            StringUtil.OrderModel = 1;
        } else if ((SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_qiang", 0) == 1)
                && (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_pai", 0) == 0)) {
            StringUtil.OrderModel = 0;
        }
    }

    /**
     * Loads the rows for the order_list_chengji list. orders is emptied first, and the adapter is
     * refreshed with mode 4 only when data is present.
     */
    private void getExpressTrain() {
        APIInterface.getInstall().expressTrain("" + user_id, new BaseObserver<SFBean>(getActivity(), true) {
            @Override
            protected void onSuccess(SFBean bean) {
                orders.clear();
                if (bean.getData() != null) {
                    orders.addAll(bean.getData());
                    adapter.setData(orders, 4);
                }
            }

            @Override
            protected void onFailure(String message, boolean isNetWorkError) {
                UAToast.showToast(getActivity(), message);
            }
        });
    }

    /**
     * The fragment handles most clicks in onClick. iv_icon is a drag view with its own listener
     * type, and it opens LineUpActivity.
     */
    @Override
    public void initListener() {
        super.initListener();
        zz_work.setOnClickListener(this);
        zz_btn.setOnClickListener(this);
        tv_fabu.setOnClickListener(this);
        nearAddress.setOnClickListener(this);
        iv_address.setOnClickListener(this);
        tv_pool_yiqiang.setOnClickListener(this);
        tv_pool_daichuxing.setOnClickListener(this);
        start_layout.setOnClickListener(this);
        iv_icon.setOnClickListener(() -> startActivity(new Intent(getActivity(), LineUpActivity.class)));
        refresh_near_order_iv.setOnClickListener(this);
        view.findViewById(R.id.refresh_near_order).setOnClickListener(this);
        view.findViewById(R.id.today_take_layout).setOnClickListener(this);
        view.findViewById(R.id.today_flow_layout).setOnClickListener(this);
        view.findViewById(R.id.layout_onLine).setOnClickListener(this);
        near_order.setOnClickListener(this);
    }

    /**
     * Reads the stored business list once per click, then dispatches on the view id. Actions that
     * lead to going online or publishing first recount the business types and confirm them with
     * validataBusiness. A true answer lets the action proceed, and a false one forces logout.
     */
    @Override
    public void onClick(View v) {
        /*当前用户*/
        List<LoginUserBean.ConducteurBean.Business> list_business = SharePreferenceUtil.getBean(BaseApplication.getInstance(), "login_user_info", "");

        int id = v.getId();
        if (id == R.id.refresh_near_order) {
            refreshOrder();
            refresh_near_order_iv.startAnimation(mAnimation);
        } else if (id == R.id.nearAddress || id == R.id.iv_address) {
            startActivity(new Intent(getActivity(), MapActivity.class));
        } else if (id == R.id.today_flow_layout) {
            startActivity(new Intent(getActivity(), MyWalletActivity.class));
        } else if (id == R.id.today_take_layout) {
            startActivity(new Intent(getActivity(), DriverAwardActivity.class));
        } else if (id == R.id.tv_fabu) {
            Integer integer = 0;
            for (LoginUserBean.ConducteurBean.Business business : list_business) {
                List<LoginUserBean.ConducteurBean.Business.BusinessType> businessTypes = business.getBusiness_type();
                if (null == businessTypes) continue;
                for (LoginUserBean.ConducteurBean.Business.BusinessType ignored : businessTypes) {
                    integer++;
                }
            }
            APIInterface.getInstall().validataBusiness(user_id, integer, new BaseObserver<ValidataBusinessBean>(BaseApplication.getInstance(), false) {

                @Override
                protected void onSuccess(ValidataBusinessBean bean) throws Exception {
                    if (bean.getData()) {
                        //校验通过
                        valiDataAuth();
                    } else {
                        kickShow("身份信息已更新，请重新登录");
                    }
                }

                @Override
                protected void onFailure(String message, boolean isNetWorkError) throws Exception {
                    dismissDia();
                    showError("" + message);
                }
            });
        } else if (id == R.id.ripp_layout) {
            // Start and stop use their own 5-second key, so a burst of taps sends one request.
            if (isFastClick(5000, "开始/结束听单")) {
                ToastUtils.show("点击速度过快");
                return;
            }
            // login_cheng_ji drivers go through valiDataAuth, whose fallback opens the route page.
            // Other drivers need location permission before startWorkOnLine.
            if (SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "login_cheng_ji", false)) {
                start_layout.setBackgroundResource(R.drawable.button_orange);
                Integer integer1 = 0;
                for (LoginUserBean.ConducteurBean.Business business : list_business) {
                    List<LoginUserBean.ConducteurBean.Business.BusinessType> businessTypes = business.getBusiness_type();
                    if (null == businessTypes) continue;
                    for (LoginUserBean.ConducteurBean.Business.BusinessType ignored : businessTypes) {
                        integer1++;
                    }
                }
                APIInterface.getInstall().validataBusiness(user_id, integer1, new BaseObserver<ValidataBusinessBean>(BaseApplication.getInstance(), false) {

                    @Override
                    protected void onSuccess(ValidataBusinessBean bean) throws Exception {
                        if (bean.getData()) {
                            //校验通过
                            valiDataAuth();
                        } else {
                            kickShow("身份信息已更新，请重新登录");
                        }
                    }

                    @Override
                    protected void onFailure(String message, boolean isNetWorkError) throws Exception {
                        dismissDia();
                        showError("" + message);
                    }
                });
            } else {
                Integer integer1 = 0;
                for (LoginUserBean.ConducteurBean.Business business : list_business) {
                    List<LoginUserBean.ConducteurBean.Business.BusinessType> businessTypes = business.getBusiness_type();
                    if (null == businessTypes) continue;
                    for (LoginUserBean.ConducteurBean.Business.BusinessType ignored : businessTypes) {
                        integer1++;
                    }
                }
                APIInterface.getInstall().validataBusiness(user_id, integer1, new BaseObserver<ValidataBusinessBean>(BaseApplication.getInstance(), false) {

                    @Override
                    protected void onSuccess(ValidataBusinessBean bean) throws Exception {
                        if (bean.getData()) {
                            //校验通过
                            verifyLocationPermission();
                        } else {
                            kickShow("身份信息已更新，请重新登录");
                        }
                    }

                    @Override
                    protected void onFailure(String message, boolean isNetWorkError) throws Exception {
                        dismissDia();
                        showError("" + message);
                    }
                });
            }
        } else if (id == R.id.zz_btn) {
            showPopWindow();
        } else if (id == R.id.zz_work) {
            // zz_work acts on its current label, which the layout code set.
            if ("乘车码".equals(zz_work.getText().toString())) {
                // The default 3-second debounce. The 代驾 path checks it only after the server has
                // confirmed.
                if (isFastClick()) {
                    ToastUtils.show("处理中,请稍后...");
                    return;
                }
                startWorkOnLine(4);
            } else if ("代驾行程".equals(zz_work.getText().toString())) {
                Integer integer1 = 0;
                for (LoginUserBean.ConducteurBean.Business business : list_business) {
                    List<LoginUserBean.ConducteurBean.Business.BusinessType> businessTypes = business.getBusiness_type();
                    if (null == businessTypes) continue;
                    for (LoginUserBean.ConducteurBean.Business.BusinessType ignored : businessTypes) {
                        integer1++;
                    }
                }
                APIInterface.getInstall().validataBusiness(user_id, integer1, new BaseObserver<ValidataBusinessBean>(BaseApplication.getInstance(), false) {

                    @Override
                    protected void onSuccess(ValidataBusinessBean bean) throws Exception {
                        if (bean.getData()) {
                            //校验通过
                            if (isFastClick()) {
                                ToastUtils.show("处理中,请稍后...");
                                return;
                            }
                            startWorkOnLine(5);
                            return;
                        } else {
                            kickShow("身份信息已更新，请重新登录");
                        }
                    }

                    @Override
                    protected void onFailure(String message, boolean isNetWorkError) throws Exception {
                        dismissDia();
                        showError("" + message);
                    }
                });
            }
        } else if (id == R.id.tv_work_car) {
            // tv_work_car and tv_work_travel are the popup rows, which showPopWindow wires to this
            // onClick.
            if (isFastClick()) {
                ToastUtils.show("处理中,请稍后...");
                return;
            }
            closePopWindow();
            startWorkOnLine(4);
        } else if (id == R.id.tv_work_travel) {
            Integer integer1 = 0;
            for (LoginUserBean.ConducteurBean.Business business : list_business) {
                List<LoginUserBean.ConducteurBean.Business.BusinessType> businessTypes = business.getBusiness_type();
                if (null == businessTypes) continue;
                for (LoginUserBean.ConducteurBean.Business.BusinessType ignored : businessTypes) {
                    integer1++;
                }
            }
            APIInterface.getInstall().validataBusiness(user_id, integer1, new BaseObserver<ValidataBusinessBean>(BaseApplication.getInstance(), false) {

                @Override
                protected void onSuccess(ValidataBusinessBean bean) throws Exception {
                    if (bean.getData()) {
                        //校验通过
                        if (isFastClick()) {
                            ToastUtils.show("处理中,请稍后...");
                            return;
                        }
                        closePopWindow();
                        startWorkOnLine(5);
                    } else {
                        kickShow("身份信息已更新，请重新登录");
                    }
                }

                @Override
                protected void onFailure(String message, boolean isNetWorkError) throws Exception {
                    dismissDia();
                    showError("" + message);
                }
            });
        } else if (id == R.id.near_order) {
            // The order-pool screen opens only when a pool preference is set, matching the 订单池
            // label.
            String pool_price = SharePreferenceUtil.getString(BaseApplication.getInstance(), "pool_price", "");
            String pool_estimate = SharePreferenceUtil.getString(BaseApplication.getInstance(), "pool_estimate", "");
            if (TextUtils.isEmpty(pool_price) && TextUtils.isEmpty(pool_estimate)) {
                return;
            }
            startActivity(new Intent(getActivity(), OrderPoolActivity.class));
        } else if (id == R.id.tv_pool_yiqiang) {
            startActivity(new Intent(getActivity(), OrderPoolStateActivity.class));
        } else if (id == R.id.tv_pool_daichuxing) {
            startActivity(new Intent(getActivity(), OrderPoolMergeCompleteActivity.class));
        } else if (id == R.id.layout_onLine) {
            // Opens ExtrinsicActivity only for the listed city ids and once chauffeurHome has set
            // haveExtrinsic.
            if ((is_city_id == 62 || is_city_id == 351 || is_city_id == 355 || is_city_id == 375) && haveExtrinsic) {
                startActivity(new Intent(getActivity(), ExtrinsicActivity.class));
            }
        }
    }

    /**
     * Checks only the GPS provider, so network-only location counts as off.
     */
    public static boolean getGpsStatus(Context context) {
        //获取locationManager（位置管理器）
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Opens the system location settings screen.
     */
    public static void goToOpenGps(Context context) {
        // 转到手机设置界面，用户设置GPS
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * Requests fine and coarse location, plus background location from Android 10 on.
     * requestEachCombined emits one result, which is granted only when all permissions are. A
     * granted driver with login_user_flag 1 only sees a toast; otherwise listening is stopped
     * through the confirm dialog or started with startWorkOnLine(1). A refusal shows a hint when a
     * rationale may be shown, or otherwise opens the permission settings page.
     */
    private void verifyLocationPermission() {
        //申请安卓权限，获取定位权限
        String[] permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        } else {
            permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEachCombined(permission).subscribe(permission1 -> {
            if (permission1.granted) {
                if (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_flag", 0) == 1) {
                    ToastUtils.show("请联系管理员授予身份");
                } else {
                    if (is_start_listening_palying) {
                        overDialog();
                    } else {
                        startWorkOnLine(1);
                        try {
                            // Right after the start request is queued, the current time in
                            // milliseconds becomes this session's token, kept in BaseApplication
                            // and sent over IM with the driver id. If that throws, the stored
                            // token becomes "111".
                            long timeMillis = System.currentTimeMillis();
                            BaseApplication.getInstance().setRondom(timeMillis + "");
                            IMSendStatueUtils.getInstance().sendRandom(timeMillis + "", user_id);
                        } catch (Exception e) {
                            BaseApplication.getInstance().setRondom("111");
                        }
                    }
                }
            } else {
                if (permission1.shouldShowRequestPermissionRationale) {
                    ToastUtils.show("为了避免使用问题，请去权限列表，开启相应权限");
                } else {
                    startActivity(new Intent(getActivity(), SettingPermissionActivity.class));
                }
            }
        });
    }

    /**
     * Switches the UI and flags to listening. It is called only after IM has accepted the
     * start-order message with result 0.
     */
    private void startOrder() {
        refresh_near_order_iv.startAnimation(mAnimation);
        is_start_listening_palying = true;
        StringUtil.IsOrder = true;
        start_btn.setText("结束听单");
        start_layout.startRippleAnimation();
        start_layout.setBackgroundResource(R.drawable.button_light_orange);
    }

    /**
     * Switches back to idle. It empties the pushed list, its map and the dismissed-id list, and
     * resets the flag, label, ripple and background. The list and map are cleared only once
     * newAdapter exists.
     */
    private void endOrder() {
        if (null != newAdapter) {
            yuYueOrderBeanData.clear();
            xianzhiMap.clear();
            newAdapter.setData(yuYueOrderBeanData);
        }
        guolvList.clear();
        is_start_listening_palying = false;
        StringUtil.IsOrder = false;
        start_btn.setText("开始听单");
        start_layout.stopRippleAnimation();
        start_layout.setBackgroundResource(R.drawable.button_orange);
    }

    /**
     * Opens the carpool trip screen for the pushed order, ending listening and disabling start
     * first. It also closes any open QR dialog.
     */
    private void checkCarpoolingOrderInfo(MxOrder mxOrder) {
        if ((null != Qrdialog) && Qrdialog.isShowing()) {
            Qrdialog.dismiss();
        }
        Intent intent = new Intent(getActivity(), FollowMyTripNineActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("order_id", String.valueOf(mxOrder.getId()));
        intent.putExtra("appraiseflag", "1");
        sendOffLine();
        start_layout.setEnabled(false);
        startActivity(intent);
    }

    /**
     * Built once and never cleared, so the same confirm dialog is reused. Confirming plays the
     * stop sound and ends listening.
     */
    private void overDialog() {
        if (null == finishOrderDialog) {
            finishOrderDialog = new NormalDialog(requireActivity(), () -> {
                mediaUtil.PlaySound(R.raw.voice_stop_work);
                sendOffLine();
            });
            finishOrderDialog.setContent("确定结束听单吗");
            finishOrderDialog.showDouble(true);
            finishOrderDialog.setContentImg(R.mipmap.dialog_logo_error);
            finishOrderDialog.setPositText("确定");
        }
        finishOrderDialog.show();
    }

    /**
     * Asks the server for this driver's realtime order and closes the QR and voice dialogs. If the
     * first order has an id, it opens that order's trip screen and ends listening. The exception
     * is arrive_time "0" with a portrait shorter than 8 characters, where it only refreshes
     * in-progress state; for example, portrait "abc" with arrive_time "0" opens nothing. Errors
     * such as a null list or an unknown classification are logged.
     */
    private void getOrderInfo() {
        APIInterface.getInstall().QueryRealtimeOrder("" + user_id, new BaseObserver<OrderBean>(getActivity(), true) {
            @Override
            protected void onSuccess(OrderBean bean) {
                if ((null != Qrdialog) && Qrdialog.isShowing()) {
                    Qrdialog.dismiss();
                }
                if ((null != voiceDialog) && voiceDialog.isShowing()) {
                    voiceDialog.dismiss();
                }
                try {
                    List<OrderBean.DataBean> data = bean.getData();
                    if (data.size() > 0) {
                        if (data.get(0).getId() != null) {
                            OrderBean.DataBean dataBean = data.get(0);
                            if (dataBean.getArrive_time().equals("0")) {
                                if (dataBean.getPortrait().length() < 8) {
                                    conducteurDuringTrip(0);
                                    return;
                                }
                            }
                            Intent intent = OnTheWayActivity.createOnTheWayActivityIntent(getActivity(),
                                    OnTheWayActivity.OnTheWayActivityIntentExtraEntity.builder().orderId(bean.getData().get(0).getId() + "")
                                            .classification(OrderClassificationEnum.valueOf(bean.getData().get(0).getClassification()))
                                            .flag(0).appRaiseFlag(1).build());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            if (bean.getData().size() > 0) {
                                sendOffLine();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("WorkbebchFragment", String.valueOf(e.getMessage()));
                }
            }

            @Override
            protected void onFailure(String message, boolean isNetWorkError) {
                UAToast.showToast(getContext(), message);
            }
        });
    }

    /**
     * 今日流水
     */
    private void chauffeurHome() {
        // Nothing is requested until login_statue is true.
        boolean login_statue = SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "login_statue", false);
        if (login_statue) {
            // Shows the turnover and order count. For the listed city ids, the third figure
            // becomes getExtrinsic's distance in metres; for other cities it shows online minutes.
            APIInterface.getInstall().chauffeurHome("" + user_id, new BaseObserver<HomeBean>(getActivity(), false) {
                @Override
                protected void onSuccess(HomeBean homeBean) {
                    today_turrnover.setText(homeBean.getData().getOrder_money());
                    today_order.setText(homeBean.getData().getOrder_count());
                    if (is_city_id == 62 || is_city_id == 351 || is_city_id == 355 || is_city_id == 375) {
                        APIInterface.getInstall().getExtrinsic("" + user_id, new BaseObserver<ExtrinsicBean>(getActivity(), false) {
                            @Override
                            protected void onSuccess(ExtrinsicBean bean) throws Exception {
                                ExtrinsicBean.DataBean data = bean.getData();
                                if (Objects.nonNull(data)) {
                                    haveExtrinsic = true;

                                    // Type 2 uses the stress colour and other types the picker
                                    // colour, and a distance of 0 overrides both with the common
                                    // colour.
                                    int distance = data.getDistance();
                                    online_time.setText(distance + "");
                                    if (data.getType() == 2)
                                        online_time.setTextColor(getResources().getColor(R.color.bottom_menu_btn_text_stress_color));
                                    else
                                        online_time.setTextColor(getResources().getColor(R.color.picker_select_text_color));
                                    if (distance == 0) {
                                        online_time.setTextColor(getResources().getColor(R.color.bottom_menu_btn_bg_common_color));
                                    }
                                    online_time_text.setText("优劣值(米)");
                                } else {
                                    online_time.setText(homeBean.getData().getSum_hour());
                                    online_time_text.setText("在线时长(分)");
                                }
                            }

                            // A failed extrinsic call still sets haveExtrinsic and shows 0 metres.
                            @Override
                            protected void onFailure(String message, boolean isNetWorkError) throws Exception {
                                haveExtrinsic = true;
                                online_time.setText("0");
                                online_time_text.setText("优劣值(米)");
                            }
                        });
                    } else {
                        online_time.setText(homeBean.getData().getSum_hour());
                        online_time_text.setText("在线时长(分)");
                    }
                }

                @Override
                protected void onFailure(String message, boolean isNetWorkError) {
                    UAToast.showToast(getActivity(), message);
                }
            });

        }
    }

    /**
     * Replaces notStartOrders with the server list and shows it. Failures leave the previous list
     * untouched.
     */
    private void NotStartedOrder() {
        APIInterface.getInstall().NotStartedOrder("" + user_id, new BaseObserver<YuYueXingChengBean>(getActivity(), false) {
            @Override
            protected void onSuccess(YuYueXingChengBean bean) {
                notStartOrders.clear();
                // A null data list still clears the list, so the booked list then shows empty.
                if (bean.getData() != null) {
                    notStartOrders.addAll(bean.getData());
                }
                yuYueAdapter.setData(notStartOrders);
            }

            @Override
            protected void onFailure(String message, boolean isNetWorkError) {
            }
        });
    }

    /**
     * Starts a booked trip on the server with the order id, driver id and current coordinates. On
     * success listening ends, start is disabled, the dialog closes and the trip screen opens with
     * the order's classification; IM then gets "U" plus the user id and order id, for example
     * "U42,1001". On failure the message shows and everything refreshes.
     */
    private void BeganTravel(YuYueOrderBean order) {

        APIInterface.getInstall().BeganTravel(order.getOrderId() + "", user_id + "",
                BaseApplication.getInstance().getLonlat(), new BaseObserver<BeganBean>(getActivity(), true) {
                    @Override
                    protected void onSuccess(BeganBean bean) {
                        sendOffLine();
                        start_layout.setEnabled(false);
                        startNewDialog.dismiss();
                        // Clearing the field makes the next startNewDialog build a fresh dialog.
                        startNewDialog = null;

                        Intent intent = OnTheWayActivity.createOnTheWayActivityIntent(getActivity(),
                                OnTheWayActivity.OnTheWayActivityIntentExtraEntity.builder().orderId(order.getOrderId() + "")
                                        .classification(OrderClassificationEnum.valueOf(order.getClassification()))
                                        .flag(0).appRaiseFlag(1).build());
                        //进入实时页面
                        startActivity(intent);
                        IMSendStatueUtils.getInstance().sendArriveOrigin("U" + order.getUserID() + "," + order.getOrderId());
                    }

                    @Override
                    protected void onFailure(String message, boolean isNetWorkError) {
                        UAToast.showToast(getActivity(), message);
                        refreshOrder();
                    }
                });
    }

    /**
     * Asks whether the driver has a trip in progress. With flag 1, start is disabled and track
     * parameters are stored for status 4; outside login_cheng_ji, lists refresh, listening ends
     * and a prompt opens, and for status 7 start stays enabled and the prompt carries that order's
     * id. Otherwise the prompt closes, start is re-enabled, on_the_way is cleared and lists
     * refresh; type_flag 1 or 2 brings the driver back online, and 0 only refreshes. Failures are
     * ignored.
     */
    private void conducteurDuringTrip(int type_flag) {
        APIInterface.getInstall().conducteurDuringTrip("" + user_id, new BaseObserver<HasOrderBean>(getActivity(), false) {
            @Override
            protected void onSuccess(HasOrderBean bean) {
                String pool_price = SharePreferenceUtil.getString(BaseApplication.getInstance(), "pool_price", "");
                String pool_estimate = SharePreferenceUtil.getString(BaseApplication.getInstance(), "pool_estimate", "");
                if (bean.getData().getFlag() == 1) {
                    start_layout.setEnabled(false);
                    HasOrderBean.DataBean detailBean = bean.getData();
                    if (!ObjectUtils.isEmpty(detailBean.getStatus()) && Objects.equals(4, detailBean.getStatus())) {
                        // Builds an AMapTrackParameter from the server's key, service, terminal
                        // and trace values and stores it under amap_track_parameter.
                        AMapTrackParameter parameter = AMapTrackParameter.builder()
                                .key(detailBean.getKey())
                                .serviceId(detailBean.getService())
                                .terminalId(detailBean.getTerimnal())
                                .traceId(detailBean.getTrace())
                                .build();
                        SharePreferenceUtil.putObject(BaseApplication.getInstance(), "amap_track_parameter", parameter);
                    }
                    if (SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "login_cheng_ji", false)) {
                        getExpressTrain();
                    } else if (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_car_type", 0) == 4) {
                        // Pool counts are fetched only when a pool preference is set.
                        if (!(TextUtils.isEmpty(pool_price)) || !(TextUtils.isEmpty(pool_estimate))) {
                            getListOfMasterOrdersToBeSent();
                        }
                        getExpressTrain();
                        NotStartedOrder();
                        sendOffLine();
                        OrderShow();
                    } else {
                        if (!(TextUtils.isEmpty(pool_price)) || !(TextUtils.isEmpty(pool_estimate))) {
                            getListOfMasterOrdersToBeSent();
                        }
                        NotStartedOrder();
                        sendOffLine();
                        if (!ObjectUtils.isEmpty(detailBean.getStatus()) && Objects.equals(7, detailBean.getStatus())) {
                            if (!start_layout.isEnabled()) {
                                start_layout.setEnabled(true);
                            }
                            OrderShow("您有未结束订单,请先进行处理。", detailBean.getOrderId());
                        } else {
                            OrderShow();
                        }
                    }
                } else {
                    if ((null != startdialog) && startdialog.isShowing()) {
                        startdialog.dismiss();
                    }
                    start_layout.setEnabled(true);
                    SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", "");
                    if (SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "login_cheng_ji", false)) {
                        getExpressTrain();

                    } else if (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_car_type", 0) == 4) {
                        if (!(TextUtils.isEmpty(pool_price)) || !(TextUtils.isEmpty(pool_estimate))) {
                            getListOfMasterOrdersToBeSent();
                        }
                        NotStartedOrder();
                        getExpressTrain();
                        // For car type 4, flags 1 and 2 both call sendOnLine directly, and flag 2
                        // adds the cancel sound.
                        if (type_flag == 1) {
                            sendOnLine();
                            mediaUtil.PlaySound(R.raw.voice_start_work);
                        } else if (type_flag == 2) {
                            sendOnLine();
                            mediaUtil.PlaySound(R.raw.voice_start_work);
                            mediaUtil.PlaySound(R.raw.voice_trip_cancel);
                        }
                    } else {
                        if (!(TextUtils.isEmpty(pool_price)) || !(TextUtils.isEmpty(pool_estimate))) {
                            getListOfMasterOrdersToBeSent();
                        }
                        NotStartedOrder();
                        // Other drivers go through startWorkOnLine(1) for flag 1, so the server
                        // can still refuse; flag 2 restarts listening directly.
                        if (type_flag == 1) {
                            startWorkOnLine(1);
                        } else if (type_flag == 2) {
                            sendOnLine();
                            mediaUtil.PlaySound(R.raw.voice_start_work);
                            mediaUtil.PlaySound(R.raw.voice_trip_cancel);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(String message, boolean isNetWorkError) {
            }
        });
    }

    /**
     * Booked order last tapped; the reused startNewDialog starts the order at this position.
     */
    private int startNewPosition;

    /**
     * Built once and reused until a successful BeganTravel clears the field. Each call records
     * the tapped position, which confirming reads.
     */
    private void startNewDialog(int position) {
        startNewPosition = position;
        if (startNewDialog == null) {
            startNewDialog = new NormalDialog(requireActivity(), () -> BeganTravel(notStartOrders.get(startNewPosition)), () -> startNewDialog.dismiss());
            startNewDialog.setContent("开始行程后无法接收订单推送");
            startNewDialog.showDouble(true);
            startNewDialog.setContentImg(R.mipmap.dialog_logo_error);
            startNewDialog.setPositText("确定");
        }
        startNewDialog.show();
    }

    /**
     * 显示实时单
     *
     * @param mxOrder
     */
    private void checkRealTimeOrderInfo(MxOrder mxOrder) {
        if ((null != Qrdialog) && Qrdialog.isShowing()) {
            Qrdialog.dismiss();
        }
        // The classification must match an enum name. As in the carpool case, listening ends and
        // start is disabled before the trip screen opens.
        Intent intent = OnTheWayActivity.createOnTheWayActivityIntent(getActivity(),
                OnTheWayActivity.OnTheWayActivityIntentExtraEntity
                        .builder()
                        .orderId(String.valueOf(mxOrder.getId()))
                        .classification(OrderClassificationEnum.valueOf(mxOrder.getClassification()))
                        .flag(0)
                        .appRaiseFlag(1)
                        .build());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendOffLine();
        start_layout.setEnabled(false);
        startActivity(intent);
    }

    private void showQRDialog(String pinche, String ID) {
        // A new dialog every time. It shows the business and type names, and carries
        // "businessId,typeId" as its id, for example "3,7".
        Qrdialog = new AutolDialog(getActivity());
        Qrdialog.setContent(pinche);
        Qrdialog.setId(ID);
        Qrdialog.show();
    }

    /**
     * 语音单弹窗
     */
    private void voiceDialog(YuYueOrderBean bean) {
        // voice_get starts false; the countdown or the lock-time check below sets it.
        voice_get = false;
        voice_id = bean.getOrderId();
        voiceDialog = new VoiceDialog(requireContext(), bean.getSTART_TIME());
        voiceDialog.show();
        voiceDialog.ivStart();
        //提升音量
        try {
            // Raises media volume to its maximum so the order audio is heard.
            AudioManager mAudioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    AudioManager.FLAG_PLAY_SOUND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean.getVoice() != null && bean.getVoice().length() > 0) {
            this.player = mediaUtil.PlayStringSound(Uri.parse(bean.getVoice()));
        }
        // Dismissing adds the id to guolvList so repeat pushes are dropped, and removes the first
        // matching row from the list and the map.
        voiceDialog.setCancelListener(() -> {
            guolvList.add(bean.getOrderId());
            voiceDialog.ivStop();
            for (int i = 0; i < yuYueOrderBeanData.size(); i++) {
                if (yuYueOrderBeanData.get(i).getOrderId().equals(bean.getOrderId())) {
                    yuYueOrderBeanData.remove(i);
                    break;
                }
            }
            newAdapter.setData(yuYueOrderBeanData);
            Iterator<String> it1 = xianzhiMap.keySet().iterator();
            while (it1.hasNext()) {
                if (it1.next().equals(bean.getOrderId())) {
                    it1.remove();
                    break;
                }
            }
            try {
                if (player != null) {
                    player.stop();
                }
            } catch (Exception ignored) {
            }
            voiceDialog.dismiss();
        });
        // A grab is sent over IM only once voice_get is true, as JSON with cityId, driverId,
        // orderCallId, userId and money 0. The row stays in the list: the 101 broadcast removes it
        // when the grab succeeds, and guolvList keeps repeat pushes from reopening the dialog.
        voiceDialog.setGetListener(() -> {
            if (voice_get) {
                Map<String, Object> params = new HashMap<>();
                params.put("cityId", is_city_id);
                params.put("driverId", user_id);
                //该单的orderId
                params.put("orderCallId", bean.getOrderId());
                //乘客id
                params.put("userId", bean.getUserID());
                params.put("money", 0);
                JSONObject jsonObject = new JSONObject(params);
                ToastUtils.show("抢单信息已发出，请等待");
                IMSendStatueUtils.getInstance().sendGrabbingOrders(jsonObject.toString());
                guolvList.add(bean.getOrderId());
                if (null != player) {
                    player.stop();
                }
                voiceDialog.ivStop();
                voiceDialog.dismiss();
            } else {
                ToastUtils.show("抢不了");
            }
        });
        // Replays the order audio and stops the animation when it ends.
        voiceDialog.setPlayerListener(() -> {
            voiceDialog.ivStart();
            player = mediaUtil.PlayStringSound(Uri.parse(bean.getVoice()));
            player.setOnCompletionListener(mediaPlayer -> voiceDialog.ivStop());
        });

        // Stops the previous countdown on both handlers, since its first tick runs on handler and
        // its later ticks on handler_dialog.
        if (voiceCountdownRunnable != null) {
            handler.removeCallbacks(voiceCountdownRunnable);
            handler_dialog.removeCallbacks(voiceCountdownRunnable);
        }
        // One tick per second decrements daojishi. At zero or below it enables the grab button and
        // stops; otherwise it keeps the button grey and posts itself again a second later.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                daojishi--;
                if (daojishi <= 0) {
                    voiceDialog.setGetText(R.drawable.button_orange);
                    voice_get = true;
                    handler_dialog.removeCallbacks(this);
                } else {
                    voiceDialog.setGetText(R.drawable.button_gray);
                    voice_get = false;
                    handler_dialog.postDelayed(this, 1000);
                }
            }
        };

        voiceCountdownRunnable = runnable;
        int lockTime = bean.getLock_time();
        // offset is the whole seconds since START_TIME. For example, lockTime 10 and a push 3.7 s
        // old give offset 3 and daojishi 7, so the button turns on after seven ticks, about 10 s
        // after the push. An offset of 12 enables it at once. An offset equal to lockTime gives
        // daojishi 0, and the first tick enables the button 1 s later.
        int offset = (int) Math.floor(((System.currentTimeMillis() - bean.getSTART_TIME()) / 1000.0));
        if (offset > lockTime) {
            voice_get = true;
            voiceDialog.setGetText(R.drawable.button_orange);
        } else {
            voice_get = false;
            voiceDialog.setGetText(R.drawable.button_gray);
            daojishi = lockTime - (offset);
            handler.postDelayed(runnable, 1000);
        }
        // When audio was played, its end stops the dialog's playing animation.
        if (player != null) {
            player.setOnCompletionListener(mediaPlayer -> voiceDialog.ivStop());
        }
    }

    /**
     * Generic prompt with no order id.
     */
    private void OrderShow() {
        OrderShow(null, null);
    }

    /**
     * 显示进行中的订单
     */
    private void OrderShow(String content, Integer orderId) {
        // A null content means the generic prompt, whose confirm opens the trip list. With
        // content, confirm looks up orderId and opens its trip screen as WORK_PRINT. The dialog is
        // built only while startdialog is null, so an existing one is shown again with its old
        // text and order.
        boolean flag = Objects.isNull(content);
        if (flag) {
            content = "是否查看行程中的订单?";
        }
        if (null == startdialog) {

            if (flag) {
                startdialog = new NormalDialog(requireActivity(), () -> {
                    startActivity(new Intent(getActivity(), MyTripActivity.class));
                    startdialog = null;
                }, "取消", () -> {
                    startdialog.dismiss();
                    startdialog = null;
                    start_layout.setEnabled(true);
                });
            } else {
                startdialog = new NormalDialog(requireActivity(), () -> {
                    // After the trip screen opens, listening ends and start is disabled. The 结束听单
                    // label is set after sendOffLine, so it replaces the 开始听单 that endOrder
                    // writes.
                    APIInterface.getInstall().QueryOrder(String.valueOf(orderId), new BaseObserver<OrderBean>(getActivity(), false) {
                        @Override
                        protected void onSuccess(OrderBean bean) {
                            Intent intent = OnTheWayActivity.createOnTheWayActivityIntent(getActivity(), OnTheWayActivity.OnTheWayActivityIntentExtraEntity.builder().orderId(bean.getData().get(0).getId() + "")
                                    .classification(OrderClassificationEnum.WORK_PRINT).flag(0).appRaiseFlag(1)
                                    .build());
                            startActivity(intent);
                            sendOffLine();
                            start_btn.setText("结束听单");
                            start_layout.setEnabled(false);
                        }

                        @Override
                        protected void onFailure(String message, boolean isNetWorkError) {
                            UAToast.showToast(getActivity(), message);
                        }
                    });
                }, "稍后处理", () -> {
                    startdialog.dismiss();
                    startdialog = null;
                    start_layout.setEnabled(true);
                });
            }
            startdialog.showDouble(true);
            startdialog.setContent(content);
            startdialog.setContentImg(R.mipmap.dialog_logo_error);
            startdialog.setPositText("确定");
        }
        startdialog.show();
    }

    /**
     * 组装消息
     */
    private String savePiece(List<Integer> showList, List<Integer> businessList_) {
        // carType takes the business ids, businessType the type ids, and serviceType comes from
        // OrderModel. Coordinates are added only when BaseApplication has a position, and version
        // is "Android,release,brand,model,versionName".
        Map<String, Object> map = new HashMap<>(16);
        map.put("carType", showList);
        map.put("businessType", businessList_);
        map.put("userID", user_id);
        map.put("cityID", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_city_id", 0));
        map.put("companyID", SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_company_id", 0));
        List<Integer> serviceType = new ArrayList<>();
        if (StringUtil.OrderModel == 2) {
            serviceType.add(1);
            serviceType.add(2);
        } else if (StringUtil.OrderModel == 1) {
            serviceType.add(1);
        } else {
            serviceType.add(2);
        }
        map.put("serviceType", serviceType);
        if (null != BaseApplication.getInstance().getLatLng()) {
            map.put("lat", BaseApplication.getInstance().getLatLng().latitude);
            map.put("lng", BaseApplication.getInstance().getLatLng().longitude);
        }
        map.put("version", "Android," + android.os.Build.VERSION.RELEASE + "," + android.os.Build.BRAND + "," + android.os.Build.MODEL + "," + StringUtil.getVersionName(BaseApplication.getInstance()));
        // priority is 1 only when cb_first is 1 and surplus_count is above 0, for example cb_first
        // 1 with surplus_count 2. The initial -1 gives 0.
        if (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_first", 0) == 1) {
            if (surplus_count > 0) {
                //首单奖励
                map.put("priority", 1);//优先级 0一般；1首单
            } else {
                map.put("priority", 0);//优先级 0一般；1首单
            }
        } else {
            map.put("priority", 0);//优先级 0一般；1首单
        }
        Log.d("IM", "发送出" + new JSONObject(map));
        return new JSONObject(map).toString();//返回字符串

    }

    /**
     * Runs mRunnable and the first countdown tick. Its callback returns false, so messages fall
     * through to default handling. onDestroy sets it to null.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(message -> false);

    /**
     * Unregisters both receivers, releases audio, stops the 60-second refresh and closes the
     * loading dialog. The callbacks are removed before the handler is nulled, because mRunnable
     * reposts itself on it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        requireActivity().unregisterReceiver(orderBroadcastReceiver);
        requireActivity().unregisterReceiver(myBroadcastReceiver);
        // Detaching the pushed-order adapter releases its location client.
        ((RecyclerView) view.findViewById(R.id.order_list)).setAdapter(null);
        mediaUtil.Release();
        handler.removeCallbacks(mRunnable);
        handler = null;
        Qrdialog = null;
        handler_dialog = null;
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Rereads the voice switch on every resume and resets upload_point. It then refreshes
     * in-progress state with flag 0 and fetches the first-order count.
     */
    @Override
    public void onResume() {
        super.onResume();
        voice = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_voice", 0);
        SharePreferenceUtil.putInt(BaseApplication.getInstance(), "upload_point", 0);
        conducteurDuringTrip(0);
        getCount();
    }

    /**
     * Counter shared by two mechanisms: speechText's synthesis attempts and sendDriverAuthority's
     * NullPointerException retries. sendOnLine resets it, so going online also resets the speech
     * attempts.
     */
    private static int count = 0;
    /**
     * Refreshes earnings, then reposts itself 60 seconds later.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            chauffeurHome();
            handler.postDelayed(this, 60000);
        }
    };

    /**
     * Reacts to the "state" extra. "-1" shows the off icon and empties the pushed list; "-2" shows
     * the on icon and re-enables start.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @SuppressLint("UseSparseArrays")
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("state");
            if ("-1".equals(state)) {
                state_tv.setImageResource(R.mipmap.icon_im_off);
                if (newAdapter != null) {
                    yuYueOrderBeanData.clear();
                    newAdapter.setData(yuYueOrderBeanData);
                }
            } else if ("-2".equals(state)) {
                state_tv.setImageResource(R.mipmap.icon_im_on);
                if (!start_layout.isEnabled()) {
                    start_layout.setEnabled(true);
                }
                // When ctrl_state_im is -1, it is reset to 0 so this block runs once per change. A
                // listening driver then sends an end and a fresh start, and in-progress state is
                // refreshed.
                if (BaseApplication.ctrl_state_im == -1) {
                    BaseApplication.ctrl_state_im = 0;
                    //已经上线过，断网后，通知服务器结束听单
                    if (is_start_listening_palying) {
                        // sendOffLine1 leaves the listening flag and button unchanged, unlike
                        // sendOffLine, so the restart needs no action from the driver.
                        sendOffLine1();
                        sendOnLine();
                    }
                    conducteurDuringTrip(0);
                }
            }
        }
    }

    /**
     * Ends listening on IM, logs out and closes the local socket before showing the dialog. The
     * dialog is built only while the field is null, so a later call keeps the first text. Confirm
     * calls UAActivityManager.ExitAll and opens LoginActivity, and cancel just clears the field.
     */
    private void kickShow(String content) {
        IMSendStatueUtils.getInstance().sendEndOrder();
        StringUtil.logout35(getContext());
        LocalSocketProvider.getInstance().closeLocalSocket();

        if (null == kickDialog) {
            kickDialog = new KickDialog(requireContext(), () -> {
                UAActivityManager.ExitAll();
                Intent intent = new Intent(getContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                kickDialog = null;
            }, () -> {
                kickDialog = null;
            });
            kickDialog.setContent(content);
            kickDialog.showDouble(false);
            kickDialog.setContentImg(R.mipmap.dialog_logo_error);
            kickDialog.setPositText("确定");
        }
        kickDialog.show();
    }

    /**
     * Resets the shared counter so sendDriverAuthority gets its full 100 retries.
     */
    private void sendOnLine() {
        count = 0;
        sendDriverAuthority();
    }

    /**
     * endOrder runs only when IM returns 0. On any other result or an exception, the UI stays in
     * the listening state.
     */
    private void sendOffLine() {
        try {
            if (IMSendStatueUtils.getInstance().sendEndOrder() == 0) {
                endOrder();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the same IM end message, but on result 0 clears only the pushed list, the map and the
     * dismissed ids; the listening flag and the button stay as they are.
     */
    private void sendOffLine1() {
        try {
            if (IMSendStatueUtils.getInstance().sendEndOrder() == 0) {
                if (null != newAdapter) {
                    yuYueOrderBeanData.clear();
                    xianzhiMap.clear();
                    newAdapter.setData(yuYueOrderBeanData);
                }
                guolvList.clear();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the remaining first-order count for savePiece. A count of 0 also clears cb_first.
     */
    private void getCount() {
        APIInterface.getInstall().getFirstDataCount("" + user_id, new BaseObserver<FirstCountBean>(getActivity(), false) {
            @Override
            protected void onSuccess(FirstCountBean bean) {
                // 今天首单是否接受过订单
                surplus_count = bean.getSurplus_count();
                if (bean.getSurplus_count() == 0) {
                    SharePreferenceUtil.putInt(BaseApplication.getInstance(), "cb_first", 0);
                }
            }

            @Override
            protected void onFailure(String message, boolean isNetWorkError) {
            }
        });
    }

    /**
     * 是否快速点击
     */
    private boolean isFastClick() {
        // Default key with a 3-second window.
        return isFastClick(3000, "Default");
    }

    /**
     * Refuses a click when the last accepted one under the same key was less than intervalMillis
     * ago, and refused clicks do not move the timestamp. For example, with 5000 ms, taps at 0 s
     * and 5.1 s pass and one at 2 s is refused. An unseen key counts as time 0 and passes.
     */
    private boolean isFastClick(int intervalMillis, String key) {
        long time = 0;
        if (lastClickTimes.get(key) != null) {
            time = lastClickTimes.get(key);
        }
        long currentTimeMillis = System.currentTimeMillis();
        boolean isAllow = (currentTimeMillis - time) >= intervalMillis;
        if (isAllow) {
            lastClickTimes.put(key, currentTimeMillis);
        }
        return !isAllow;
    }

    /**
     * 展示下拉框选择乘车码 或者代驾行程
     */
    private void showPopWindow() {
        View contentView = View.inflate(getContext(), R.layout.view_work_fragment_pop, null);
        // 设置按钮的点击事件
        TextView tv_work_car = (TextView) contentView.findViewById(R.id.tv_work_car);
        TextView tv_work_travel = (TextView) contentView.findViewById(R.id.tv_work_travel);
        tv_work_car.setOnClickListener(this);
        tv_work_travel.setOnClickListener(this);

        popupWindow = new PopupWindow(
                contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // measure(0, 0) measures without constraints, so the height is known before showing. The y
        // offset lifts the popup above zz_btn with a 10 px gap: 200 px of content and an 80 px
        // button give -290.
        popupWindow.getContentView().measure(0, 0);
        int height = popupWindow.getContentView().getMeasuredHeight();
        //if needed, dismiss on outside touch
        popupWindow.setOutsideTouchable(true);
        PopupWindowCompat.showAsDropDown(popupWindow, zz_btn, 0, -height - zz_btn.getHeight() - 10, Gravity.CENTER);
    }

    /**
     * Only the popup rows call this, after showPopWindow has set popupWindow.
     */
    private void closePopWindow() {
        popupWindow.dismiss();
        popupWindow = null;
    }

    /**
     * Posts the driver, business and type ids as JSON. On code 200 the first data row's comma
     * lists become the id lists for the IM start-order message, for example "1,2" gives [1, 2],
     * and listening starts when IM returns 0.
     */
    private void queryDriverAuthority(String business_id, String business_type_id) {
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap();
        String driver_id = user_id + "";
        map.put("driver_id", driver_id);
        map.put("business_id", business_id);
        map.put("business_type_id", business_type_id);
        String strEntity = gson.toJson(map);
        MediaType type = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(type, strEntity);
        Request.getCallJava().queryDriverAuthority(body).enqueue(new Callback<QueryDriverAuthorityBean>() {
            @Override
            public void onResponse(Call<QueryDriverAuthorityBean> call, Response<QueryDriverAuthorityBean> response) {
                // Retrofit gives a null body for an unsuccessful response, so only its HTTP
                // message is shown.
                if (response.body() == null) {
                    UAToast.showToast(getActivity(), response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    mediaUtil.PlaySound(R.raw.voice_start_work);
                    List<Integer> showList = new ArrayList<Integer>();
                    List<Integer> businessList_ = new ArrayList<Integer>();
                    String business_id_ = response.body().getData().get(0).getBusiness_id();
                    String business_type_id_ = response.body().getData().get(0).getBusiness_type_id();
                    String[] s = business_id_.split(",");
                    String[] s1 = business_type_id_.split(",");
                    for (String s2 : s) {
                        showList.add(Integer.valueOf(s2));
                    }
                    for (String s3 : s1) {
                        businessList_.add(Integer.valueOf(s3));
                    }
                    if (IMSendStatueUtils.getInstance().sendStartOrder(savePiece(showList, businessList_)) == 0) {
                        startOrder();
                    }
                } else {
                    UAToast.showToast(getContext(), response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<QueryDriverAuthorityBean> call, Throwable t) {
                UAToast.showToast(getContext(), t.getMessage());
            }
        });
    }

    /**
     * Builds the business id list from businesses with business_id_flag and the type id list from
     * flagged types, then sends the start-order message; listening starts on IM result 0.
     */
    private void sendDriverAuthority() {
        try {
            StringBuilder business_id = new StringBuilder();
            StringBuilder business_type_id = new StringBuilder();
            List<LoginUserBean.ConducteurBean.Business> list_business = SharePreferenceUtil.getBean(BaseApplication.getInstance(), "login_user_info", "");
            for (int i = 0; i < list_business.size(); i++) {
                if (list_business.get(i).getBusiness_id_flag()) {
                    // The comma is skipped only after the list's last entry, so an unflagged last
                    // entry leaves a trailing comma. split drops trailing empty parts, so "3,5,"
                    // still gives [3, 5]. With no flagged business the string is "", which
                    // Integer.valueOf rejects, and the generic catch reports it.
                    if (i != (list_business.size() - 1)) {
                        business_id.append(list_business.get(i).getBusiness_id()).append(",");
                    } else {
                        business_id.append(list_business.get(i).getBusiness_id());
                    }
                }
            }
            for (int i = 0; i < list_business.size(); i++) {
                if (null == list_business.get(i).getBusiness_type() || list_business.get(i).getBusiness_type().size() == 0) {
                    continue;
                }
                for (int j = 0; j < list_business.get(i).getBusiness_type().size(); j++) {
                    if (list_business.get(i).getBusiness_type().get(j).getBusiness_type_flag()) {
                        business_type_id.append(list_business.get(i).getBusiness_type().get(j).getBusiness_type_id()).append(",");
                    }
                }
            }
            // Removes the trailing comma, for example "3,5," becomes "3,5". With no flagged type
            // there is none, and no type is sent.
            if (business_type_id.length() > 0) business_type_id.deleteCharAt(business_type_id.lastIndexOf(","));
            List<Integer> showList = new ArrayList<Integer>();
            List<Integer> businessList_ = new ArrayList<Integer>();
            String business_id_ = business_id.toString();
            String business_type_id_ = business_type_id.toString();
            String[] s = business_id_.split(",");
            String[] s1 = business_type_id_.isEmpty() ? new String[0] : business_type_id_.split(",");
            for (String s2 : s) {
                showList.add(Integer.valueOf(s2));
            }
            for (String s3 : s1) {
                businessList_.add(Integer.valueOf(s3));
            }
            if (IMSendStatueUtils.getInstance().sendStartOrder(savePiece(showList, businessList_)) == 0) {
                startOrder();
            }
        } catch (NullPointerException e) {
            // A NullPointerException retries the whole build, up to 100 times through the shared
            // counter, then shows the error toast.
            count++;
            if (count <= 100) {
                sendDriverAuthority();
            } else {
                ToastUtils.show("系统异常，请重试");
            }
        } catch (Exception e) {
            ToastUtils.show("系统异常，请重试");
            e.printStackTrace();
        }
    }

    /**
     * Same server check as startWorkOnLine but without the GPS check, used by the publish button
     * and by login_cheng_ji drivers. Status 1 has no branch here, so like any other unlisted
     * status it opens RouteSetActivity.
     */
    private void valiDataAuth() {
        Call<StartWorkBean> retrofitCallJava = Request.getCallJava().startWorkOnLine("" + user_id);
        retrofitCallJava.enqueue(new Callback<StartWorkBean>() {
            @Override
            public void onResponse(Call<StartWorkBean> call, Response<StartWorkBean> response) {
                dismissDia();
                if (response.body() == null) {
                    UAToast.showToast(getActivity(), response.message());
                    return;
                }
                if (response.body().getCode() == 200) {
                    StartWorkBean.DataBean detailBean = response.body().getData();

                    // Status 8 disables start and, outside login_cheng_ji, ends listening and
                    // prompts about the in-progress order, with its id when obj is present.
                    if (detailBean.getStatus() == 8) {
                        start_layout.setEnabled(false);
                        if (SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "login_cheng_ji", false)) {
                            getExpressTrain();
                        } else if (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_car_type", 0) == 4) {
                            getExpressTrain();
                            sendOffLine();
                            OrderShow();
                        } else {
                            sendOffLine();
                            StartWorkBean.DataBean.OrderVo orderVo = detailBean.getObj();
                            if (Objects.nonNull(orderVo)) {
                                OrderShow(detailBean.getMessage(), orderVo.getOrderId());
                            } else {
                                OrderShow();
                            }
                        }
                    } else if (detailBean.getStatus() == 2) {
                        showError(detailBean.getMessage());
                    } else if (detailBean.getStatus() == 3) {
                        kickShow("认证异常，请重新登录");
                    } else if (detailBean.getStatus() == 4) {
                        //核酸弹窗
                        startNucleicDialog(detailBean.getTitle());
                    } else if (detailBean.getStatus() == 5) {
                        //网页弹窗
                        startHtmlDialog(detailBean.getHerf(), detailBean.getTitle(), detailBean.getMessage());
                    } else if (detailBean.getStatus() == 6) {
                        //会员信息弹窗
                        startVipDialog(detailBean.getMessage());
                    } else if (detailBean.getStatus() == 10) {
                        //弹窗 套餐
                        startMealDialog(detailBean.getMessage());
                    } else if (detailBean.getStatus() == 7) {
                        kickShow("司机异常，请重新登录");
                    } else if (detailBean.getStatus() == 9) {
                        //弹窗 前往微信小程序进行实名认证
                        gotoWXDialog(detailBean.getTitle());
                    } else {
                        startActivity(new Intent(getActivity(), RouteSetActivity.class));
                    }
                } else {
                    UAToast.showToast(getActivity(), response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<StartWorkBean> call, Throwable t) {
                dismissDia();
                // Host-resolution failures get a network message instead of the raw exception
                // text.
                if (t.getMessage() != null && t.getMessage().contains("Unable to resolve host")) {
                    UAToast.showToast(getActivity(), "网络连接异常，请检查网络");
                } else {
                    UAToast.showToast(getActivity(), t.getMessage());
                }
            }
        });
    }

    private void startHtmlDialog(String herf, String title, String message) {
        // Confirm opens the web page with the given title and address. Either button clears the
        // field, so the next call rebuilds the dialog with new text.
        if (html_dialog == null) {
            html_dialog = new NormalDialog(requireActivity(), () -> {
                Intent intent = new Intent(getContext(), HtmlADWebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("content", herf);
                startActivity(intent);
                html_dialog = null;
            }, () -> {
                html_dialog.dismiss();
                html_dialog = null;
            });
            html_dialog.setContent(message);
            html_dialog.showDouble(true);
            html_dialog.setContentImg(R.mipmap.dialog_logo_error);
            html_dialog.setPositText("确定");
        }
        html_dialog.show();
    }

    /**
     * 会员信息弹窗
     *
     * @param message
     */
    private void startVipDialog(String message) {
        // Both buttons only close it and clear the field.
        if (vip_dialog == null) {
            vip_dialog = new NormalDialog(requireActivity(), () -> {
                vip_dialog.dismiss();
                vip_dialog = null;
            }, () -> {
                vip_dialog.dismiss();
                vip_dialog = null;
            });
            vip_dialog.setContent(message);
            vip_dialog.showDouble(false);
            vip_dialog.setContentImg(R.mipmap.dialog_logo_error);
            vip_dialog.setPositText("确定");
        }
        vip_dialog.show();
    }

    /**
     * 套餐弹窗
     *
     * @param message
     */
    private void startMealDialog(String message) {
        // Confirm opens MealActivity, and either button clears the field.
        if (meal_dialog == null) {
            meal_dialog = new NormalDialog(requireActivity(), () -> {
                startActivity(new Intent(getContext(), MealActivity.class));
                meal_dialog = null;
            }, () -> {
                meal_dialog.dismiss();
                meal_dialog = null;
            });
            meal_dialog.setContent(message);
            meal_dialog.showDouble(true);
            meal_dialog.setContentImg(R.mipmap.dialog_logo_error);
            meal_dialog.setPositText("确定");
        }
        meal_dialog.show();
    }

    private void startNucleicDialog(String title) {
        // Confirm opens NucleicActivity, and the server title is the dialog text.
        if (nucleic_dialog == null) {
            nucleic_dialog = new NormalDialog(requireActivity(), () -> {
                startActivity(new Intent(getContext(), NucleicActivity.class));
                nucleic_dialog = null;
            }, () -> {
                nucleic_dialog.dismiss();
                nucleic_dialog = null;
            });
            nucleic_dialog.setContent(title);
            nucleic_dialog.showDouble(true);
            nucleic_dialog.setContentImg(R.mipmap.dialog_logo_error);
            nucleic_dialog.setPositText("确定");
        }
        nucleic_dialog.show();
    }

    private void gotoWXDialog(String title) {
        // Confirm opens the real-name page of the WeChat mini program with the driver's login id;
        // for example, id 42 gives a path ending in "id=42". When WeChat is not installed, a toast
        // shows and the field is kept, so the same dialog comes back next time.
        if (goto_WXDialog == null) {
            goto_WXDialog = new NormalDialog(requireActivity(), () -> {
                IWXAPI api = WXAPIFactory.createWXAPI(requireContext(), "YOUR_WECHAT_APP_ID");
                boolean isInstallWXApp = api.isWXAppInstalled();
                if (!isInstallWXApp) {
                    ToastUtils.show("请安装微信客户端");
                    return;
                }
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                int driver_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
                req.path = "/pages/userCenter/mysetting/realNameAuth?type=DRIVER&id=" + driver_id; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = 0;
                api.sendReq(req);
                goto_WXDialog = null;
            }, () -> {
                goto_WXDialog.dismiss();
                goto_WXDialog = null;
            });
            goto_WXDialog.setContent(title);
            goto_WXDialog.showDouble(true);
            goto_WXDialog.setContentImg(R.mipmap.dialog_logo_error);
            goto_WXDialog.setPositText("确定");
        }
        goto_WXDialog.show();
    }

    private void getCitySpecialPlace() {
        // Shows the line-up icon only when the server returns a non-empty list for this city.
        Request.getCallJava().getCitySpecialPlace(is_city_id, 1).enqueue(new Callback<LineUpBean>() {
            @Override
            public void onResponse(Call<LineUpBean> call, Response<LineUpBean> response) {
                if (response.body() == null) return;
                if (response.body().getCode() == 200) {
                    if ((null != response.body().getData()) && (response.body().getData().size() != 0)) {
                        iv_icon.setVisibility(View.VISIBLE);
                    } else {
                        iv_icon.setVisibility(View.GONE);
                    }
                } else {
                    iv_icon.setVisibility(View.GONE);
                    UAToast.showToast(getActivity(), response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<LineUpBean> call, Throwable t) {
                UAToast.showToast(getActivity(), t.getMessage());
            }
        });
    }

    private void showError(String message) {
        // Single-button error dialog built only while the field is null; until it is confirmed,
        // later calls show the first message.
        if (dialog == null) {
            dialog = new NormalDialog(requireActivity(), () -> {
                dialog.dismiss();
                dialog = null;
            });
            dialog.setContent(message);
            dialog.setContentImg(R.mipmap.dialog_logo_error);
            dialog.setPositText("确认");
        }
        dialog.show();
    }

    /**
     * Fetches pool counts for the driver. sum goes on the grabbed counter and the data size on the
     * awaiting counter; a zero value makes the counter INVISIBLE, so the layout keeps its space.
     */
    private void getListOfMasterOrdersToBeSent() {
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap();
        String conducteur_id = user_id + "";
        map.put("conducteur_id", conducteur_id);
        String strEntity = gson.toJson(map);
        MediaType type = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(type, strEntity);
        Request.getCallJava().getListOfMasterOrdersToBeSent(body).enqueue(new Callback<OrderPoolMergeCompleteBean>() {
            @Override
            public void onResponse(Call<OrderPoolMergeCompleteBean> call, Response<OrderPoolMergeCompleteBean> response) {
                if (response.body() == null) return;
                if (response.body().getCode() == 200) {
                    //抢单
                    if (response.body().getSum() == 0) {
                        tv_pool_yiqiang_count.setVisibility(View.INVISIBLE);
                    } else {
                        tv_pool_yiqiang_count.setVisibility(View.VISIBLE);
                        tv_pool_yiqiang_count.setText("" + response.body().getSum());
                    }
                    if (response.body().getData().size() != 0) {
                        tv_pool_daichuxing_count.setVisibility(View.VISIBLE);
                        tv_pool_daichuxing_count.setText("" + response.body().getData().size());
                    } else {
                        tv_pool_daichuxing_count.setVisibility(View.INVISIBLE);
                    }
                } else {
                    UAToast.showToast(getContext(), response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<OrderPoolMergeCompleteBean> call, Throwable t) {
                UAToast.showToast(getContext(), t.getMessage());
            }
        });
    }

    /**
     * Checks GPS, then asks the server whether the driver may work. Status 1 continues by
     * type_flag: 4 ends listening and shows the QR dialog, 5 opens the itinerary page, and
     * anything else closes the prompt, re-enables start and goes online. The other listed statuses
     * open the matching dialog or force logout, and unlisted statuses only close the loading
     * dialog. Without GPS a toast shows and the location settings open 2 seconds later.
     */
    private void startWorkOnLine(int type_flag) {
        if (getGpsStatus(getContext())) {
            showDia();
            Call<StartWorkBean> retrofitCallJava = Request.getCallJava().startWorkOnLine("" + user_id);
            retrofitCallJava.enqueue(new Callback<StartWorkBean>() {
                @Override
                public void onResponse(Call<StartWorkBean> call, Response<StartWorkBean> response) {
                    dismissDia();
                    if (response.body() == null) {
                        UAToast.showToast(getActivity(), response.message());
                        return;
                    }
                    if (response.body().getCode() == 200) {
                        StartWorkBean.DataBean dataBean = response.body().getData();
                        if (dataBean.getStatus() == 1) {
                            if (type_flag == 4) {//乘车码
                                sendOffLine();
                                // Uses the first sorted CodeWorkBean; the layout shows 乘车码 only
                                // when that list is non-empty.
                                showQRDialog(codeWorkBeans.get(0).getTitle() + codeWorkBeans.get(0).getTitle_type(), codeWorkBeans.get(0).getTitle_id() + "," + codeWorkBeans.get(0).getTitle_type_id());
                            } else if (type_flag == 5) {//代驾行程
                                startActivity(new Intent(getActivity(), ReleaseItineraryActivity.class));
                            } else {
                                if ((null != startdialog) && startdialog.isShowing()) {
                                    startdialog.dismiss();
                                }
                                start_layout.setEnabled(true);
                                SharePreferenceUtil.putString(BaseApplication.getInstance(), "on_the_way", "");
                                if (SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "login_cheng_ji", false)) {
                                    getExpressTrain();

                                } else if (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_car_type", 0) == 4) {
                                    NotStartedOrder();
                                    getExpressTrain();
                                    sendOnLine();

                                    mediaUtil.PlaySound(R.raw.voice_start_work);

                                } else {
                                    NotStartedOrder();
                                    sendOnLine();
                                    mediaUtil.PlaySound(R.raw.voice_start_work);

                                }
                            }
                        } else if (dataBean.getStatus() == 8) {
                            start_layout.setEnabled(false);
                            if (SharePreferenceUtil.getBoolean(BaseApplication.getInstance(), "login_cheng_ji", false)) {
                                getExpressTrain();
                            } else if (SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_car_type", 0) == 4) {
                                getExpressTrain();
                                sendOffLine();
                                OrderShow();
                            } else {
                                sendOffLine();
                                StartWorkBean.DataBean.OrderVo orderVo = dataBean.getObj();
                                if (Objects.nonNull(orderVo)) {
                                    OrderShow(dataBean.getMessage(), orderVo.getOrderId());
                                } else {
                                    OrderShow();
                                }
                            }
                        } else if (dataBean.getStatus() == 2) {
                            showError(dataBean.getMessage());
                        } else if (dataBean.getStatus() == 3) {
                            kickShow("认证异常，请重新登录");
                        } else if (dataBean.getStatus() == 4) {
                            //核酸弹窗
                            startNucleicDialog(dataBean.getTitle());
                        } else if (dataBean.getStatus() == 5) {
                            //网页弹窗
                            startHtmlDialog(dataBean.getHerf(), dataBean.getTitle(), dataBean.getMessage());
                        } else if (dataBean.getStatus() == 6) {
                            //会员信息弹窗
                            startVipDialog(dataBean.getMessage());
                        } else if (dataBean.getStatus() == 10) {
                            //弹窗 套餐
                            startMealDialog(dataBean.getMessage());
                        } else if (dataBean.getStatus() == 7) {
                            kickShow("司机异常，请重新登录");
                        } else if (dataBean.getStatus() == 9) {
                            //弹窗 前往微信小程序进行实名认证
                            gotoWXDialog(dataBean.getTitle());
                        }
                    } else {
                        UAToast.showToast(getActivity(), response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<StartWorkBean> call, Throwable t) {
                    dismissDia();
                    if (t.getMessage() != null && t.getMessage().contains("Unable to resolve host")) {
                        UAToast.showToast(getActivity(), "网络连接异常，请检查网络");
                    } else {
                        UAToast.showToast(getActivity(), t.getMessage());
                    }
                }
            });
        } else {
            ToastUtils.show("定位失败，请检查定位信号或者开启定位权限");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    goToOpenGps(getContext());
                }
            }, 2000);
        }
    }

    /**
     * Created in initView and nulled in onDestroy, which is why showDia and dismissDia check for
     * null.
     */
    public LoadingDialog loadingDialog;

    public void showDia() {
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    public void dismissDia() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Replaces digits, '-' and '.' with Chinese characters and keeps every other character. For
     * example, "A-12.5" becomes "A杠一二点五".
     */
    private String formatText(String text) {
        StringBuilder sb = new StringBuilder();

        Map<String, String> map = new HashMap<>();
        map.put("1", "一");
        map.put("2", "二");
        map.put("3", "三");
        map.put("4", "四");
        map.put("5", "五");
        map.put("6", "六");
        map.put("7", "七");
        map.put("8", "八");
        map.put("9", "九");
        map.put("0", "零");
        map.put("-", "杠");
        map.put(".", "点");
        char[] chars = text.toCharArray();
        for (char ch : chars) {
            try {
                String s = map.get(ch + "");
                if (s != null) {
                    sb.append(s);
                } else {
                    sb.append(ch);
                }
            } catch (Exception ignored) {

            }
        }
        return sb.toString();
    }

    private void startSpeakText() {
        // Gets the speech helper and initialises its environment. If getInstance throws,
        // mBaiDuSpeechUtil stays null and speechText skips synthesis.
        try {
            mBaiDuSpeechUtil = BaiDuSpeechUtil.getInstance();
            mBaiDuSpeechUtil.setInitialEnv(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
