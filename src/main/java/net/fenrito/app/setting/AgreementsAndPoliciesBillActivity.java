/*
 * Lists the agreements in one category, given by the title and id that the category screen passes
 * in the intent, and opens AgreementsAndPoliciesContentActivity for the tapped entry. initData
 * reads the extras, and initView uses them for the header and the AgreementList request. initData
 * must therefore run first for those values to reach the screen. The screen reuses the category
 * screen's layout and adapter.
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

public class AgreementsAndPoliciesBillActivity extends BaseFragmentActivity {

    ImageView headImgLeft;
    private IntimateAdapter adapter;
    private List<PolicyBean.DataBean> agreements = new ArrayList<>();
    /**
     * Both start empty, but getStringExtra returns null when an extra is missing, so these can end
     * up null.
     */
    private String title = "";
    private String id = "";
    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(title);
        headImgLeft = findViewById(R.id.head_img_left);
        ListView lv = findViewById(R.id.list_lv);
        adapter = new IntimateAdapter(this);
        lv.setAdapter(adapter);
        // The lambda's id parameter is the row id and hides the field; the extra uses the tapped
        // agreement's own id, sent as a string.
        lv.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, AgreementsAndPoliciesContentActivity.class);
            intent.putExtra("title", agreements.get(position).getTitle());
            intent.putExtra("id", agreements.get(position).getId()+"");
            startActivity(intent);
        });
        AgreementList(id);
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

    /**
     * cid is the category id from the intent; a successful response replaces agreements and the
     * adapter's rows.
     */
    private void AgreementList( String cid) {
        APIInterface.getInstall().AgreementList(cid, new BaseObserver<PolicyBean>(this, true) {

            @Override
            protected void onSuccess(PolicyBean policyBase) {
                agreements = policyBase.getData();
                adapter.setData(agreements);
            }

            @Override
            protected void onFailure(String apiExceptionMessage, boolean isNetWorkError) {
                showError(apiExceptionMessage + "");
            }
        });
    }
    private void showError(String mess) {
        // Created on the first error and reused, with a button that only dismisses it.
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
        // Only the back icon is handled.
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
        }
    }
}
