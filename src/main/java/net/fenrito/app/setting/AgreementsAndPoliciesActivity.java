/*
 * Lists the agreement and policy categories returned by the server and opens
 * AgreementsAndPoliciesBillActivity for the tapped one. initView sets up the list and its click
 * handler, then starts the request. A successful response replaces policies and hands it to the
 * adapter, while a failure shows an error dialog. The back icon closes the screen.
 */
package net.fenrito.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.setting.adapter.IntimateAdapter;
import net.fenrito.app.setting.bean.PolicyBean;
import net.fenrito.app.view.dialog.NormalDialog;

public class AgreementsAndPoliciesActivity extends BaseFragmentActivity {


    ImageView headImgLeft;
    private IntimateAdapter adapter;
    /**
     * Empty until the request succeeds. The item click reads from it by position, so it must keep
     * the same order as the adapter's rows.
     */
    private List<PolicyBean.DataBean> policies = new ArrayList<>();

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.intimity_title);
        headImgLeft = findViewById(R.id.head_img_left);
        ListView lv = findViewById(R.id.list_lv);
        adapter = new IntimateAdapter(this);
        lv.setAdapter(adapter);
        // The id is passed as a string because the next screen reads it with getStringExtra; the
        // title becomes that screen's header.
        lv.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, AgreementsAndPoliciesBillActivity.class);
            intent.putExtra("title", policies.get(position).getTitle());
            intent.putExtra("id", policies.get(position).getId() + "");
            startActivity(intent);
        });
        getPrivacyPolicy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreements_and_policies;
    }

    private NormalDialog dialog;

    private void getPrivacyPolicy() {
        APIInterface.getInstall().ClassificationAgreement( new BaseObserver<PolicyBean>(this, true) {

            @Override
            protected void onSuccess(PolicyBean policyBase) {
                // Replaces the list outright rather than appending to it.
                policies = policyBase.getData();
                adapter.setData(policies);
            }

            @Override
            protected void onFailure(String apiExceptionMessage, boolean isNetWorkError) {
                showError(apiExceptionMessage + "");
            }
        });
    }

    private void showError(String mess) {
        // Built on the first error and reused for later ones; its button only dismisses it.
        if (dialog == null) {
            dialog = new NormalDialog(this, () -> {
                dialog.dismiss();
            });
            dialog.setContent(mess);
            dialog.setContentImg(R.mipmap.dialog_logo_error);
            dialog.setPositText("确认");
        }
        dialog.show();
    }

    @OnClick(R.id.head_img_left)
    @Override
    public void onClick(View view) {
        // Only the back icon is bound here.
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}
