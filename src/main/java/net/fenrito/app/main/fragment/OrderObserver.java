/*
 * Handles the response to an order request made from WorkBenchFragment. When the returned list
 * holds at least one order, it opens MyTripActivity with the first order as the "bean" extra and
 * clears the fragment's startdialog field.
 */
package net.fenrito.app.main.fragment;

import android.content.Context;
import android.content.Intent;

import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.trip.MyTripActivity;
import net.fenrito.app.trip.bean.OrderBean;

class OrderObserver extends BaseObserver<OrderBean> {

    final WorkBenchFragment workBenchFragment;

    OrderObserver(WorkBenchFragment workBenchFragment, Context context, boolean isShowDialog) {
        super(context, isShowDialog);
        this.workBenchFragment = workBenchFragment;
    }

    @Override
    protected void onSuccess(OrderBean bean) {
        if (bean.getData().size() > 0) {
            workBenchFragment.startActivity(new Intent(workBenchFragment.getActivity(), MyTripActivity.class).putExtra("bean", bean.getData().get(0)));
            workBenchFragment.startdialog = null;
        }
    }

    /**
     * Failures are ignored: nothing is shown and startdialog keeps its value.
     */
    @Override
    protected void onFailure(String codeResult, boolean checkNetwork) {

    }
}
