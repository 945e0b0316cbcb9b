/*
 * Loads the logged-in user's insurance record into eight text fields and sends the edited values
 * back to the server. initData reads the user id from preferences.
 * getPersonInfoMaintenanceInsurance, started from initView, uses that id to fetch the record, and
 * onClick reuses it when it builds the update map. Both requests send a Gson-encoded JSON object
 * and run asynchronously through Retrofit. A save that replies with code 200 closes the screen.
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
import net.fenrito.app.setting.bean.PersonInfoMaintenanceInsuranceBean;
import net.fenrito.app.trip.bean.CarpoolingBaseBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonInfoMaintenanceInsuranceActivity extends BaseFragmentActivity {

    /**
     * Save button, routed to onClick through the activity's own listener.
     */
    private TextView update_btn;

    private EditText CompanyId;
    private EditText VehicleNo;
    private EditText InsurCom;
    private EditText InsurNum;
    private EditText InsurType;
    private EditText InsurCount;
    private EditText InsurEff;
    private EditText InsurExp;

    /**
     * Id of the logged-in user, sent as "id" in both the fetch and the update request. It stays at
     * the int default 0 until initData assigns it.
     */
    private int user_id;

    @Override
    public void initData() {
        super.initData();
        // Must run before initView starts the fetch, otherwise the request would carry id 0. The
        // key is "login_id", and 0 is passed as the fallback.
        user_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("保险信息修改");

        CompanyId = (EditText) findViewById(R.id.CompanyId);
        VehicleNo = (EditText) findViewById(R.id.VehicleNo);
        InsurCom = (EditText) findViewById(R.id.InsurCom);
        InsurNum = (EditText) findViewById(R.id.InsurNum);
        InsurType = (EditText) findViewById(R.id.InsurType);
        InsurCount = (EditText) findViewById(R.id.InsurCount);
        InsurEff = (EditText) findViewById(R.id.InsurEff);
        InsurExp = (EditText) findViewById(R.id.InsurExp);


        update_btn = (TextView) findViewById(R.id.update_btn);
        update_btn.setOnClickListener(this);

        // The fetch starts only after every field is bound, because its callback writes straight
        // into those EditTexts.
        getPersonInfoMaintenanceInsurance();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.update_btn) {
            // Continues only when StringUtil.isFastClick() returns true. Otherwise the tap is
            // dropped with no message.
            if (!StringUtil.isFastClick()) {
                return;
            }
            // Values are trimmed, so a field holding only spaces counts as empty in the check
            // below.
            String CompanyId_txt = CompanyId.getText().toString().trim();
            String VehicleNo_txt = VehicleNo.getText().toString().trim();
            String InsurCom_txt = InsurCom.getText().toString().trim();
            String InsurNum_txt = InsurNum.getText().toString().trim();
            String InsurType_txt = InsurType.getText().toString().trim();
            String InsurCount_txt = InsurCount.getText().toString().trim();
            String InsurEff_txt = InsurEff.getText().toString().trim();
            String InsurExp_txt = InsurExp.getText().toString().trim();


            // All eight fields must be non-empty. A single blank one sends nothing and shows a
            // toast instead.
            if (!TextUtils.isEmpty(CompanyId_txt)
                    && !TextUtils.isEmpty(VehicleNo_txt)
                    && !TextUtils.isEmpty(InsurCom_txt)
                    && !TextUtils.isEmpty(InsurNum_txt)
                    && !TextUtils.isEmpty(InsurType_txt)
                    && !TextUtils.isEmpty(InsurCount_txt)
                    && !TextUtils.isEmpty(InsurEff_txt)
                    && !TextUtils.isEmpty(InsurExp_txt)) {
                // Keys mirror the field names plus the stored user id. Gson writes the Integer id
                // as a JSON number, e.g. {"id":7,"CompanyId":"...",...}.
                HashMap<String, Object> paramsMap = new HashMap();
                paramsMap.put("id", user_id);
                paramsMap.put("CompanyId", CompanyId_txt);
                paramsMap.put("VehicleNo", VehicleNo_txt);
                paramsMap.put("InsurCom", InsurCom_txt);
                paramsMap.put("InsurNum", InsurNum_txt);
                paramsMap.put("InsurType", InsurType_txt);
                paramsMap.put("InsurCount", InsurCount_txt);
                paramsMap.put("InsurEff", InsurEff_txt);
                paramsMap.put("InsurExp", InsurExp_txt);
                updatePersonInfoMaintenanceInsurance(paramsMap);
            } else {
                ToastUtils.show("请仔细检查所有项，不能为空");
            }
        }
    }

    private void getPersonInfoMaintenanceInsurance() {
        Gson gson = new Gson();
        HashMap<String, Object> paramsMap = new HashMap();
        paramsMap.put("id", user_id);
        // The body carries only the id, e.g. {"id":7} for user 7.
        String mRequestBodyString = gson.toJson(paramsMap);

        RequestBody body = RequestBody.create(mRequestBodyString,
                MediaType.parse("application/json;charset=UTF-8"));

        Call<PersonInfoMaintenanceInsuranceBean> call = Request.getCallJava().getPersonInfoMaintenanceInsurance(body);
        call.enqueue(new Callback<PersonInfoMaintenanceInsuranceBean>() {
            @Override
            public void onResponse(Call<PersonInfoMaintenanceInsuranceBean> call, Response<PersonInfoMaintenanceInsuranceBean> response) {
                // Fields are filled only when the body is present, the code is 200 and the data is
                // non-null. Any other reply leaves them as they were and shows nothing.
                if (response.body() != null && response.body().getCode() == 200 && response.body().getData() != null) {
                    PersonInfoMaintenanceInsuranceBean.DataBean mBean = response.body().getData();
                    // A null or empty value clears the field rather than leaving earlier text in
                    // place.
                    if (!TextUtils.isEmpty(mBean.getCompanyid()))
                        CompanyId.setText(mBean.getCompanyid());
                    else
                        CompanyId.setText("");

                    if (!TextUtils.isEmpty(mBean.getVehicleno()))
                        VehicleNo.setText(mBean.getVehicleno());
                    else
                        VehicleNo.setText("");

                    if (!TextUtils.isEmpty(mBean.getInsurcom()))
                        InsurCom.setText(mBean.getInsurcom());
                    else
                        InsurCom.setText("");

                    if (!TextUtils.isEmpty(mBean.getInsurnum()))
                        InsurNum.setText(mBean.getInsurnum());
                    else
                        InsurNum.setText("");

                    if (!TextUtils.isEmpty(mBean.getInsurtype()))
                        InsurType.setText(mBean.getInsurtype());
                    else
                        InsurType.setText("");

                    // For the count, effective and expiry values, the string "-1" is also shown as
                    // a blank field. For example, an insurcount of "-1" appears empty while "2"
                    // appears as 2.
                    if (!TextUtils.isEmpty(mBean.getInsurcount()) && !"-1".equals(mBean.getInsurcount()))
                        InsurCount.setText(mBean.getInsurcount());
                    else
                        InsurCount.setText("");

                    if (!TextUtils.isEmpty(mBean.getInsureff()) && !"-1".equals(mBean.getInsureff()))
                        InsurEff.setText(mBean.getInsureff());
                    else
                        InsurEff.setText("");

                    if (!TextUtils.isEmpty(mBean.getInsurexp()) && !"-1".equals(mBean.getInsurexp()))
                        InsurExp.setText(mBean.getInsurexp());
                    else
                        InsurExp.setText("");
                }
            }

            @Override
            public void onFailure(Call<PersonInfoMaintenanceInsuranceBean> call, Throwable t) {
                // Network or conversion failures show the throwable's message.
                UAToast.showToast(PersonInfoMaintenanceInsuranceActivity.this, t.getMessage());
            }
        });
    }

    private void updatePersonInfoMaintenanceInsurance(HashMap<String, Object> paramsMap) {
        Gson gson = new Gson();
        String mRequestBodyString = gson.toJson(paramsMap);

        // Same JSON form with an explicit UTF-8 charset as the fetch request.
        RequestBody body = RequestBody.create(mRequestBodyString,
                MediaType.parse("application/json;charset=UTF-8"));

        Call<CarpoolingBaseBean> call = Request.getCallJava().updatePersonInfoMaintenanceInsurance(body);
        call.enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                // Retrofit leaves the body null for non-2xx replies, so the HTTP status and reason
                // are shown instead, e.g. "404 Not Found".
                if (response.body() == null) {
                    ToastUtils.show(response.code() + " " + response.message());
                    return;
                }
                // The server message is shown for every parsed reply. Only code 200 also closes
                // the activity, so on other codes the user stays on the form with their edits.
                ToastUtils.show(response.body().getMsg());
                if (response.body().getCode() == 200) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                UAToast.showToast(PersonInfoMaintenanceInsuranceActivity.this, t.getMessage());
            }
        });
    }


    @Override
    public int getLayoutId() {
        // Layout that must supply every id looked up in initView.
        return R.layout.activity_person_info_maintenance_insuiance;
    }
}
