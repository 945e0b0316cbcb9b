/*
 * Shows the bills not yet credited to the account (titled "未到账账单") in a vertical RecyclerView and
 * fills it from a server request. initView builds the list around an empty list. initData then
 * reads the stored login id and calls deliveryAccount, whose success callback gives the returned
 * data to the adapter; a failure only shows a toast. The left header image closes the screen.
 * onSuccess uses the adapter field directly, so initView must have run before the response
 * arrives.
 */
package net.fenrito.app.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.wallet.adapter.BillsNotReceiverAdapter;
import net.fenrito.app.wallet.bean.DongjieBean;

/**
 * 未到账账单
 */
public class BillsNotReceivedActivity extends BaseFragmentActivity {

    ImageView headImgLeft;


    /**
     * Starts empty so the adapter has a non-null list to show before the response comes back.
     */
    private List<DongjieBean.DataBean> orders = new ArrayList<>();
    private BillsNotReceiverAdapter adapter;


    @Override
    public void initView() {
        super.initView();
        headImgLeft = (ImageView) findViewById(R.id.head_img_left);
        TextView title_content = (TextView) findViewById(R.id.title_content);
        title_content.setText("未到账账单");
        RecyclerView recyView = (RecyclerView) findViewById(R.id.cash_recyView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyView.setLayoutManager(layoutManager);
        adapter = new BillsNotReceiverAdapter(this);
        recyView.setAdapter(adapter);
        adapter.setData(orders);
    }

    @Override
    public void initData() {
        super.initData();
        // The stored id is an int and is sent as text. With no stored value it is 0, so the
        // request carries "0"; an id of 42 is sent as "42".
        deliveryAccount(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "");
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bills_not_received;
    }

    private void deliveryAccount(String loginId) {
        APIInterface.getInstall().DeliveryAccount(loginId, new BaseObserver<DongjieBean>(this, true) {
            @Override
            protected void onSuccess(DongjieBean message) {
                // The field is pointed at the response's list rather than filled from it, then
                // passed to the adapter again so the rows are redrawn from that list.
                orders = message.getData();
                adapter.setData(orders);
            }

            @Override
            protected void onFailure(String message, boolean isNetWorkError) {
                // Appending "" turns a null message into the text "null" instead of passing null
                // to the toast.
                UAToast.showToast(BillsNotReceivedActivity.this, message + "");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding attaches the click on head_img_left to onClick, as the @OnClick annotation
        // declares.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.head_img_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}
