/*
 * Shows a form of thirty vehicle fields for the logged-in user, fills it from the server, and
 * sends the edited values back. initData reads the stored login id; initView binds every EditText
 * by id, routes the submit button to this activity's onClick and at once requests the current
 * record, whose reply copies each returned value (or an empty string) into its field. On submit,
 * onClick trims all thirty texts, refuses to send unless every one is non-empty, and packs them
 * with the id into a map that updatePersonInfoMaintenanceCar posts as JSON; a reply with code 200
 * closes the screen.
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
import net.fenrito.app.setting.bean.PersonInfoMaintenanceCarBean;
import net.fenrito.app.trip.bean.CarpoolingBaseBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * 修改车辆信息
 */
public class PersonInfoMaintenanceCarActivity extends BaseFragmentActivity {

    /**
     * Login id taken from shared preferences under "login_id"; it is sent as "id" in both the
     * fetch and the update request. Before initData assigns it, it holds the int default 0.
     */
    private int user_id;
    /**
     * One input per vehicle attribute. Each is written by the fetch callback and read on submit,
     * so all thirty must be bound in initView before either can run.
     */
    private EditText CompanyId, Address, PlateColor, Seats, Brand, Model, VehicleType, OwnerName, VehicleColor, EngineId,
            VIN, CertifyDateA, FuelType, EngineDisplace, Trans_Agency, Trans_Area, TransDateStart, TransDateStop,
            CertifyDateB, FixState, CheckState, FeePrint, GPSBrand, GPSModel, GPSIMEI, GPSInstallDate, RegisterDate,
            Commercial_Type, FareType, State;
    /**
     * Submit control; its clicks reach onClick because initView registers this activity as its
     * listener.
     */
    private TextView update_btn;

