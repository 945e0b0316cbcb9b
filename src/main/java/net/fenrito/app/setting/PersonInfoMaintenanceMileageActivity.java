/*
 * Shows and edits the logged-in user's mileage record: company id, address, vehicle number and
 * total mileage. initData reads the user id, and initView binds the four fields and starts
 * getPersonInfoMaintenanceMileage, whose callback fills them. The save button's onClick validates
 * the input and passes a map to updatePersonInfoMaintenanceMileage. Both calls post a JSON object
 * built with Gson through Retrofit, and an update reply with code 200 finishes the activity.
 */
package net.fenrito.app.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.Request;
import net.fenrito.app.setting.bean.PersonInfoMaintenanceMileageBean;
import net.fenrito.app.trip.bean.CarpoolingBaseBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonInfoMaintenanceMileageActivity extends BaseFragmentActivity {

    private TextView update_btn;

    private EditText CompanyId;
    private EditText Address;
    private EditText VehicleNo;
    private EditText TotalMile;

    /**
     * Logged-in user id, sent as "id" in both requests. It is 0 until initData runs.
     */
    private int user_id;

    @Override
    public void initData() {
        super.initData();
        // Read before initView so the fetch below sends the real id, with 0 passed as the
        // fallback.
        user_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("里程信息修改");

        CompanyId = (EditText) findViewById(R.id.CompanyId);
        Address = (EditText) findViewById(R.id.Address);
        VehicleNo = (EditText) findViewById(R.id.VehicleNo);
        TotalMile = (EditText) findViewById(R.id.TotalMile);

        update_btn = (TextView) findViewById(R.id.update_btn);
        update_btn.setOnClickListener(this);

        // Called after all four findViewById calls, since the response handler writes into those
        // fields.
        getPersonInfoMaintenanceMileage();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.update_btn) {
            // Proceeds only when isFastClick() returns true. Otherwise the tap is ignored
            // silently.
            if (!StringUtil.isFastClick()) {
                return;
            }
            // Trimming means whitespace-only input fails the emptiness check.
            String CompanyId_txt = CompanyId.getText().toString().trim();
            String Address_txt = Address.getText().toString().trim();
            String VehicleNo_txt = VehicleNo.getText().toString().trim();
            String TotalMile_txt = TotalMile.getText().toString().trim();


            // All four fields are required. TotalMile is sent as the trimmed string with no
            // numeric check here.
            if (!TextUtils.isEmpty(CompanyId_txt)
                    && !TextUtils.isEmpty(Address_txt)
                    && !TextUtils.isEmpty(VehicleNo_txt)
                    && !TextUtils.isEmpty(TotalMile_txt)) {
                HashMap<String, Object> paramsMap = new HashMap();
                // For example, user 7 with total "1200" gives {"id":7,...,"TotalMile":"1200"},
                // with the id as a JSON number and the rest as strings.
                paramsMap.put("id", user_id);
                paramsMap.put("CompanyId", CompanyId_txt);
                paramsMap.put("Address", Address_txt);
                paramsMap.put("VehicleNo", VehicleNo_txt);
                paramsMap.put("TotalMile", TotalMile_txt);
                updatePersonInfoMaintenanceMileage(paramsMap);
            } else {
                ToastUtils.show("请仔细检查所有项，不能为空");
            }
        }
    }


    private void getPersonInfoMaintenanceMileage() {
        Gson gson = new Gson();
        HashMap<String, Object> paramsMap = new HashMap();
        paramsMap.put("id", user_id);
        String mRequestBodyString = gson.toJson(paramsMap);

        RequestBody body = RequestBody.create(mRequestBodyString,
                MediaType.parse("application/json;charset=UTF-8"));

        Call<PersonInfoMaintenanceMileageBean> call = Request.getCallJava().getPersonInfoMaintenanceMileage(body);
        call.enqueue(new Callback<PersonInfoMaintenanceMileageBean>() {
            @Override
            public void onResponse(Call<PersonInfoMaintenanceMileageBean> call, Response<PersonInfoMaintenanceMileageBean> response) {
                // Only a present body with code 200 and non-null data updates the fields.
                // Otherwise they stay unchanged and no message appears.
                if (response.body() != null && response.body().getCode() == 200 && response.body().getData() != null) {
                    PersonInfoMaintenanceMileageBean.DataBean mBean = response.body().getData();
                    if (!TextUtils.isEmpty(mBean.getCompanyid()))
                        CompanyId.setText(mBean.getCompanyid());
                    else
                        CompanyId.setText("");

                    // Address and total mileage treat "-1" like a missing value and show an empty
                    // field. Company id and vehicle number are blanked only on null or empty.
                    if (!TextUtils.isEmpty(mBean.getAddress()) && !"-1".equals(mBean.getAddress()))
                        Address.setText(mBean.getAddress());
                    else
                        Address.setText("");

                    if (!TextUtils.isEmpty(mBean.getVehicleno()))
                        VehicleNo.setText(mBean.getVehicleno());
                    else
                        VehicleNo.setText("");

                    if (!TextUtils.isEmpty(mBean.getTotalmile()) && !"-1".equals(mBean.getTotalmile()))
                        TotalMile.setText(mBean.getTotalmile());
                    else
                        TotalMile.setText("");
                }
            }

            @Override
            public void onFailure(Call<PersonInfoMaintenanceMileageBean> call, Throwable t) {
                // A failure such as no connection shows the throwable's message.
                UAToast.showToast(PersonInfoMaintenanceMileageActivity.this, t.getMessage());
            }
        });
    }


    private void updatePersonInfoMaintenanceMileage(HashMap<String, Object> paramsMap) {
        Gson gson = new Gson();
        String mRequestBodyString = gson.toJson(paramsMap);

        RequestBody body = RequestBody.create(mRequestBodyString,
                MediaType.parse("application/json;charset=UTF-8"));

        Call<CarpoolingBaseBean> call = Request.getCallJava().updatePersonInfoMaintenanceMileage(body);
        call.enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                // Retrofit leaves the body null for non-2xx replies, so the status code and reason
                // phrase are shown, e.g. "500 Internal Server Error".
                if (response.body() == null) {
                    ToastUtils.show(response.code() + " " + response.message());
                    return;
                }
                // The server message is always shown. Only code 200 closes the screen; on other
                // codes the user keeps their input.
                ToastUtils.show(response.body().getMsg());
                if (response.body().getCode() == 200) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                UAToast.showToast(PersonInfoMaintenanceMileageActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info_maintenance_mileage;
    }
}
