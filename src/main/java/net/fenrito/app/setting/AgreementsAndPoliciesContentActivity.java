/*
 * Loads one agreement by the id extra and renders its content as HTML into a single text view,
 * with the title extra in the title bar.
 */
package net.fenrito.app.setting;

import android.text.Html;
import android.widget.TextView;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.setting.bean.AgreementBean;
import net.fenrito.app.utils.UAToast;

/**
 * Text of one agreement: extras "title" (title bar) and "id" (getAgreement); the content is
 * HTML.
 */
public class AgreementsAndPoliciesContentActivity extends BaseFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreements_and_policies_content;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getIntent().getStringExtra("title"));
        TextView content_tv = findViewById(R.id.content_tv);
        APIInterface.getInstall().getAgreement(getIntent().getStringExtra("id"), new BaseObserver<AgreementBean>(this, true) {
            @Override
            protected void onSuccess(AgreementBean agreementBean) {
                // A response without data or content leaves the text view as laid out.
                if (agreementBean.getData() != null && agreementBean.getData().getContent() != null) {
                    // Html.fromHtml turns the markup into styled text; tags it does not support
                    // are dropped rather than shown.
                    content_tv.setText(Html.fromHtml(agreementBean.getData().getContent()));
                }
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(AgreementsAndPoliciesContentActivity.this, "" + msg);
            }
        });
    }
}