    /**
     * Runs the base setup first, then loads the id that both requests send.
     */
    @Override
    public void initData() {
        super.initData();
        // The value is kept in a field rather than re-read, so both requests use what was stored
        // at this moment.
        user_id = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0);
    }

    /**
     * Binds the views, wires the button and starts loading the record, in that order.
     */
    @Override
    public void initView() {
        super.initView();
        setTitle("车辆信息修改");
        CompanyId = findViewById(R.id.CompanyId);
        Address = findViewById(R.id.Address);
        PlateColor = findViewById(R.id.PlateColor);
        Seats = findViewById(R.id.Seats);
        Brand = findViewById(R.id.Brand);
        Model = findViewById(R.id.Model);
        VehicleType = findViewById(R.id.VehicleType);
        OwnerName = findViewById(R.id.OwnerName);
        VehicleColor = findViewById(R.id.VehicleColor);
        EngineId = findViewById(R.id.EngineId);
        VIN = findViewById(R.id.VIN);
        CertifyDateA = findViewById(R.id.CertifyDateA);
        FuelType = findViewById(R.id.FuelType);
        EngineDisplace = findViewById(R.id.EngineDisplace);
        Trans_Agency = findViewById(R.id.Trans_Agency);
        Trans_Area = findViewById(R.id.Trans_Area);
        TransDateStart = findViewById(R.id.TransDateStart);
        TransDateStop = findViewById(R.id.TransDateStop);
        CertifyDateB = findViewById(R.id.CertifyDateB);
        FixState = findViewById(R.id.FixState);
        CheckState = findViewById(R.id.CheckState);
        FeePrint = findViewById(R.id.FeePrint);
        GPSBrand = findViewById(R.id.GPSBrand);
        GPSModel = findViewById(R.id.GPSModel);
        GPSIMEI = findViewById(R.id.GPSIMEI);
        GPSInstallDate = findViewById(R.id.GPSInstallDate);
        RegisterDate = findViewById(R.id.RegisterDate);
        Commercial_Type = findViewById(R.id.Commercial_Type);
        FareType = findViewById(R.id.FareType);
        State = findViewById(R.id.State);
        // The button must be bound before the listener is set on the next line, or that call would
        // fail on a null reference.
        update_btn = findViewById(R.id.update_btn);
        update_btn.setOnClickListener(this);
        // The fetch starts only after every field is bound, because its callback writes straight
        // into these EditText references.
        getPersonInfoMaintenanceCar();
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only update_btn is handled below, and any other id
        // passes through the switch with no effect here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.update_btn:
                // Submission continues only when StringUtil.isFastClick() returns true; a false
                // result drops this click with no message.
                if (!StringUtil.isFastClick()) {
                    return;
                }
                // Every value is trimmed, so " AB12 " is sent as "AB12", and a field holding only
                // spaces becomes "" and fails the check below.
                String companyid = CompanyId.getText().toString().trim();
                String address = Address.getText().toString().trim();
                String platecolor = PlateColor.getText().toString().trim();
                String seats = Seats.getText().toString().trim();
                String brand = Brand.getText().toString().trim();
                String model = Model.getText().toString().trim();
                String vehicletype = VehicleType.getText().toString().trim();
                String ownername = OwnerName.getText().toString().trim();
                String vehiclecolor = VehicleColor.getText().toString().trim();
                String engineid = EngineId.getText().toString().trim();
                String vin = VIN.getText().toString().trim();
                String certifydatea = CertifyDateA.getText().toString().trim();
                String fueltype = FuelType.getText().toString().trim();
                String enginedisplace = EngineDisplace.getText().toString().trim();
                String transagency = Trans_Agency.getText().toString().trim();
                String transarea = Trans_Area.getText().toString().trim();
                String transdatestart = TransDateStart.getText().toString().trim();
                String transdatestop = TransDateStop.getText().toString().trim();
                String certifydateb = CertifyDateB.getText().toString().trim();
                String fixstate = FixState.getText().toString().trim();
                String checksate = CheckState.getText().toString().trim();
                String feeprintid = FeePrint.getText().toString().trim();
                String gpsbrand = GPSBrand.getText().toString().trim();
                String gpsmodel = GPSModel.getText().toString().trim();
                String gpsimei = GPSIMEI.getText().toString().trim();
                String gpsinstalldate = GPSInstallDate.getText().toString().trim();
                String registerdate = RegisterDate.getText().toString().trim();
                String commercial_type = Commercial_Type.getText().toString().trim();
                String faretype = FareType.getText().toString().trim();
                String state = State.getText().toString().trim();
                // All thirty values are required: TextUtils.isEmpty is true for "", so one blank
                // field is enough to stop the update. Nothing else is checked, so Seats and the
                // date fields go out as whatever text was typed.
                if (TextUtils.isEmpty(companyid) || TextUtils.isEmpty(address) || TextUtils.isEmpty(platecolor) ||
                        TextUtils.isEmpty(seats) || TextUtils.isEmpty(brand) || TextUtils.isEmpty(model) ||
                        TextUtils.isEmpty(vehicletype) || TextUtils.isEmpty(ownername) || TextUtils.isEmpty(vehiclecolor) ||
                        TextUtils.isEmpty(engineid) || TextUtils.isEmpty(vin) || TextUtils.isEmpty(certifydatea) ||
                        TextUtils.isEmpty(fueltype) || TextUtils.isEmpty(enginedisplace) || TextUtils.isEmpty(transagency) ||
                        TextUtils.isEmpty(transarea) || TextUtils.isEmpty(transdatestart) || TextUtils.isEmpty(transdatestop) ||
                        TextUtils.isEmpty(certifydateb) || TextUtils.isEmpty(fixstate) || TextUtils.isEmpty(checksate) ||
                        TextUtils.isEmpty(feeprintid) || TextUtils.isEmpty(gpsbrand) || TextUtils.isEmpty(gpsmodel) ||
                        TextUtils.isEmpty(gpsimei) || TextUtils.isEmpty(gpsinstalldate) || TextUtils.isEmpty(registerdate) ||
                        TextUtils.isEmpty(commercial_type) || TextUtils.isEmpty(faretype) || TextUtils.isEmpty(state)
                ) {
                    // The toast does not name which field was empty, and no request is sent.
                    ToastUtils.show("请仔细检查所有项，不能为空");
                    return;
                }
                // Keys are the names the server reads. The id goes as an int while every other
                // value is a String, so Gson writes seats as text, e.g. "Seats":"5".
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", user_id);
                map.put("CompanyId", companyid);
                map.put("Address", address);
                map.put("PlateColor", platecolor);
                map.put("Seats", seats);
                map.put("Brand", brand);
                map.put("Model", model);
                map.put("VehicleType", vehicletype);
                map.put("OwnerName", ownername);
                map.put("VehicleColor", vehiclecolor);
                map.put("EngineId", engineid);
                map.put("VIN", vin);
                map.put("CertifyDateA", certifydatea);
                map.put("FuelType", fueltype);
                map.put("EngineDisplace", enginedisplace);
                map.put("Trans_Agency", transagency);
                map.put("Trans_Area", transarea);
                map.put("TransDateStart", transdatestart);
                map.put("TransDateStop", transdatestop);
                map.put("CertifyDateB", certifydateb);
                map.put("FixState", fixstate);
                // CheckState and FeePrint are filled from getChecksate and getFeeprintid on load,
                // but sent here under the keys CheckState and FeePrint.
                map.put("CheckState", checksate);
                map.put("FeePrint", feeprintid);
                map.put("GPSBrand", gpsbrand);
                map.put("GPSModel", gpsmodel);
                map.put("GPSIMEI", gpsimei);
                map.put("GPSInstallDate", gpsinstalldate);
                map.put("RegisterDate", registerdate);
                map.put("Commercial_Type", commercial_type);
                map.put("FareType", faretype);
                map.put("State", state);
                // Reached only when all checks pass; the request runs asynchronously, so this
                // returns at once.
                updatePersonInfoMaintenanceCar(map);
                break;
        }
    }

    //获取车辆信息
    private void getPersonInfoMaintenanceCar() {
        // Posts a body holding only the id, e.g. {"id":42}; the fields are filled in the callback,
        // not here.
        Gson mGson = new Gson();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", user_id);
        String route = mGson.toJson(map);
        // RequestBody.create(String, MediaType) encodes the JSON text with the charset named in
        // the media type, UTF-8 here.
        RequestBody requestBody = RequestBody.create(route, MediaType.parse("application/json;charset=UTF-8"));
        retrofit2.Call<PersonInfoMaintenanceCarBean> getPersonInfoMaintenanceCar = Request.getCallJava().getPersonInfoMaintenanceCar(requestBody);
        // Retrofit reports the outcome through exactly one of the two callback methods below.
        getPersonInfoMaintenanceCar.enqueue(new Callback<PersonInfoMaintenanceCarBean>() {
            @Override
            public void onResponse(retrofit2.Call<PersonInfoMaintenanceCarBean> call, Response<PersonInfoMaintenanceCarBean> response) {
                // The form is filled only when a body was parsed, its code is 200 and data is
                // present; any other reply, including a non-200 code, leaves the fields as they
                // were and shows nothing.
                if (response.body() != null && response.body().getCode() == 200 && response.body().getData() != null) {
                    PersonInfoMaintenanceCarBean.DataBean data = response.body().getData();
                    // Each field gets the server value, or "" when that value is null or empty, so
                    // text the user typed before the reply arrived is overwritten either way; a
                    // null brand, for example, clears Brand.
                    if (!TextUtils.isEmpty(data.getCompanyid())) {
                        CompanyId.setText(data.getCompanyid());
                    } else {
                        CompanyId.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getAddress())) {
                        Address.setText(data.getAddress());
                    } else {
                        Address.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getPlatecolor())) {
                        PlateColor.setText(data.getPlatecolor());
                    } else {
                        PlateColor.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getSeats())) {
                        Seats.setText(data.getSeats());
                    } else {
                        Seats.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getBrand())) {
                        Brand.setText(data.getBrand());
                    } else {
                        Brand.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getModel())) {
                        Model.setText(data.getModel());
                    } else {
                        Model.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getVehicletype())) {
                        VehicleType.setText(data.getVehicletype());
                    } else {
                        VehicleType.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getOwnername())) {
                        OwnerName.setText(data.getOwnername());
                    } else {
                        OwnerName.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getVehiclecolor())) {
                        VehicleColor.setText(data.getVehiclecolor());
                    } else {
                        VehicleColor.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getEngineid())) {
                        EngineId.setText(data.getEngineid());
                    } else {
                        EngineId.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getVin())) {
                        VIN.setText(data.getVin());
                    } else {
                        VIN.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getCertifydatea())) {
                        CertifyDateA.setText(data.getCertifydatea());
                    } else {
                        CertifyDateA.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getFueltype())) {
                        FuelType.setText(data.getFueltype());
                    } else {
                        FuelType.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getEnginedisplace())) {
                        EngineDisplace.setText(data.getEnginedisplace());
                    } else {
                        EngineDisplace.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getTransagency())) {
                        Trans_Agency.setText(data.getTransagency());
                    } else {
                        Trans_Agency.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getTransarea())) {
                        Trans_Area.setText(data.getTransarea());
                    } else {
                        Trans_Area.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getTransdatestart())) {
                        TransDateStart.setText(data.getTransdatestart());
                    } else {
                        TransDateStart.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getTransdatestop())) {
                        TransDateStop.setText(data.getTransdatestop());
                    } else {
                        TransDateStop.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getCertifydateb())) {
                        CertifyDateB.setText(data.getCertifydateb());
                    } else {
                        CertifyDateB.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getFixstate())) {
                        FixState.setText(data.getFixstate());
                    } else {
                        FixState.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getChecksate())) {
                        // The getter spelled getChecksate feeds CheckState.
                        CheckState.setText(data.getChecksate());
                    } else {
                        CheckState.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getFeeprintid())) {
                        FeePrint.setText(data.getFeeprintid());
                    } else {
                        FeePrint.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getGpsbrand())) {
                        GPSBrand.setText(data.getGpsbrand());
                    } else {
                        GPSBrand.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getGpsmodel())) {
                        GPSModel.setText(data.getGpsmodel());
                    } else {
                        GPSModel.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getGpsimei())) {
                        GPSIMEI.setText(data.getGpsimei());
                    } else {
                        GPSIMEI.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getGpsinstalldate())) {
                        GPSInstallDate.setText(data.getGpsinstalldate());
                    } else {
                        GPSInstallDate.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getRegisterdate())) {
                        RegisterDate.setText(data.getRegisterdate());
                    } else {
                        RegisterDate.setText("");
                    }
                    // Commercial_Type is filled from getCommercialType and sent back under the key
                    // Commercial_Type.
                    if (!TextUtils.isEmpty(data.getCommercialType())) {
                        Commercial_Type.setText(data.getCommercialType());
                    } else {
                        Commercial_Type.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getFaretype())) {
                        FareType.setText(data.getFaretype());
                    } else {
                        FareType.setText("");
                    }
                    if (!TextUtils.isEmpty(data.getState())) {
                        State.setText(data.getState());
                    } else {
                        State.setText("");
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<PersonInfoMaintenanceCarBean> call, Throwable t) {
                // Transport errors and unparsable bodies both arrive here; the throwable's message
                // is shown and the fields keep what they held.
                UAToast.showToast(PersonInfoMaintenanceCarActivity.this, t.getMessage());
            }
        });
    }

    //修改车辆信息
    private void updatePersonInfoMaintenanceCar(HashMap<String, Object> map) {
        // Turns the prepared map into the JSON request body and posts it; the screen closes only
        // when the server confirms with code 200.
        Gson mGson = new Gson();
        String route = mGson.toJson(map);
        // Same JSON content type as the fetch, so both endpoints receive UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(route, MediaType.parse("application/json;charset=UTF-8"));
        retrofit2.Call<CarpoolingBaseBean> release_call = Request.getCallJava().updatePersonInfoMaintenanceCar(requestBody);
        release_call.enqueue(new Callback<CarpoolingBaseBean>() {
            @Override
            public void onResponse(retrofit2.Call<CarpoolingBaseBean> call, Response<CarpoolingBaseBean> response) {
                // A null body means the HTTP exchange finished without a parsed reply, as with a
                // non-2xx status; the HTTP status message is shown and the screen stays open.
                if (response.body() == null) {
                    UAToast.showToast(PersonInfoMaintenanceCarActivity.this, response.message());
                    return;
                }
                // The server's msg is shown for every parsed reply, success or not, before the
                // code is checked.
                ToastUtils.show(response.body().getMsg());
                // On any code other than 200 the form stays open with the entered values, so the
                // user can correct them and submit again.
                if (response.body().getCode() == 200) {
                    // Closes this screen; nothing in this callback reloads the form or passes data
                    // back.
                    finish();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CarpoolingBaseBean> call, Throwable t) {
                // As with the fetch failure, the message is shown and the entered values remain
                // for another attempt.
                UAToast.showToast(PersonInfoMaintenanceCarActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public int getLayoutId() {
        // The layout whose views initView looks up; it must contain every id bound there,
        // including update_btn.
        return R.layout.activity_person_info_maintenance_car;
    }

}
