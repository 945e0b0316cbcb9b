/*
 * Loads the withdrawable amount and the record list in initView through the loadCash hook and
 * shows them. The amount is kept both as a number for checks and as the server's text for the all
 * button. A submit checks the typed amount against the loaded figure before calling
 * applyBalanceWithdraw with withdrawType, and a successful request clears the field and reloads.
 * Subclasses change only these two hooks, so the checks and screen stay shared.
 */
package net.fenrito.app.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.wallet.adapter.CashAdapter;
import net.fenrito.app.wallet.bean.CashBean;

/**
 * Balance withdrawal (title from the "title" extra): the amount that can be withdrawn and the
 * past withdrawals (balance_withdraw), and a withdrawal request (applyBalanceWithdraw, type "1").
 * The promotion withdrawal screen is the same with its own source and type.
 */
public class MyWalletWithdrawalOfBalanceActivity extends BaseFragmentActivity {

    private TextView balance_tv;
    private EditText money_ed;
    private CashAdapter adapter;
    /** What can be withdrawn now, as last loaded. */
    private double available = 0;
    /**
     * Kept exactly as the server sent it so the all button copies it unchanged, for example
     * "12.50" rather than 12.5.
     */
    private String availableText = "";
    /**
     * Protected so a subclass's loadCash can pass it; it is filled in initData.
     */
    protected String userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet_withdrawal;
    }

    @Override
    public void initData() {
        super.initData();
        // With no stored login_id, the default 0 is sent as "0".
        userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getIntent().getStringExtra("title"));
        balance_tv = findViewById(R.id.balance_tv);
        money_ed = findViewById(R.id.money_ed);
        RecyclerView recyclerView = findViewById(R.id.cash_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CashAdapter(this);
        recyclerView.setAdapter(adapter);
        // Called last, after balance_tv and the adapter exist, because the success callback writes
        // to both.
        load();
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.all_tv).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    /** Source of the figures and the record list. */
    protected void loadCash(BaseObserver<CashBean> observer) {
        APIInterface.getInstall().balance_withdraw(userId, observer);
    }

    /** The "type" field of applyBalanceWithdraw: "1" balance, "2" promotion money. */
    protected String withdrawType() {
        return "1";
    }

    private void load() {
        loadCash(new BaseObserver<CashBean>(this, true) {
            @Override
            protected void onSuccess(CashBean cashBean) {
                CashBean.DataBean data = cashBean.getData();
                // With no data nothing changes, so the figures from any previous load stay on
                // screen.
                if (data == null) {
                    return;
                }
                available = parse(data.getMoney());
                availableText = data.getMoney();
                balance_tv.setText("可提现金额：￥" + data.getMoney());
                adapter.setData(data.getConducteur_withdraw());
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(MyWalletWithdrawalOfBalanceActivity.this, "" + msg);
            }
        });
    }

    /**
     * Null or non-numeric text gives 0, since Double.parseDouble throws for both and the catch
     * takes any exception.
     */
    private static double parse(String money) {
        try {
            return Double.parseDouble(money);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.all_tv) {
            money_ed.setText(availableText);
        } else if (id == R.id.submit_btn && StringUtil.isFastClick()) {
            // Reached only when StringUtil.isFastClick returned true for this tap.
            String money = money_ed.getText().toString().trim();
            double amount = parse(money);
            // Empty, non-numeric, zero or negative input parses to 0 or less and is refused here.
            // With available at 12.5, "20" is refused as too large and "12.5" passes. If the
            // amount never loaded, available is 0 and every amount is refused.
            if (amount <= 0) {
                UAToast.showToast(this, "请输入提现金额");
            } else if (amount > available) {
                UAToast.showToast(this, "提现金额不能大于可提现金额");
            } else {
                // Sends the trimmed text as typed, not the parsed number, so "5.0" stays "5.0".
                apply(money);
            }
        }
    }

    private void apply(String money) {
        // APIInterface names these (type, amount, balance_type); they fill the fields
        // conducteur_id, money and type.
        APIInterface.getInstall().applyBalanceWithdraw(userId, money, withdrawType(), new BaseObserver<BaseResponse>(this, true) {
            @Override
            protected void onSuccess(BaseResponse response) {
                UAToast.showToast(MyWalletWithdrawalOfBalanceActivity.this, "提现申请已提交");
                money_ed.setText("");
                // Reloads so the shown amount and records include the new request.
                load();
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(MyWalletWithdrawalOfBalanceActivity.this, "" + msg);
            }
        });
    }
}
