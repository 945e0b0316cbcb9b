/*
 * Lists the customer-service contacts for the company id saved at login, and a tap on a row opens
 * the dialer with that contact's number. initView builds an empty list adapter, attaches the tap
 * handler and then calls relation_Airlines. onSuccess refills the contacts list and the adapter in
 * the same order, so a row's position is also the index of its contact. The contacts list is the
 * state shared between the request callback and the tap handler.
 */
package net.fenrito.app.customer;

import android.content.Intent;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.customer.bean.ContactCustomerServiceBean;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;

/**
 * Customer-service contacts of the driver's company (relation_Airlines with the stored company
 * id); tapping a row dials its number.
 */
public class ContactCustomerServiceActivity extends BaseFragmentActivity {

    /**
     * Kept in step with the adapter rows: entry i here is row i on screen. The click handler
     * relies on this to find the phone number to dial.
     */
    private final List<ContactCustomerServiceBean.DataBean> contacts = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_customer_service;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("联系客服");
        ListView listView = findViewById(R.id.service_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contacts.get(position).getPhone()))));
        // A missing company id reads as 0, so the request is then sent with "0". The + "" turns
        // the int into the string the call takes.
        String companyId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_company_id", 0) + "";
        APIInterface.getInstall().relation_Airlines(companyId, new BaseObserver<ContactCustomerServiceBean>(this, true) {
            @Override
            protected void onSuccess(ContactCustomerServiceBean bean) {
                // Both lists are cleared before they are refilled, so a repeated answer neither
                // duplicates rows nor shifts positions out of step.
                contacts.clear();
                adapter.clear();
                // A null data list is treated as empty and ends in the "no contacts" toast below.
                if (bean.getData() != null) {
                    for (ContactCustomerServiceBean.DataBean contact : bean.getData()) {
                        contacts.add(contact);
                        // The row text is the name and the phone separated by four spaces; a null
                        // name or phone shows as the word "null".
                        adapter.add(contact.getName() + "    " + contact.getPhone());
                    }
                }
                if (contacts.isEmpty()) {
                    UAToast.showToast(ContactCustomerServiceActivity.this, "暂无客服信息");
                }
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                // The "" + msg concatenation turns a null message into the text "null" rather than
                // passing null to the toast.
                UAToast.showToast(ContactCustomerServiceActivity.this, "" + msg);
            }
        });
    }
}
