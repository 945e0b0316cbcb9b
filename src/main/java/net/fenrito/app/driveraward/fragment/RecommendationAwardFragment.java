/*
 * Shows recommendation rewards: total money and counts of referred passengers and drivers, then a
 * list of recommendation activities. The two requests are chained. The list request is sent only
 * after the summary request succeeds, so a failed summary leaves the list empty. Tapping a row's
 * check view opens MoveAwardActivity with that activity's id. The click looks the id up in
 * `orders`, which holds the same list passed to the adapter, so positions line up.
 */
package net.fenrito.app.driveraward.fragment;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragment;
import net.fenrito.app.driveraward.MoveAwardActivity;
import net.fenrito.app.driveraward.adapter.RecommendAwardAdapter;
import net.fenrito.app.driveraward.bean.RecommendBean;
import net.fenrito.app.driveraward.bean.RecommendToStartBean;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;

public class RecommendationAwardFragment extends BaseFragment {
    private TextView                   user_sum, carer_sum, money_tv;
    private RecommendAwardAdapter      adapter;
    /**
     * Replaced in ReferralBonusesTostart by the list handed to the adapter; click positions index
     * into it.
     */
    private List<RecommendToStartBean.DataBean> orders = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        money_tv = view.findViewById(R.id.money_tv);
        user_sum = view.findViewById(R.id.user_sum);
        carer_sum = view.findViewById(R.id.carer_sum);
        RecyclerView recommemd_list = view.findViewById(R.id.award_list);
        recommemd_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new RecommendAwardAdapter(getActivity());
        recommemd_list.setAdapter(adapter);
        // The row position indexes `orders`, and the id goes out under the extra key
        // "activity_id".
        adapter.setOnItemClickListener(position -> startActivity(new Intent(getActivity(), MoveAwardActivity.class).putExtra("activity_id",orders.get(position).getId())));
    }

    @Override
    public void initData() {
        super.initData();
        // A missing login id falls back to 0, sent as "0".
        recommendAward(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");

    }

    //推荐奖励
    private void recommendAward(String id) {
        APIInterface.getInstall().recommendAward(id, new BaseObserver<RecommendBean>(getActivity(), false) {

            @Override
            protected void onSuccess(RecommendBean response) {
                // Values are joined into display text: marketing money 30 shows as "￥30", and a
                // user count of 4 shows as "推荐乘客：4人".
                final String money = "￥" + response.getData().getMarketing_money();
                String user_num = "推荐乘客：" + response.getData().getUser_count() + "人";
                final String carer_num = "推荐司机：" + response.getData().getConducteur_count() + "人";
                money_tv.setText(money);
                user_sum.setText(user_num);
                carer_sum.setText(carer_num);
                // Runs only on summary success, reading the login id again for the activity list
                // request.
                ReferralBonusesTostart(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(getActivity(), msg);
            }

        });
    }

    //推荐奖励
    private void ReferralBonusesTostart(String id) {
        APIInterface.getInstall().ReferralBonusesTostart(id, new BaseObserver<RecommendToStartBean>(getActivity(), false) {

            @Override
            protected void onSuccess(RecommendToStartBean response) {
                // The field and the adapter share this one list, so a position from the adapter
                // maps to the same bean here.
                orders = response.getData();
                adapter.setData(orders);
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(getActivity(), msg);
            }

        });
    }

    @Override
    public int getLayoutId() {
        // Layout that holds money_tv, user_sum, carer_sum and award_list, which initView looks up.
        return R.layout.fragemt_recommendation_award;
    }

}
