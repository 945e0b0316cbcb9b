/*
 * Screen for viewing and editing a driver's profile. It reads the logged-in user id from shared
 * preferences and, once the views are bound, posts that id as JSON to load the current record into
 * 23 text fields. Tapping the update button trims every field and refuses to send if any field is
 * blank. Otherwise it posts the id plus all 23 values as one JSON object, and closes the screen
 * when the server answers with code 200. The fetch and the update both run asynchronously through
 * Retrofit callbacks and share only the bound views and user_id.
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
import net.fenrito.app.setting.bean.PersonInfoMaintenanceDriverBean;
import net.fenrito.app.trip.bean.CarpoolingBaseBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity whose layout holds 23 editable driver fields and one update button; the base class
 * supplies the lifecycle hooks initData, initView, onClick and getLayoutId that this class
 * overrides.
 */
public class PersonInfoMaintenanceDriverActivity extends BaseFragmentActivity {
    /**
     * Loads the user id that both the fetch and the update requests send as "id".
     */
    @Override
    public void initData() {
        super.initData();
        // Falls back to 0 when no "login_id" has been stored, so both requests would then carry id
        // 0 rather than failing locally.
        user_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id",0);
    }

    /**
     * Binds every field, wires the button, then starts the initial fetch; the fetch reads user_id,
     * so initData must have run before this for the request to carry the real id.
     */
    @Override
    public void initView() {
        super.initView();
        setTitle("司机信息修改");
        // Each field name matches its view id, and the same names become the JSON keys on submit,
        // so renaming a view means updating the key in onClick as well.
        CompanyId = findViewById(R.id.CompanyId);
        Address = findViewById(R.id.Address);
        DriverGender= findViewById(R.id.DriverGender);
        DriverBirthday= findViewById(R.id.DriverBirthday);
        DriverNation= findViewById(R.id.DriverNation);
        DriverContactAddress= findViewById(R.id.DriverContactAddress);
        LicenseId= findViewById(R.id.LicenseId);
        GetDriverLicenseDate= findViewById(R.id.GetDriverLicenseDate);
        DriverLicenseOn= findViewById(R.id.DriverLicenseOn);
        DriverLicenseOff= findViewById(R.id.DriverLicenseOff);
        TaxiDriver= findViewById(R.id.TaxiDriver);
        CertificateNo= findViewById(R.id.CertificateNo);
        NetworkCarlssueOrganization= findViewById(R.id.NetworkCarlssueOrganization);
        NetworkCarlssueDate= findViewById(R.id.NetworkCarlssueDate);
        GetNetworkCarProofDate= findViewById(R.id.GetNetworkCarProofDate);
        NetworkCarProofOn= findViewById(R.id.NetworkCarProofOn);
        NetworkCarProofOff= findViewById(R.id.NetworkCarProofOff);
        RegisterDate= findViewById(R.id.RegisterDate);
        CommercialType= findViewById(R.id.CommercialType);
        ContractCompany= findViewById(R.id.ContractCompany);
        ContractOn= findViewById(R.id.ContractOn);
        ContractOff= findViewById(R.id.ContractOff);
        State= findViewById(R.id.State);
        update_btn = findViewById(R.id.update_btn);
        // The activity itself is the listener, so taps arrive in onClick below.
        update_btn.setOnClickListener(this);
        // Fired once per initView call; the fields stay as the layout defines them until the
        // response arrives.
        getPersonInfoMaintenanceDriver();
    }

