/*
 * Shows a vertical list backed by IntegralAdapter and makes the go_integral_shop entry clickable;
 * clicking it only shows a toast saying the shop is not open yet. initView creates the views and
 * adapter, and initListener attaches the click handler, so initListener needs initView to have run
 * first or go_integral_shop is still null.
 */
package net.fenrito.app.main.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragment;
import net.fenrito.app.main.adapter.IntegralAdapter;
import net.fenrito.app.utils.UAToast;

public class MyIntegralFragment extends BaseFragment implements View.OnClickListener {
    RecyclerView integralList;

    private IntegralAdapter adapter;
    private RelativeLayout go_integral_shop;

    @Override
    public void initView() {
        super.initView();
        go_integral_shop = view.findViewById(R.id.go_integral_shop);
        integralList = (RecyclerView) view.findViewById(R.id.integral_list);
        // A LinearLayoutManager built with only a context lays items out vertically.
        integralList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new IntegralAdapter(getActivity());
        integralList.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initListener() {
        super.initListener();
        go_integral_shop.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_integral;
    }

    @Override
    public void onClick(View v) {
        if (R.id.go_integral_shop == v.getId()) {
            UAToast.showToast(getActivity(),"积分商城暂未开放，敬请期待。");
        }
    }
}
