package net.fenrito.app.wallet;

import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.wallet.bean.CashBean;

/**
 * Promotion money withdrawal: the balance withdrawal screen fed by generalizeWithdraw and
 * applying with type "2".
 */
public class MyWalletPromotionOfCashWithdrawalActivity extends MyWalletWithdrawalOfBalanceActivity {

    @Override
    protected void loadCash(BaseObserver<CashBean> observer) {
        APIInterface.getInstall().generalizeWithdraw(userId, observer);
    }

    @Override
    protected String withdrawType() {
        return "2";
    }
}