    /**
     * Runs the base class's click handling first, then handles only the update button; any other
     * view id falls through with no action here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.update_btn){
            // Submission continues only when StringUtil.isFastClick() returns true; on false the
            // tap is dropped before any field is read.
            if (!StringUtil.isFastClick()) {
                return;
            }
            // Every value is trimmed before the blank check and before sending, so a field holding
            // "  42 " is sent as "42" and a field holding only spaces counts as empty.
            String CompanyId1 = CompanyId.getText().toString().trim();
            String Address1 = Address.getText().toString().trim();
            String DriverGender1 = DriverGender.getText().toString().trim();
            String DriverBirthday1 = DriverBirthday.getText().toString().trim();
            String DriverNation1 = DriverNation.getText().toString().trim();
            String DriverContactAddress1 = DriverContactAddress.getText().toString().trim();
            String LicenseId1 = LicenseId.getText().toString().trim();
            String GetDriverLicenseDate1 = GetDriverLicenseDate.getText().toString().trim();
            String DriverLicenseOn1 = DriverLicenseOn.getText().toString().trim();
            String DriverLicenseOff1 = DriverLicenseOff.getText().toString().trim();
            String TaxiDriver1 = TaxiDriver.getText().toString().trim();
            String CertificateNo1 = CertificateNo.getText().toString().trim();
            String NetworkCarlssueOrganization1 = NetworkCarlssueOrganization.getText().toString().trim();
            String NetworkCarlssueDate1 = NetworkCarlssueDate.getText().toString().trim();
            String GetNetworkCarProofDate1 = GetNetworkCarProofDate.getText().toString().trim();
            String NetworkCarProofOn1 = NetworkCarProofOn.getText().toString().trim();
            String NetworkCarProofOff1= NetworkCarProofOff.getText().toString().trim();
            String RegisterDate1 = RegisterDate.getText().toString().trim();
            String CommercialType1 = CommercialType.getText().toString().trim();
            String ContractCompany1 = ContractCompany.getText().toString().trim();
            String ContractOn1 = ContractOn.getText().toString().trim();
            String ContractOff1 = ContractOff.getText().toString().trim();
            String State1 = State.getText().toString().trim();
            // All 23 trimmed values must be non-empty; one blank field, for example State left as
            // "", aborts the whole submit with a single fixed toast and no request. A record
            // loaded with a missing value shows that field cleared, so the user has to fill it in
            // before saving.
            if (TextUtils.isEmpty(CompanyId1) || TextUtils.isEmpty(Address1) || TextUtils.isEmpty(DriverGender1) ||
                    TextUtils.isEmpty(DriverBirthday1) || TextUtils.isEmpty(DriverNation1) || TextUtils.isEmpty(DriverContactAddress1)||
                    TextUtils.isEmpty(LicenseId1) || TextUtils.isEmpty(GetDriverLicenseDate1) || TextUtils.isEmpty(DriverLicenseOn1) ||
                    TextUtils.isEmpty(DriverLicenseOff1) || TextUtils.isEmpty(TaxiDriver1) || TextUtils.isEmpty(CertificateNo1) ||
                    TextUtils.isEmpty(NetworkCarlssueOrganization1) || TextUtils.isEmpty(NetworkCarlssueDate1) || TextUtils.isEmpty(GetNetworkCarProofDate1) ||
                    TextUtils.isEmpty(NetworkCarProofOn1) || TextUtils.isEmpty(NetworkCarProofOff1)|| TextUtils.isEmpty(RegisterDate1) ||
                    TextUtils.isEmpty(CommercialType1) || TextUtils.isEmpty(ContractCompany1) || TextUtils.isEmpty(ContractOn1) ||
                    TextUtils.isEmpty(ContractOff1) || TextUtils.isEmpty(State1))  {
                ToastUtils.show("请仔细检查所有项，不能为空");
                return;
            }
            // Builds 24 entries, the id plus the 23 field values; the key strings are the server's
            // field names and are spelled exactly as the views are, including
            // "NetworkCarlssueOrganization".
            HashMap<String,Object> map = new HashMap<>();
            // Stored as an int, so Gson writes it as a JSON number while every other value is
            // written as a JSON string.
            map.put("id",user_id);
            map.put("CompanyId",CompanyId1);
            map.put("Address",Address1);
            map.put("DriverGender",DriverGender1);
            map.put("DriverBirthday",DriverBirthday1);
            map.put("DriverNation",DriverNation1);
            map.put("DriverContactAddress",DriverContactAddress1);
            map.put("LicenseId",LicenseId1);
            map.put("GetDriverLicenseDate",GetDriverLicenseDate1);
            map.put("DriverLicenseOn",DriverLicenseOn1);
            map.put("DriverLicenseOff",DriverLicenseOff1);
            map.put("TaxiDriver",TaxiDriver1);
            map.put("CertificateNo",CertificateNo1);
            map.put("NetworkCarlssueOrganization",NetworkCarlssueOrganization1);
            map.put("NetworkCarlssueDate",NetworkCarlssueDate1);
            map.put("GetNetworkCarProofDate",GetNetworkCarProofDate1);
            map.put("NetworkCarProofOn",NetworkCarProofOn1);
            map.put("NetworkCarProofOff",NetworkCarProofOff1);
            map.put("RegisterDate",RegisterDate1);
            map.put("CommercialType",CommercialType1);
            map.put("ContractCompany",ContractCompany1);
            map.put("ContractOn",ContractOn1);
            map.put("ContractOff",ContractOff1);
            map.put("State",State1);
            // Hands off to the asynchronous update; this method returns straight away and the
            // outcome is handled only in that request's callbacks.
            updatePersonInfoMaintenanceDriver(map);
        }
    }

    /**
     * Posts {"id": user_id} as a UTF-8 JSON body and, on success, copies each value of the
     * returned data object into its matching field.
     */
    private void getPersonInfoMaintenanceDriver() {
        Gson gson = new Gson();
        HashMap<String,Object> map = new HashMap<>();
        map.put("id",user_id);
        String json = gson.toJson(map);
        Request.getCallJava().getPersonInfoMaintenanceDriver(RequestBody.create(json,MediaType.parse("application/json;charset=UTF-8")))
                .enqueue(new Callback<PersonInfoMaintenanceDriverBean>() {
                    @Override
                    public void onResponse(Call<PersonInfoMaintenanceDriverBean> call, Response<PersonInfoMaintenanceDriverBean> response) {
                        // A response with no parsed body, for example an HTTP error status, shows
                        // the HTTP status message and leaves the fields untouched.
                        if (response.body() == null) {
                            UAToast.showToast(PersonInfoMaintenanceDriverActivity.this, response.message());
                            return;
                        }
                        // Fields are filled only when the body's code is 200 and data is present;
                        // any other code, or null data, returns silently with the current text
                        // kept and no toast.
                        if (response.body().getCode() == 200 && response.body().getData() != null){
                            PersonInfoMaintenanceDriverBean.DataBean data = response.body().getData();
                            // Each field is handled the same way: a non-empty server value is
                            // shown as is, while a null or empty value sets the field to "", so
                            // text left from an earlier load does not survive a reload.
                            if (!TextUtils.isEmpty(data.getCompanyid())){
                                CompanyId.setText(data.getCompanyid());
                            }else {
                                CompanyId.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getAddress())){
                                Address.setText(data.getAddress());
                            }else {
                                Address.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getDrivergender())){
                                DriverGender.setText(data.getDrivergender());
                            }else {
                                DriverGender.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getDriverbirthday())){
                                DriverBirthday.setText(data.getDriverbirthday());
                            }else {
                                DriverBirthday.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getDrivernation())){
                                DriverNation.setText(data.getDrivernation());
                            }else {
                                DriverNation.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getDrivercontactaddress())){
                                DriverContactAddress.setText(data.getDrivercontactaddress());
                            }else {
                                DriverContactAddress.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getLicenseid())){
                                LicenseId.setText(data.getLicenseid());
                            }else {
                                LicenseId.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getGetdriverlicensedate())){
                                GetDriverLicenseDate.setText(data.getGetdriverlicensedate());
                            }else {
                                GetDriverLicenseDate.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getDriverlicenseon())){
                                DriverLicenseOn.setText(data.getDriverlicenseon());
                            }else {
                                DriverLicenseOn.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getDriverlicenseoff())){
                                DriverLicenseOff.setText(data.getDriverlicenseoff());
                            }else {
                                DriverLicenseOff.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getTaxidriver())){
                                TaxiDriver.setText(data.getTaxidriver());
                            }else {
                                TaxiDriver.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getCertificateno())){
                                CertificateNo.setText(data.getCertificateno());
                            }else {
                                CertificateNo.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getNetworkcarissueorganization())){
                                NetworkCarlssueOrganization.setText(data.getNetworkcarissueorganization());
                            }else {
                                NetworkCarlssueOrganization.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getNetworkcarissuedate())){
                                NetworkCarlssueDate.setText(data.getNetworkcarissuedate());
                            }else {
                                NetworkCarlssueDate.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getGetnetworkcarproofdate())){
                                GetNetworkCarProofDate.setText(data.getGetnetworkcarproofdate());
                            }else {
                                GetNetworkCarProofDate.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getNetworkcarproofon())){
                                NetworkCarProofOn.setText(data.getNetworkcarproofon());
                            }else {
                                NetworkCarProofOn.setText("");
                            }
                            // The network-car-proof end date comes from the getter named
                            // getNetworkproofoff, whose naming breaks the pattern of the
                            // neighbouring getters; a change to the bean's getters has to keep
                            // this call in step.
                            if (!TextUtils.isEmpty(data.getNetworkproofoff())){
                                NetworkCarProofOff.setText(data.getNetworkproofoff());
                            }else {
                                NetworkCarProofOff.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getRegisterdate())){
                                RegisterDate.setText(data.getRegisterdate());
                            }else {
                                RegisterDate.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getCommercialtype())){
                                CommercialType.setText(data.getCommercialtype());
                            }else {
                                CommercialType.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getContractcompany())){
                                ContractCompany.setText(data.getContractcompany());
                            }else {
                                ContractCompany.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getContracton())){
                                ContractOn.setText(data.getContracton());
                            }else {
                                ContractOn.setText("");
                            }
                            if (!TextUtils.isEmpty(data.getContractoff())){
                                ContractOff.setText(data.getContractoff());
                            }else {
                                ContractOff.setText("");
                            }
                            // State is the last of the 23 fields copied, mirroring the order in
                            // which they are bound and submitted.
                            if (!TextUtils.isEmpty(data.getState())){
                                State.setText(data.getState());
                            }else {
                                State.setText("");
                            }
                        }
                    }

                    // Transport failures, such as no connection or a body that cannot be parsed,
                    // surface the throwable's message in a toast and change no field.
                    @Override
                    public void onFailure(Call<PersonInfoMaintenanceDriverBean> call, Throwable t) {
                        UAToast.showToast(PersonInfoMaintenanceDriverActivity.this,t.getMessage());
                    }
                });
    }

    /**
     * Serializes the prepared map to JSON and posts it; the caller has already checked that no
     * field value is blank.
     */
    private void updatePersonInfoMaintenanceDriver(HashMap<String,Object> map) {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        Request.getCallJava().updatePersonInfoMaintenanceDriver(RequestBody.create(json,MediaType.parse("application/json;charset=UTF-8")))
                .enqueue(new Callback<CarpoolingBaseBean>() {
                    @Override
                    public void onResponse(Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                        // With no parsed body, the HTTP status message is shown and the screen
                        // stays open so the user can retry.
                        if (response.body() == null) {
                            UAToast.showToast(PersonInfoMaintenanceDriverActivity.this, response.message());
                            return;
                        }
                        // The server's message is shown for every parsed reply, whether or not it
                        // reports success.
                        ToastUtils.show(response.body().getMsg());
                        // Only code 200 closes the activity; any other code leaves the entered
                        // values in place for correction.
                        if (response.body().getCode() == 200){
                            finish();
                        }
                    }

                    // A failed update keeps the screen open with all entered values, so the user
                    // can tap update again.
                    @Override
                    public void onFailure(Call<CarpoolingBaseBean> call, Throwable t) {
                        UAToast.showToast(PersonInfoMaintenanceDriverActivity.this,t.getMessage());
                    }
                });
    }

    /**
     * Tells the base class which layout to inflate; every R.id looked up in initView must exist in
     * this layout, or findViewById returns null and the later getText or setText calls throw.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info_maintenance_dirver;
    }
    /**
     * The 23 inputs, each read on submit and written by the fetch; they are null until initView
     * binds them, so neither the fetch callback nor onClick may run before binding.
     */
    private EditText CompanyId,Address,DriverGender,DriverBirthday,DriverNation,DriverContactAddress,LicenseId,
            GetDriverLicenseDate,DriverLicenseOn,DriverLicenseOff,TaxiDriver,CertificateNo,NetworkCarlssueOrganization,
            NetworkCarlssueDate,GetNetworkCarProofDate,NetworkCarProofOn,NetworkCarProofOff,RegisterDate,CommercialType,
                    ContractCompany,ContractOn,ContractOff,State;
    /**
     * The only clickable view this activity handles; it is declared as a TextView, so any TextView
     * in the layout can serve.
     */
    private TextView update_btn;
    /**
     * Id of the logged-in user, set once in initData and sent unchanged by both requests as "id".
     */
    private int user_id;
}
