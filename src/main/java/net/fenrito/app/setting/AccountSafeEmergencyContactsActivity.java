/*
 * Shows the signed-in user's emergency contacts in a list loaded from the server with the stored
 * login id, and lets the user add up to three or delete one. initView sets up the adapter and
 * starts the first load. The adapter reports a delete tap through onClick(int), which opens a
 * confirm dialog whose confirm button runs delEmergency. Adding opens a separate screen for a
 * result, and the list reloads when that screen returns result code 1. The add limit check, the
 * delete dialog and the delete callback all read the contacts list, so it must match what the
 * adapter shows.
 */
package net.fenrito.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.setting.adapter.EmergencyAdapter;
import net.fenrito.app.setting.bean.EmergencyPerson;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.view.dialog.NormalDialog;

public class AccountSafeEmergencyContactsActivity extends BaseFragmentActivity implements View.OnClickListener, EmergencyAdapter.OnDelListener {


    ImageView headImgLeft;
    RelativeLayout addLayout;

    private EmergencyAdapter adapter;

    /**
     * Replaced wholesale by each successful load. Its size drives the three-contact limit, and its
     * indices are the positions the adapter reports for deletes.
     */
    List<EmergencyPerson.DataBean> contacts = new ArrayList<>();

    /**
     * Shared by showMessage and showHintDialog: built once, then its text and icon are overwritten
     * before each show.
     */
    private NormalDialog dialog;

    /**
     * Built once on the first delete tap with fixed text; later taps only update delPosition and
     * show it again.
     */
    private NormalDialog deldialog;

    // Position of the contact the delete dialog currently refers to
    private int delPosition;

    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.urgent_person);
        addLayout = (RelativeLayout) findViewById(R.id.add_layout);
        headImgLeft = (ImageView) findViewById(R.id.head_img_left);
        ListView listview = (ListView) findViewById(R.id.listview);
        adapter = new EmergencyAdapter(this);
        // The activity registers itself so that row delete taps come back to onClick(int).
        adapter.setOnDelListener(this);
        listview.setAdapter(adapter);

        // Initial load; it runs again after a contact is added.
        getContact();
    }

    private void getContact() {
        // Sends the login id stored in preferences as a string; if none is stored, the default 0
        // is sent as "0".
        APIInterface.getInstall()
                .contact_list(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "", new BaseObserver<EmergencyPerson>(this, true) {

                    @Override
                    protected void onSuccess(EmergencyPerson personBase) {
                        // Replaces the list rather than merging, so a reload after adding shows
                        // exactly the server's current contacts.
                        contacts = personBase.getData();
                        adapter.setData(contacts);
                    }

                    @Override
                    protected void onFailure(String apiExceptionMessage, boolean isNetWorkError) {
                        showMessage(R.mipmap.dialog_logo_error, apiExceptionMessage + "");
                    }
                });
    }


    private void delEmergency(EmergencyPerson.DataBean dataBean) {
        APIInterface.getInstall()
                .delEmergency(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "", dataBean.getId() + "", new BaseObserver<BaseResponse>(this, true) {

                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        // The local list changes only after the server confirms the delete, so a
                        // failed delete leaves the row in place.
                        contacts.remove(dataBean);
                        adapter.notifyDataSetChanged();
                        showMessage(R.mipmap.dialog_logo_sccuess, baseResponse.getMsg());
                    }

                    @Override
                    protected void onFailure(String apiExceptionMessage, boolean isNetWorkError) {
                        showMessage(R.mipmap.dialog_logo_error, apiExceptionMessage + "");
                    }

                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe_emergency_contacts;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Reuses the shared dialog, so only one message shows at a time; its positive button just
     * dismisses it.
     */
    private void showMessage(int img, String message) {
        if (dialog == null) {
            dialog = new NormalDialog(this, () -> {
                dialog.dismiss();
            });
            dialog.setPositText("确认");
        }
        dialog.setContent(message);
        dialog.setContentImg(img);
        dialog.show();
    }

    @OnClick({R.id.add_layout, R.id.head_img_left})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_layout:

                // Limit of three: with 3 contacts the hint shows instead, and with 2 the add
                // screen opens. Request code 1 matches the check in onActivityResult.
                if (contacts.size() >= 3) {
                    showHintDialog();
                } else {
                    startActivityForResult(new Intent(this, AccountSafeAddEmergencyContactsActivity.class), 1);
                }
                break;
            case R.id.head_img_left:
                finish();
                break;
        }
    }


    private void showHintDialog() {
        if (dialog == null) {
            dialog = new NormalDialog(this, () -> {
                dialog.dismiss();
            });
            dialog.setPositText("确认");
        }
        dialog.setContent("最多添加3个联系人");
        dialog.setContentImg(R.mipmap.dialog_logo_error);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1; backing out of the add screen returns a cancelled result, so the
        // list stays as it is.
        if (requestCode == 1 && resultCode == 1) {
            getContact();
        }
    }

    /**
     * Called by the adapter with the position of the tapped row.
     */
    @Override
    public void onClick(int position) {
        showDeltDialog(position);
    }


    private void showDeltDialog(int position) {
        // Stored before showing because the confirm lambda reads delPosition when pressed, which
        // lets the single reused dialog act on the most recently tapped row.
        delPosition = position;
        if (deldialog == null) {
            deldialog = new NormalDialog(this, () -> {
                delEmergency(contacts.get(delPosition));
                deldialog.dismiss();
            });
            deldialog.setContent("请确认删除您的紧急联系人");
            deldialog.showDouble(true);
            deldialog.setContentImg(R.mipmap.dialog_logo_error);
            deldialog.setPositText("确认");
        }
        deldialog.show();
    }
}
