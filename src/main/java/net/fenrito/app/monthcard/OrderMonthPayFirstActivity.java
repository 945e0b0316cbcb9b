/*
 * An activity that shows only the layout returned by getLayoutId.
 */
package net.fenrito.app.monthcard;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseActivity;

public class OrderMonthPayFirstActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_order_month_first_pay;
    }
}
