/*
 * Shows and saves the order-taking settings: the QiangDan and PaiDan modes, the First and voice
 * boxes, and which business groups and sub-types are switched on. initView loads a stored business
 * list from preferences. getList then ticks boxes from that list's flags and hides rows for groups
 * or types the list lacks, while getCount asks the server for a remaining count that enables or
 * disables the First box. Tapping a row toggles its box. Saving checks that a mode and at least
 * one business are chosen, writes the boxes into preference keys and into the list's flags, stores
 * the list under the key it came from, broadcasts, and closes.
 */
package net.fenrito.app.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;

import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.login.bean.LoginUserBean;
import net.fenrito.app.main.bean.FirstCountBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;

public class OrderTakeSettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView Iv_Head_Img_Left;//返回
    private CheckBox Cb_QiangDan;//抢单模式
    private CheckBox Cb_PaiDan;
    private CheckBox Cb_First;
    private CheckBox Cb_Voice;//语音播报
    private CheckBox Cb_Zhuan_JingJi;//专车经济型
    private CheckBox Cb_Zhuan_ShuShi;//专车舒适型
    private CheckBox Cb_Zhuan_ShangWu;//专车商务型
    private CheckBox Cb_Kuai_JingJi;//快车经济型
    private CheckBox Cb_Kuai_ShuShi;//快车舒适型
    private CheckBox Cb_Kuai_ShangWu;//快车商务型
    private CheckBox Cb_DaiJia;//代驾
    private CheckBox Cb_ChuZu;//出租
    private CheckBox Cb_ChengJi;
    private Button Bt_Save;//保存按钮
    private TextView Tv_Order_Count;//剩余单量
    /**
     * Business entries loaded in initView under "login_user_info"; getList reads their flags into
     * the boxes, and the save branch of onClick writes the boxes back into the same objects before
     * storing the list again under that key.
     */
    private List<LoginUserBean.ConducteurBean.Business> settingInfo;
    /**
     * Row containers; getList hides a row when the loaded list has no matching business id or
     * sub-type name, so hidden boxes keep whatever state the layout gave them.
     */
    private LinearLayout ll_Type, ll_DaiJia, ll_ChuZu, ll_ChengJi, ll_Zhuan, ll_Zhuan_JingJi, ll_Zhuan_ShuShi, ll_Zhuan_ShangWu;
    private LinearLayout ll_Kuai, ll_Kuai_JingJi, ll_Kuai_ShuShi, ll_Kuai_ShangWu;
    private TextView bd_jj_text;
    private TextView bd_ss_text;
    private TextView bd_sw_text;
    private LinearLayout ll_cj_yue;
    private CheckBox cb_cj_yue;
    private LinearLayout ll_cj_one;
    private CheckBox cb_cj_one;
    private LinearLayout ll_cj;

    @Override
    public void initView() {
        super.initView();
        // The key read here is the same key putBean writes on save, so each save becomes the
        // starting state the next time this screen opens.
        settingInfo = SharePreferenceUtil.getBean(this, "login_user_info", "");
        TextView toolbarTitle = (TextView) findViewById(R.id.title_content);
        Tv_Order_Count = (TextView) findViewById(R.id.tv_order_count);
        toolbarTitle.setText("接单设置");
        Iv_Head_Img_Left = (ImageView) findViewById(R.id.head_img_left);
        Cb_QiangDan = (CheckBox) findViewById(R.id.cb_qiang);
        Cb_PaiDan = (CheckBox) findViewById(R.id.cb_pai);
        Cb_First = (CheckBox) findViewById(R.id.cb_first);
        Cb_Voice = (CheckBox) findViewById(R.id.cb_voice);
        bd_jj_text = (TextView) findViewById(R.id.bd_jj_text);
        bd_ss_text = (TextView) findViewById(R.id.bd_ss_text);
        bd_sw_text = (TextView) findViewById(R.id.bd_sw_text);
        Cb_Zhuan_JingJi = (CheckBox) findViewById(R.id.cb_zhuan_jingji);
        Cb_Zhuan_ShuShi = (CheckBox) findViewById(R.id.cb_zhuan_shushi);
        Cb_Zhuan_ShangWu = (CheckBox) findViewById(R.id.cb_zhuan_shangwu);
        Cb_Kuai_JingJi = (CheckBox) findViewById(R.id.cb_kuai_jingji);
        Cb_Kuai_ShuShi = (CheckBox) findViewById(R.id.cb_kuai_shushi);
        Cb_Kuai_ShangWu = (CheckBox) findViewById(R.id.cb_kuai_shangwu);
        Cb_DaiJia = (CheckBox) findViewById(R.id.cb_daijia);
        Cb_ChuZu = (CheckBox) findViewById(R.id.cb_chuzu);
        Cb_ChengJi = (CheckBox) findViewById(R.id.cb_chengji);
        cb_cj_yue = (CheckBox) findViewById(R.id.cb_cj_yue);
        cb_cj_one = (CheckBox) findViewById(R.id.cb_cj_one);
        Bt_Save = (Button) findViewById(R.id.bt_save);
        // Company id from app-wide preferences, defaulting to 0; it only affects which boxes are
        // enabled and what two labels say.
        Integer login_company_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_company_id", 0);
        if (login_company_id != null) {
            // For company id 266 these boxes are disabled; their rows leave them as they are.
            if (login_company_id == 266) {
                Cb_Zhuan_JingJi.setEnabled(false);
                Cb_Zhuan_ShuShi.setEnabled(false);
                Cb_Zhuan_ShangWu.setEnabled(false);
                Cb_Kuai_JingJi.setEnabled(false);
                Cb_Kuai_ShuShi.setEnabled(false);
                Cb_Kuai_ShangWu.setEnabled(false);
                Cb_ChuZu.setEnabled(false);
            }
            // For company id 328 only the labels of two rows change; the boxes behind them and the
            // way they are saved stay the same.
            if (login_company_id == 328) {
                bd_jj_text.setText("快车");
                bd_ss_text.setText("特惠");
            }
        }
        ll_Type = (LinearLayout) findViewById(R.id.ll_type);
        ll_DaiJia = (LinearLayout) findViewById(R.id.ll_daijia);
        ll_ChuZu = (LinearLayout) findViewById(R.id.ll_chuzu);
        ll_ChengJi = (LinearLayout) findViewById(R.id.ll_chengji);
        ll_Kuai = (LinearLayout) findViewById(R.id.ll_kuai);
        ll_Kuai_JingJi = (LinearLayout) findViewById(R.id.ll_kuai_jingji);
        ll_Kuai_ShuShi = (LinearLayout) findViewById(R.id.ll_kuai_shushi);
        ll_Kuai_ShangWu = (LinearLayout) findViewById(R.id.ll_kuai_shangwu);
        ll_Zhuan = (LinearLayout) findViewById(R.id.ll_zhuan);
        ll_Zhuan_JingJi = (LinearLayout) findViewById(R.id.ll_zhuan_jingji);
        ll_Zhuan_ShuShi = (LinearLayout) findViewById(R.id.ll_zhuan_shushi);
        ll_Zhuan_ShangWu = (LinearLayout) findViewById(R.id.ll_zhuan_shangwu);
        ll_cj = (LinearLayout) findViewById(R.id.ll_cj);
        ll_cj_yue = (LinearLayout) findViewById(R.id.ll_cj_yue);
        ll_cj_one = (LinearLayout) findViewById(R.id.ll_cj_one);
        // getList must run after every row above has been looked up, because it hides rows;
        // getCount's reply arrives whenever the request completes and only touches the count text
        // and the First box.
        getList();
        getCount();
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initListener() {
        // Clicks from the rows, not the boxes inside them, reach onClick, which flips the matching
        // box; the save button and back image share the same handler.
        super.initListener();
        Bt_Save.setOnClickListener(this);
        Iv_Head_Img_Left.setOnClickListener(this);
        ll_Kuai_JingJi.setOnClickListener(this);
        ll_Kuai_ShuShi.setOnClickListener(this);
        ll_Kuai_ShangWu.setOnClickListener(this);
        ll_Zhuan_JingJi.setOnClickListener(this);
        ll_Zhuan_ShuShi.setOnClickListener(this);
        ll_Zhuan_ShangWu.setOnClickListener(this);
        ll_DaiJia.setOnClickListener(this);
        ll_ChuZu.setOnClickListener(this);
        ll_ChengJi.setOnClickListener(this);
        ll_cj_one.setOnClickListener(this);
        ll_cj_yue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row branch toggles exactly one box. The rows guarded by isEnabled do nothing while
        // their box is disabled, because no later branch matches that id either, so for company
        // 266 those rows stay inert.
        int i = v.getId();
        if (i == R.id.head_img_left) {
            finish();
        } else if (i == R.id.bt_save) {
            // The save continues only when isFastClick returns true; otherwise the click is
            // dropped before anything is written.
            if (!StringUtil.isFastClick()) {
                return;
            }
            // At least one of the two modes is required; with neither ticked, nothing is saved and
            // the screen stays open.
            if (!Cb_QiangDan.isChecked() && !Cb_PaiDan.isChecked()) {
                Toast.makeText(this, "请选择接单模式", Toast.LENGTH_SHORT).show();
                return;
            }
            if (Cb_QiangDan.isChecked()) {
                SharePreferenceUtil.putInt(BaseApplication.getInstance(), "cb_qiang", 1);
            } else {
                SharePreferenceUtil.putInt(BaseApplication.getInstance(), "cb_qiang", 0);
            }
            if (Cb_PaiDan.isChecked()) {
                SharePreferenceUtil.putInt(BaseApplication.getInstance(), "cb_pai", 1);
            } else {
                SharePreferenceUtil.putInt(BaseApplication.getInstance(), "cb_pai", 0);
            }
            if (Cb_First.isChecked()) {
                SharePreferenceUtil.putInt(BaseApplication.getInstance(), "cb_first", 1);
            } else {
                SharePreferenceUtil.putInt(BaseApplication.getInstance(), "cb_first", 0);
            }
            if (Cb_Voice.isChecked()) {
                SharePreferenceUtil.putInt(BaseApplication.getInstance(), "cb_voice", 1);
            } else {
                SharePreferenceUtil.putInt(BaseApplication.getInstance(), "cb_voice", 0);
            }
            // Counts the groups that end up switched on among ids 1, 2, 7, 10 and 14; group 4 is
            // left out on purpose by the cases below, and the total decides the login_cheng_ji
            // flag after the loop.
            int weiNum = 0;

            if (settingInfo != null) {
                for (int i1 = 0; i1 < settingInfo.size(); i1++) {
                    // Business ids not named by a case fall through the switch untouched, so their
                    // flags are stored back exactly as they were loaded.
                    switch (settingInfo.get(i1).getBusiness_id()) {
                        case 1://快车
                            // Sub-types are matched by name: "商务型" and "舒适型" take their own boxes
                            // and any other name takes the JingJi box, so two unknown names would
                            // both copy JingJi.
                            if (settingInfo.get(i1).getBusiness_type() != null && settingInfo.get(i1).getBusiness_type().size() != 0) {
                                for (int i2 = 0; i2 < settingInfo.get(i1).getBusiness_type().size(); i2++) {
                                    if (settingInfo.get(i1).getBusiness_type().get(i2).getBusiness_type_name().equals("商务型")) {
                                        settingInfo.get(i1).getBusiness_type().get(i2).setBusiness_type_flag(Cb_Kuai_ShangWu.isChecked());
                                    } else if (settingInfo.get(i1).getBusiness_type().get(i2).getBusiness_type_name().equals("舒适型")) {
                                        settingInfo.get(i1).getBusiness_type().get(i2).setBusiness_type_flag(Cb_Kuai_ShuShi.isChecked());
                                    } else {
                                        settingInfo.get(i1).getBusiness_type().get(i2).setBusiness_type_flag(Cb_Kuai_JingJi.isChecked());
                                    }
                                }
                            }
                            // A group adds one to weiNum however many of its three sub-boxes are
                            // ticked; for example, ShangWu and JingJi both ticked still count
                            // once.
                            if (Cb_Kuai_ShangWu.isChecked() || Cb_Kuai_ShuShi.isChecked() || Cb_Kuai_JingJi.isChecked())
                                weiNum = weiNum + 1;
                            settingInfo.get(i1).setBusiness_id_flag(Cb_Kuai_ShangWu.isChecked() || Cb_Kuai_ShuShi.isChecked() || Cb_Kuai_JingJi.isChecked());
                            break;
                        case 2://专车
                            if (settingInfo.get(i1).getBusiness_type() != null && settingInfo.get(i1).getBusiness_type().size() != 0) {
                                for (int i2 = 0; i2 < settingInfo.get(i1).getBusiness_type().size(); i2++) {
                                    if (settingInfo.get(i1).getBusiness_type().get(i2).getBusiness_type_name().equals("商务型")) {
                                        settingInfo.get(i1).getBusiness_type().get(i2).setBusiness_type_flag(Cb_Zhuan_ShangWu.isChecked());
                                    } else if (settingInfo.get(i1).getBusiness_type().get(i2).getBusiness_type_name().equals("舒适型")) {
                                        settingInfo.get(i1).getBusiness_type().get(i2).setBusiness_type_flag(Cb_Zhuan_ShuShi.isChecked());
                                    } else {
                                        settingInfo.get(i1).getBusiness_type().get(i2).setBusiness_type_flag(Cb_Zhuan_JingJi.isChecked());
                                    }
                                }
                            }

                            if (Cb_Zhuan_ShangWu.isChecked() || Cb_Zhuan_ShuShi.isChecked() || Cb_Zhuan_JingJi.isChecked())
                                weiNum = weiNum + 1;
                            // The group flag is the OR of its three sub-boxes, so the group is off
                            // only when all three are unticked.
                            settingInfo.get(i1).setBusiness_id_flag(Cb_Zhuan_ShangWu.isChecked() || Cb_Zhuan_ShuShi.isChecked() || Cb_Zhuan_JingJi.isChecked());
                            break;
                        case 4:
                            // Group 4 sets its flag and the login_car_type key, 4 when ticked and
                            // 0 when not, but never adds to weiNum, so ticking only ChengJi leaves
                            // weiNum at 0.
                            settingInfo.get(i1).setBusiness_id_flag(Cb_ChengJi.isChecked());
                            if (Cb_ChengJi.isChecked()) {
                                SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_car_type", 4);
                            } else {
                                SharePreferenceUtil.putInt(BaseApplication.getInstance(), "login_car_type", 0);
                            }
                            // Every sub-type of group 4 copies the single ChengJi box, since this
                            // screen has no per-type boxes for it.
                            if (settingInfo.get(i1).getBusiness_type() != null && settingInfo.get(i1).getBusiness_type().size() != 0) {
                                for (int i2 = 0; i2 < settingInfo.get(i1).getBusiness_type().size(); i2++) {
                                    settingInfo.get(i1).getBusiness_type().get(i2).setBusiness_type_flag(Cb_ChengJi.isChecked());
                                }
                            }
                            break;
                        case 7://出租
                            // Groups 7 and 10 have one box each; it sets the group flag and is
                            // copied into every sub-type flag below.
                            if (Cb_ChuZu.isChecked()) weiNum = weiNum + 1;
                            settingInfo.get(i1).setBusiness_id_flag(Cb_ChuZu.isChecked());
                            if (settingInfo.get(i1).getBusiness_type() != null && settingInfo.get(i1).getBusiness_type().size() != 0) {
                                for (int i2 = 0; i2 < settingInfo.get(i1).getBusiness_type().size(); i2++) {
                                    settingInfo.get(i1).getBusiness_type().get(i2).setBusiness_type_flag(Cb_ChuZu.isChecked());
                                }
                            }
                            break;
                        case 10://代驾
                            if (Cb_DaiJia.isChecked()) weiNum = weiNum + 1;
                            settingInfo.get(i1).setBusiness_id_flag(Cb_DaiJia.isChecked());
                            if (settingInfo.get(i1).getBusiness_type() != null && settingInfo.get(i1).getBusiness_type().size() != 0) {
                                for (int i2 = 0; i2 < settingInfo.get(i1).getBusiness_type().size(); i2++) {
                                    settingInfo.get(i1).getBusiness_type().get(i2).setBusiness_type_flag(Cb_DaiJia.isChecked());
                                }
                            }
                            break;
                        case 14:

                            if (settingInfo.get(i1).getBusiness_type() != null && settingInfo.get(i1).getBusiness_type().size() != 0) {
                                for (int i2 = 0; i2 < settingInfo.get(i1).getBusiness_type().size(); i2++) {
                                    // Only the two named sub-types are written for group 14; a
                                    // sub-type with any other name keeps its loaded flag. Each
                                    // ticked box also stores its fixed string under pool_estimate
                                    // or pool_price, and an empty string when unticked.
                                    if (settingInfo.get(i1).getBusiness_type().get(i2).getBusiness_type_name().equals("预估里程计价")) {
                                        settingInfo.get(i1).getBusiness_type().get(i2).setBusiness_type_flag(cb_cj_yue.isChecked());
                                        if (cb_cj_yue.isChecked()) {
                                            SharePreferenceUtil.putString(BaseApplication.getInstance(), "pool_estimate", "-20");
                                        } else {
                                            SharePreferenceUtil.putString(BaseApplication.getInstance(), "pool_estimate", "");
                                        }
                                    } else if (settingInfo.get(i1).getBusiness_type().get(i2).getBusiness_type_name().equals("一口价")) {
                                        settingInfo.get(i1).getBusiness_type().get(i2).setBusiness_type_flag(cb_cj_one.isChecked());
                                        if (cb_cj_one.isChecked()) {
                                            SharePreferenceUtil.putString(BaseApplication.getInstance(), "pool_price", "-10");
                                        } else {
                                            SharePreferenceUtil.putString(BaseApplication.getInstance(), "pool_price", "");
                                        }
                                    }
                                }
                            }
                            // Group 14 counts once when either of its two boxes is ticked, and its
                            // flag is the OR of both.
                            if (cb_cj_yue.isChecked() || cb_cj_one.isChecked()) weiNum = weiNum + 1;


                            settingInfo.get(i1).setBusiness_id_flag(cb_cj_one.isChecked() || cb_cj_yue.isChecked());
                            break;
                    }
                }
            }
            // Counts entries whose flag is now on, across every business id in the list, group 4
            // included. With none on, the save stops here; the preference writes above have
            // already happened and stay, but the list is not stored, no broadcast is sent, and the
            // screen stays open.
            if (settingInfo != null) {
                int m = 0;
                for (int i2 = 0; i2 < settingInfo.size(); i2++) {
                    if (settingInfo.get(i2).getBusiness_id_flag()) {
                        m = m + 1;
                    }

                }
                // When settingInfo is null this check is skipped entirely, so the save goes on and
                // stores a null list.
                if (m == 0) {
                    ToastUtils.show("请必须选择一种身份");
                    return;
                }
            }

            // login_cheng_ji is true only when weiNum is 0. Example: with only ChengJi ticked, m
            // is 1 so the save passes, weiNum is 0, and login_cheng_ji becomes true; ticking any
            // box in groups 1, 2, 7, 10 or 14 makes it false.
            if (weiNum == 0) {
                SharePreferenceUtil.putBoolean(BaseApplication.getInstance(), "login_cheng_ji", true);
            } else {
                SharePreferenceUtil.putBoolean(BaseApplication.getInstance(), "login_cheng_ji", false);
            }

            // The broadcast below is sent only after the edited list has been written under
            // "login_user_info", so the list is already stored when the intent goes out.
            SharePreferenceUtil.putBean(BaseApplication.getInstance(), "login_user_info", settingInfo);
            Intent intent = new Intent("net.fenrito.WorkBenchFragment.OrderBroadcastReceiver");
            // The broadcast carries this fixed type value under "type"; the action string must
            // match the one the receiving component registers for.
            intent.putExtra("type", 30000);
            sendBroadcast(intent);
            ToastUtils.show("保存成功");
            finish();


        } else if (i == R.id.ll_chuzu && Cb_ChuZu.isEnabled()) {
            // The isEnabled guards on this and the following rows mean a row whose box was
            // disabled in initView cannot change it by being clicked either.
            Cb_ChuZu.setChecked(!Cb_ChuZu.isChecked());

        } else if (i == R.id.ll_chengji) {
            // The ChengJi, DaiJia and group 14 rows have no isEnabled guard, since initView never
            // disables those boxes.
            Cb_ChengJi.setChecked(!Cb_ChengJi.isChecked());

        } else if (i == R.id.ll_daijia) {
            Cb_DaiJia.setChecked(!Cb_DaiJia.isChecked());

        } else if (i == R.id.ll_zhuan_jingji && Cb_Zhuan_JingJi.isEnabled()) {
            Cb_Zhuan_JingJi.setChecked(!Cb_Zhuan_JingJi.isChecked());

        } else if (i == R.id.ll_zhuan_shushi && Cb_Zhuan_ShuShi.isEnabled()) {
            Cb_Zhuan_ShuShi.setChecked(!Cb_Zhuan_ShuShi.isChecked());

        } else if (i == R.id.ll_zhuan_shangwu && Cb_Zhuan_ShangWu.isEnabled()) {
            Cb_Zhuan_ShangWu.setChecked(!Cb_Zhuan_ShangWu.isChecked());

        } else if (i == R.id.ll_kuai_jingji && Cb_Kuai_JingJi.isEnabled()) {
            Cb_Kuai_JingJi.setChecked(!Cb_Kuai_JingJi.isChecked());

        } else if (i == R.id.ll_kuai_shushi && Cb_Kuai_ShuShi.isEnabled()) {
            Cb_Kuai_ShuShi.setChecked(!Cb_Kuai_ShuShi.isChecked());

        } else if (i == R.id.ll_kuai_shangwu && Cb_Kuai_ShangWu.isEnabled()) {
            Cb_Kuai_ShangWu.setChecked(!Cb_Kuai_ShangWu.isChecked());
        } else if (i == R.id.ll_cj_one) {
            cb_cj_one.setChecked(!cb_cj_one.isChecked());
        } else if (i == R.id.ll_cj_yue) {
            cb_cj_yue.setChecked(!cb_cj_yue.isChecked());
        }
    }

    /**
     * Fills the boxes from stored preferences and from settingInfo, noting which groups and
     * sub-type names exist, then hides the rows for those that do not. The First box is left to
     * getCount, because its state depends on the server count.
     */
    private void getList(){
            Cb_QiangDan.setChecked(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_qiang", 0) == 1);
            Cb_PaiDan.setChecked(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_pai", 0) == 1);
            Cb_Voice.setChecked(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_voice", 0) == 1);
            // Each counter below becomes 1 when its group or named sub-type is found in the list;
            // 0 means the matching row is hidden afterwards.
            int kuai = 0;
            int kuai_jingji = 0;
            int kuai_shushi = 0;
            int kuai_shangwu = 0;

            int zhuan = 0;
            int zhuan_jingji = 0;
            int zhuan_shushi = 0;
            int zhuan_shangwu = 0;

            int cj = 0;
            int cj_yue=0;
            int cj_one=0;
            int chuzu = 0;
            int daijia = 0;
            int chengji = 0;
            if (settingInfo != null) {
                for (int i = 0; i < settingInfo.size(); i++) {
                    switch (settingInfo.get(i).getBusiness_id()) {
                        case 1://快车
                            // Same name matching as on save: any sub-type that is neither "商务型"
                            // nor "舒适型" sets the JingJi box and marks it present, so a third,
                            // differently named type shares that box.
                            if (settingInfo.get(i).getBusiness_type() != null && settingInfo.get(i).getBusiness_type().size() != 0) {
                                for (int i2 = 0; i2 < settingInfo.get(i).getBusiness_type().size(); i2++) {
                                    if (settingInfo.get(i).getBusiness_type().get(i2).getBusiness_type_name().equals("商务型")) {
                                        Cb_Kuai_ShangWu.setChecked(settingInfo.get(i).getBusiness_type().get(i2).getBusiness_type_flag());
                                        kuai_shangwu = 1;
                                    } else if (settingInfo.get(i).getBusiness_type().get(i2).getBusiness_type_name().equals("舒适型")) {
                                        Cb_Kuai_ShuShi.setChecked(settingInfo.get(i).getBusiness_type().get(i2).getBusiness_type_flag());
                                        kuai_shushi = 1;
                                    } else {
                                        Cb_Kuai_JingJi.setChecked(settingInfo.get(i).getBusiness_type().get(i2).getBusiness_type_flag());
                                        kuai_jingji = 1;
                                    }
                                }
                            }

                            // The group is marked present even when it has no sub-types, which
                            // shows the group block while every sub-row inside it is hidden.
                            kuai = 1;
                            break;
                        case 2://专车
                            if (settingInfo.get(i).getBusiness_type() != null && settingInfo.get(i).getBusiness_type().size() != 0) {
                                for (int i2 = 0; i2 < settingInfo.get(i).getBusiness_type().size(); i2++) {
                                    if (settingInfo.get(i).getBusiness_type().get(i2).getBusiness_type_name().equals("商务型")) {
                                        Cb_Zhuan_ShangWu.setChecked(settingInfo.get(i).getBusiness_type().get(i2).getBusiness_type_flag());
                                        zhuan_shangwu = 1;
                                    } else if (settingInfo.get(i).getBusiness_type().get(i2).getBusiness_type_name().equals("舒适型")) {
                                        Cb_Zhuan_ShuShi.setChecked(settingInfo.get(i).getBusiness_type().get(i2).getBusiness_type_flag());
                                        zhuan_shushi = 1;
                                    } else {
                                        Cb_Zhuan_JingJi.setChecked(settingInfo.get(i).getBusiness_type().get(i2).getBusiness_type_flag());
                                        zhuan_jingji = 1;
                                    }
                                }
                            }

                            zhuan = 1;
                            break;
                        case 4:
                            // Groups 4, 7 and 10 are restored from the group flag rather than from
                            // sub-type flags, which matches the save side copying one box into
                            // every sub-type.
                            Cb_ChengJi.setChecked(settingInfo.get(i).getBusiness_id_flag());

                            chengji = 1;
                            break;
                        case 7://出租
                            Cb_ChuZu.setChecked(settingInfo.get(i).getBusiness_id_flag());

                            chuzu = 1;
                            break;
                        case 10://代驾
                            Cb_DaiJia.setChecked(settingInfo.get(i).getBusiness_id_flag());
                            daijia = 1;
                            break;
                        case 14:
                            // Only the two named sub-types of group 14 are shown; a sub-type with
                            // any other name gets no row and its flag is never changed here.
                            if (settingInfo.get(i).getBusiness_type() != null && settingInfo.get(i).getBusiness_type().size() != 0) {
                                for (int i2 = 0; i2 < settingInfo.get(i).getBusiness_type().size(); i2++) {
                                    if (settingInfo.get(i).getBusiness_type().get(i2).getBusiness_type_name().equals("预估里程计价")) {
                                        cb_cj_yue.setChecked(settingInfo.get(i).getBusiness_type().get(i2).getBusiness_type_flag());
                                        cj_yue = 1;
                                    } else if (settingInfo.get(i).getBusiness_type().get(i2).getBusiness_type_name().equals("一口价")) {
                                        cb_cj_one.setChecked(settingInfo.get(i).getBusiness_type().get(i2).getBusiness_type_flag());
                                        cj_one = 1;
                                    }

                                }
                            }

                            cj = 1;
                            break;
                    }
                }
            }
        // Sub-rows are only ever set to GONE, never back to VISIBLE, which is enough because
        // getList runs once per screen from initView.
        if(zhuan==0){
            ll_Zhuan.setVisibility(View.GONE);
        }else {
            ll_Zhuan.setVisibility(View.VISIBLE);
            if(zhuan_jingji==0){
                ll_Zhuan_JingJi.setVisibility(View.GONE);
            }
            if(zhuan_shangwu==0){
                ll_Zhuan_ShangWu.setVisibility(View.GONE);
            }
            if(zhuan_shushi==0){
                ll_Zhuan_ShuShi.setVisibility(View.GONE);
            }
        }
            if(kuai==0){
                ll_Kuai.setVisibility(View.GONE);
            }else {
                ll_Kuai.setVisibility(View.VISIBLE);
                if(kuai_jingji==0){
                    ll_Kuai_JingJi.setVisibility(View.GONE);
                }
                if(kuai_shangwu==0){
                    ll_Kuai_ShangWu.setVisibility(View.GONE);
                }
                if(kuai_shushi==0){
                    ll_Kuai_ShuShi.setVisibility(View.GONE);
                }
            }

            if(cj==0){
                ll_cj.setVisibility(View.GONE);
            }else {
                ll_cj.setVisibility(View.VISIBLE);
                if(cj_yue==0){
                    ll_cj_yue.setVisibility(View.GONE);
                }
                if(cj_one==0){
                    ll_cj_one.setVisibility(View.GONE);
                }

            }
            // ChuZu, DaiJia and ChengJi share one container, which is hidden only when none of the
            // three groups is in the list; otherwise just the missing ones are hidden.
            if(chuzu==0&&daijia==0&&chengji==0){
                ll_Type.setVisibility(View.GONE);
            }else {
                ll_Type.setVisibility(View.VISIBLE);
                if(chuzu==0){
                    ll_ChuZu.setVisibility(View.GONE);
                }
                if(daijia==0){
                    ll_DaiJia.setVisibility(View.GONE);
                }
                if(chengji==0){
                    ll_ChengJi.setVisibility(View.GONE);
                }

            }
    }

    private void getCount() {
        // The stored login_id, defaulting to 0, is sent as a string; the reply only fills the
        // count text and sets up the First box.
        APIInterface.getInstall().getFirstDataCount(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "", new BaseObserver<FirstCountBean>(this, false) {
            @Override
            protected void onSuccess(FirstCountBean bean) {
                // Shows the remaining count followed by "单", for example 3 becomes "3单".
                Tv_Order_Count.setText(bean.getSurplus_count() + "单");
                // A count of 0 or below unticks and disables the First box, so the next save
                // stores cb_first as 0; a positive count re-enables it and restores the stored
                // cb_first choice, where only 1 means ticked.
                if (bean.getSurplus_count() <= 0) {
                    Cb_First.setChecked(false);
                    Cb_First.setEnabled(false);
                } else {
                    Cb_First.setEnabled(true);
                    Cb_First.setChecked(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "cb_first", 0) == 1 ? true : false);
                }


            }

            @Override
            protected void onFailure(String message, boolean isNetWorkError) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_taking_setting;
    }
}
