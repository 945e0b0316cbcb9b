/*
 * Screen for order-taking rewards: a tab strip picks week, month, year or custom, and a list shows
 * reward rows. initData sends one ReceiveRewards request with the stored login id and the type at
 * that moment. Tab clicks only change `type`. The custom tab also opens a date picker whose
 * confirm button calls back into onSure.
 */
package net.fenrito.app.driveraward.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragment;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.driveraward.adapter.TakeAwardAdapter;
import net.fenrito.app.driveraward.bean.AwardBean;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.view.TabsView;

public class ReceiveOrdersAwardFragment extends BaseFragment implements TabsView.OnTabsItemClickListener,OnSureLisener {
    /**
     * Starts at "1", the value onClick gives the first tab (week).
     */
    private             String            type   = "1";
    /**
     * The adapter is handed this same list instance in initView.
     */
    final private List<AwardBean> orders = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        TabsView mTab=view.findViewById(R.id.tab_date);
        mTab.setBotoomLineWidth(50);
        // Tab order is week, month, year, custom; onClick maps each index to a type string.
        mTab.setTabs(R.color.text_normal, "周","月","年","自定义");
        mTab.setOnTabsItemClickListener(this);
        RecyclerView award_list =view.findViewById(R.id.award_list);
        award_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        TakeAwardAdapter  awardAdapter=new TakeAwardAdapter(getActivity());
        award_list.setAdapter(awardAdapter);
        awardAdapter.setData(orders);
    }

    @Override
    public void initData() {
        super.initData();
        ReceiveRewards(type);
    }

    //接单奖励
    private void ReceiveRewards(String type) {
        // The login id is read as an int with default 0 and turned into a string by concatenation:
        // a stored 57 becomes "57".
        APIInterface.getInstall().ReceiveRewards(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "", type, new BaseObserver<BaseResponse>(getActivity(), true) {

            @Override
            protected void onSuccess(BaseResponse response) {

            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // throwing.
                UAToast.showToast(getActivity(), "" + msg);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragemt_receive_orders_award;
    }


    @Override
    public void onSure(Date startDate, Date endDate) {

    }

    //周、月、年、自定义的状态
    @Override
    public void onClick(View view, int pos) {

        // Index 0 to 3 maps to type "1" to "4": tapping 月 (index 1) sets "2". Any other index
        // leaves type unchanged.
        switch (pos) {
            case 0:
                type = "1";
                break;
            case 1:
                type = "2";
                break;
            case 2:
                type = "3";
                break;
            case 3:
                type = "4";
                // The type is set before the picker opens, so it reads "4" even if the dialog is
                // dismissed.
                showDatePickDialog();
                break;
        }


    }

    //弹出时间选择器
    private void showDatePickDialog() {
        DatePickDialog dialog = new DatePickDialog(getContext());
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(DateType.TYPE_ALL);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(this);
        // Confirming the dialog calls this fragment's onSure with the chosen dates.
        dialog.show();
    }

}
