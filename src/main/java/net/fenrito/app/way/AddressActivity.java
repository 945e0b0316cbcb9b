/*
 * Lists the fixed routes for the user's city and hands the tapped route back to the calling
 * screen. initView wires the list view to an adapter over an empty list, then getLineList fetches
 * the routes asynchronously and replaces the backing list on success. The item click handler reads
 * the lists field at tap time, so its index matches the list the adapter was last given. A request
 * failure shows one reusable error dialog.
 */
package net.fenrito.app.way;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.view.dialog.NormalDialog;
import net.fenrito.app.way.adapter.AddressAdapter;
import net.fenrito.app.way.bean.AddresBean;

public class AddressActivity extends BaseFragmentActivity {

    TextView title_right;

    private AddressAdapter adapter;
    /**
     * Starts empty so the adapter has data before the request returns; onSuccess replaces this
     * reference rather than filling it.
     */
    private List<AddresBean.DataBean> lists = new ArrayList<>();
    private NormalDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        super.initView();
        title_right = findViewById(R.id.title_right);

        ListView address_list = findViewById(R.id.address_list);
        adapter = new AddressAdapter(AddressActivity.this);
        address_list.setAdapter(adapter);
        adapter.setData(lists);

        address_list.setOnItemClickListener((adapterView, view, i, id) -> {
            Intent intent = new Intent();
            intent.putExtra("start", lists.get(i).getOrigin());//出发地
            intent.putExtra("end", lists.get(i).getDestination());//目的地
            // The id is sent as a String, e.g. id 7 becomes "7".
            intent.putExtra("id", lists.get(i).getId() + "");
            intent.putExtra("price", lists.get(i).getPrice());//行程价格
            intent.putExtra("origin_longitude", lists.get(i).getOrigin_longitude());//出发地经度
            intent.putExtra("origin_latitude", lists.get(i).getOrigin_latitude());//出发地纬度
            intent.putExtra("destination_longitude", lists.get(i).getDestination_longitude());//目的地经度
            intent.putExtra("destination_latitude", lists.get(i).getDestination_latitude());//目的地纬度
            intent.putExtra("spot", lists.get(i).getSpot());//名称地址
            // Result code 1 carries the chosen route's names, coordinates, price and id back to
            // the caller before this screen closes.
            setResult(1, intent);
            AddressActivity.this.finish();
        });

        title_right.setOnClickListener(this);
        getLineList();
    }

    //固定路线
    private void getLineList() {
        // The city id comes from shared preferences and falls back to 0, so a user with no stored
        // city requests routes for "0".
        APIInterface.getInstall().
                getLineList(SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_user_city_id", 0) + "",
                        new BaseObserver<AddresBean>(AddressActivity.this, true) {
                            @Override
                            protected void onSuccess(AddresBean addresBean) {
                                lists = addresBean.getData();
                                adapter.setData(lists);
                            }

                            @Override
                            protected void onFailure(String message, boolean codeEquals) {
                                showError(message + "");
                            }
                        });
    }

    private void showError(String err) {
        // Built on the first error and reused on later calls; its content, image and button text
        // are set only here.
        if (dialog == null) {
            dialog = new NormalDialog(this, () -> dialog.dismiss());
            dialog.setContent(err);
            dialog.setContentImg(R.mipmap.dialog_logo_error);
            dialog.setPositText("确认");
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the title's right-hand view closes the screen; other ids do nothing.
        if (R.id.title_right == v.getId()) {
            finish();
        }
    }
}
