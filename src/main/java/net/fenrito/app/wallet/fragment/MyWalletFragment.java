/*
 * Shows the driver's wallet: the combined total of balance and promotion money, each part on its
 * own, and two withdraw buttons. getWallet runs on every onResume, so the figures reload whenever
 * the fragment comes back to the foreground, for example after a withdraw screen closes. The
 * balance button opens balance withdrawal only when a WeChat id is stored, and the other button
 * opens promotion withdrawal. Whether the balance button is visible depends on the response's
 * nautre code and its proprietary-withdraw flag.
 */
package net.fenrito.app.wallet.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.OnClick;

import java.text.DecimalFormat;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragment;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.wallet.MyWalletPromotionOfCashWithdrawalActivity;
import net.fenrito.app.wallet.MyWalletWithdrawalOfBalanceActivity;
import net.fenrito.app.wallet.bean.DriverYueBean;
import net.fenrito.app.wallet.bean.WalletBean;

/**
 * 个人钱包
 */
public class MyWalletFragment extends BaseFragment implements View.OnClickListener {

    private TextView now_balance, tg_tv, yh_tv, ts_tv, jl_tv;
    private Button btnRecharge, cashOut;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_wallet;
    }

    @Override
    public void initView() {
        super.initView();
        btnRecharge = view.findViewById(R.id.btn_recharge);
        cashOut = view.findViewById(R.id.cash_out);
        now_balance = view.findViewById(R.id.now_balance);
        tg_tv = view.findViewById(R.id.tg_tv);
        yh_tv = view.findViewById(R.id.yh_tv);
        ts_tv = view.findViewById(R.id.ts_tv);
        jl_tv = view.findViewById(R.id.jl_tv);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnRecharge.setOnClickListener(this);
        cashOut.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The driver id comes from the login_id preference, defaulting to 0, and is sent as a
        // string.
        getWallet(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                //账户余额转到微信
                String login_user_wx_id = SharePreferenceUtil.getString(BaseApplication.getInstance(), "login_user_wx_id", "");
                // Without a stored WeChat id, a toast asks the user to bind one in their profile
                // and no screen opens.
                if (StringUtil.isEmpty(login_user_wx_id)) {
                    UAToast.showToast(getActivity(), "请前往个人资料绑定微信");
                } else {
                    requireActivity().startActivity(new Intent(getActivity(), MyWalletWithdrawalOfBalanceActivity.class).putExtra("title", "余额提现"));
                }
                break;
            case R.id.cash_out:
                requireActivity().startActivity(new Intent(getActivity(), MyWalletPromotionOfCashWithdrawalActivity.class).putExtra("title", "推广提现"));
                break;
        }
    }

    //获取钱包信息
    private void getWallet(String driverId) {
        APIInterface.getInstall().Wallet(driverId, new BaseObserver<WalletBean>(getActivity(), false) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(WalletBean baseResponse) {
                // The total is computed from the two strings: distribution_money 10.5 and balance
                // 3.25 give 13.75, shown as ￥13.75. The pattern always keeps two decimals and at
                // least one integer digit, so 0.5 shows as 0.50. A null or non-numeric value
                // throws here, before any text is set.
                double dou = Double.parseDouble(baseResponse.getData().getDistribution_money()) + Double.parseDouble(baseResponse.getData().getBalance());
                DecimalFormat df = new DecimalFormat("######0.00");
                String dou1 = "￥" + df.format(dou);
                // The two parts are shown exactly as the server sent them, without the two-decimal
                // formatting used for the total.
                String dis_money = "￥" + baseResponse.getData().getDistribution_money();
                String sy_money = "￥" + baseResponse.getData().getBalance();
                now_balance.setText(dou1);
                tg_tv.setText(dis_money);
                yh_tv.setText(sy_money);
                // nautre "2" always shows the balance button. nautre "1" shows it only when
                // is_proprietary_withdraw is 1, and any other value hides it. ts_tv and jl_tv end
                // up hidden in every branch.
                if (baseResponse.getData().getNautre().equals("2")) {
                    btnRecharge.setVisibility(View.VISIBLE);
                    ts_tv.setVisibility(View.GONE);
                    jl_tv.setVisibility(View.VISIBLE);
                    jl_tv.setVisibility(View.GONE);

                } else {
                    if (baseResponse.getData().getNautre().equals("1") && baseResponse.getIs_proprietary_withdraw() == 1) {
                        btnRecharge.setVisibility(View.VISIBLE);
                        ts_tv.setVisibility(View.GONE);
                        jl_tv.setVisibility(View.VISIBLE);
                        jl_tv.setVisibility(View.GONE);
                    } else {
                        btnRecharge.setVisibility(View.GONE);
                        ts_tv.setVisibility(View.GONE);
                        jl_tv.setVisibility(View.GONE);

                    }
                }

            }

            @Override
            protected void onFailure(String msg, boolean isNetWork) {
                UAToast.showToast(getActivity(), msg);
            }
        });
    }


    // 获取司机余额
    private void CashBalance(String driverId, String money) {
        // Adds money to the server's withdraw_balance and shows the sum as the total, with
        // withdraw_balance alone in the balance row. For example, money 2 and withdraw_balance 8.5
        // give ￥10.50. BaseObserver gets true here, while getWallet passes false.
        APIInterface.getInstall().CashBalance(driverId, new BaseObserver<DriverYueBean>(getActivity(), true) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(DriverYueBean baseResponse) {
                double dou = Double.parseDouble(money) + Double.parseDouble(baseResponse.getData().getWithdraw_balance());
                DecimalFormat df = new DecimalFormat("######0.00");
                String dou1 = "￥" + df.format(dou);
                String withdraw_balance = "￥" + baseResponse.getData().getWithdraw_balance();
                now_balance.setText(dou1);
                yh_tv.setText(withdraw_balance);
            }

            @Override
            protected void onFailure(String msg, boolean isNetWork) {
                // Appending an empty string turns a null message into the text null rather than
                // passing null to the toast.
                UAToast.showToast(getActivity(), msg + "");
            }
        });
    }

}
