/*
 * Builds the side-drawer menu once, in the constructor, as an ordered list of entries that pair a
 * label and icon with an activity class. Each entry is rendered as a row that starts that activity
 * when tapped. Which optional entries appear is decided by the constructor flags and by values
 * stored in shared preferences at that moment, and the list does not change afterwards.
 */
package net.fenrito.app.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.customer.ContactCustomerServiceActivity;
import net.fenrito.app.driveraward.DriverAwardActivity;
import net.fenrito.app.gift.CheduiActivity;
import net.fenrito.app.login.bean.LoginUserBean;
import net.fenrito.app.main.bean.UserCenterEntity;
import net.fenrito.app.message.MessageCenterActivity;
import net.fenrito.app.monthcard.HotActivity;
import net.fenrito.app.monthcard.MealActivity;
import net.fenrito.app.monthcard.VipActivity;
import net.fenrito.app.setting.SettingActivity;
import net.fenrito.app.trip.MyTripActivity;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.wallet.MyWalletActivity;

public class MainDrawableLayoutAdapter extends RecyclerView.Adapter<MainDrawableLayoutAdapter.CenterItemViewHolder> {


    private final Context context;
    private final List<UserCenterEntity> lists = new ArrayList<>();

    /**
     * Entries are added in display order. For example, vip 1, meal 0, isAddChedui false and no
     * heat-map condition give seven rows: trip, member center, wallet, reward, service, messages
     * and settings.
     */
    public MainDrawableLayoutAdapter(Context context, int vip, int meal, Boolean isAddChedui) {
        this.context = context;

        lists.add(new UserCenterEntity("我的行程",R.mipmap.icon_trip, MyTripActivity.class));
        if (1 == vip)
            lists.add(new UserCenterEntity("会员中心",R.mipmap.icon_vip, VipActivity.class));
        if (1 == meal)
            lists.add(new UserCenterEntity("我的套餐",R.mipmap.icon_vip, MealActivity.class));

        lists.add(new UserCenterEntity("我的钱包",R.mipmap.icon_wallet, MyWalletActivity.class));
        // The stored business list decides the heat-map entry. When it is null or empty, the city
        // id is not read and no heat-map row is added.
        List<LoginUserBean.ConducteurBean.Business> business =  SharePreferenceUtil.getBean(BaseApplication.getInstance(),"login_user_info","");
        if (business != null && !business.isEmpty()){
            boolean isAddHot = false;
            for (LoginUserBean.ConducteurBean.Business b: business) {
                // Any one business with id 10 is enough. The loop does not stop early, so
                // duplicate entries change nothing.
                if (b.getBusiness_id() == 10){
                    isAddHot = true;
                }
            }
            Integer cityId = SharePreferenceUtil.getInt(BaseApplication.getInstance(),"login_user_city_id",0);
            // The heat-map row needs both conditions: a business with id 10 and a stored city id
            // of 351. A missing city id reads as 0 and fails the check.
            if (isAddHot && cityId == 351){
                lists.add(new UserCenterEntity("热力图",R.mipmap.icon_trip, HotActivity.class));
            }
        }
        lists.add(new UserCenterEntity("司机奖励",R.mipmap.icon_reward, DriverAwardActivity.class));
        lists.add(new UserCenterEntity("联系客服",R.mipmap.icon_service, ContactCustomerServiceActivity.class));
        lists.add(new UserCenterEntity("消息通知",R.mipmap.icon_news, MessageCenterActivity.class));
        lists.add(new UserCenterEntity("设置中心",R.mipmap.icon_setting, SettingActivity.class));
        // isAddChedui is a boxed Boolean, so passing null throws a NullPointerException here when
        // it is unboxed.
        if (isAddChedui) {
            lists.add(new UserCenterEntity("车队管理", R.mipmap.icon_chedui, CheduiActivity.class));
        }
    }

    @NonNull
    @Override
    public MainDrawableLayoutAdapter.CenterItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MainDrawableLayoutAdapter.CenterItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_drawable_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainDrawableLayoutAdapter.CenterItemViewHolder holder, int position) {

        final UserCenterEntity data = lists.get(position);
        holder.center_item_text.setText(data.getItemName());
        holder.centerItemImg.setBackgroundResource(data.getItemImg());
        // The lambda captures this row's entry, so a recycled holder gets a new listener pointing
        // at its current entry on every bind.
        holder.centerItem.setOnClickListener(view -> {
            Intent intent = new Intent(context,data.getBindActivity());
            context.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }




    protected static class CenterItemViewHolder extends RecyclerView.ViewHolder {

        private final ImageView centerItemImg;
        private final TextView center_item_text;
        private final RelativeLayout centerItem;

        public CenterItemViewHolder(View view) {
            super(view);
            centerItem = view.findViewById(R.id.center_item);
            centerItemImg = view.findViewById(R.id.center_item_img);
            center_item_text = view.findViewById(R.id.center_item_text);
        }

    }

}
