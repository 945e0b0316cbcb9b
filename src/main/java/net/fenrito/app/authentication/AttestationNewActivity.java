/*
 * Collects a driver's city, company, vehicle type and three yes/no answers, then submits them and
 * moves on to AttestationNewTwoActivity. On load it fetches the driver's record and then the city
 * list, turning that list into three index-aligned lists (city, company per city, vehicle type per
 * company). Those lists feed a linked three-level picker, and the driver's saved city and company
 * are prefilled. Confirm checks that every choice is set before calling upAuthentication. Only a
 * successful response opens the next screen, carrying the incoming flags and the new answers.
 */
package net.fenrito.app.authentication;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.base.BaseResponse;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.login.bean.CityModel;
import net.fenrito.app.setting.bean.PersonBean;
import net.fenrito.app.utils.StringUtil;
import net.fenrito.app.utils.UAToast;

public class AttestationNewActivity extends BaseFragmentActivity {

    /**
     * own_vehicle_tv is bound to the view with id male_tv and opens the own-vehicle picker.
     */
    private TextView attestation_company,attestation_car_type,attestation_address,own_vehicle_tv,certification_tv,transport_tv;
    private ImageView headImgLeft;
    /**
     * The IDs are kept as strings, and an empty string means not chosen; confirm refuses to submit
     * while any of the three is empty.
     */
    private String companyID = "", currentCityID = "", businessID = "", userId = "";
    /**
     * city.get(i), company.get(i).get(j) and business.get(i).get(j).get(k) line up by index with
     * cityDatas, its companies and their business entries, so a picker position maps straight back
     * to the source data.
     */
    private List<String> city = new ArrayList<>();//城市
    private List<ArrayList<String>> company = new ArrayList<>();//公司
    private List<ArrayList<ArrayList<String>>> business = new ArrayList<>();//车型
    private List<CityModel.DataBean> cityDatas;
    /**
     * These flags come from the incoming intent, defaulting to 0, and are passed on unchanged to
     * the next screen.
     */
    private int is_license, is_card, is_driver, is_cruise,is_transportation;
    private List<String> ownVehicleOptions,certifications,transports;
    /**
     * -1 means no answer yet; the pickers set 1 for 是 and 0 for 否.
     */
    int own_vehicle_id=-1,certification_id=-1,transport_id=-1;

    @Override
    public void initView() {
        ((TextView)findViewById(R.id.title_content)).setText(R.string.cattestationing);
        attestation_company = findViewById(R.id.attestation_company);
        attestation_car_type = findViewById(R.id.attestation_car_type);
        own_vehicle_tv = findViewById(R.id.male_tv);
        certification_tv = findViewById(R.id.certification_tv);
        transport_tv = findViewById(R.id.transport_tv);
        headImgLeft = findViewById(R.id.head_img_left);
        attestation_address = findViewById(R.id.attestation_adrress);
        // Starting empty makes getCity fetch the city list until a non-empty list has been loaded.
        cityDatas=new ArrayList<>();
        ownVehicleOptions=new ArrayList<>();
        // Each yes/no list holds 是 at index 0 and 否 at index 1; the pickers display these labels.
        ownVehicleOptions.add("是");
        ownVehicleOptions.add("否");
        certifications=new ArrayList<>();
        certifications.add("是");
        certifications.add("否");
        transports=new ArrayList<>();
        transports.add("是");
        transports.add("否");
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, replacing the "" default; that
        // value is used for both requests.
        userId = intent.getStringExtra("id");
        is_license = intent.getIntExtra("is_license", 0);
        is_card = intent.getIntExtra("is_card", 0);
        is_driver = intent.getIntExtra("is_driver", 0);
        is_cruise = intent.getIntExtra("is_cruise", 0);
        is_transportation=intent.getIntExtra("is_transportation", 0);
        //获取司机注册信息
        APIInterface.getInstall().getConducteur(userId, new BaseObserver<PersonBean>(this, true) {
            @Override
            protected void onSuccess(PersonBean loginUser) {
                System.out.println(loginUser.getData().toString());
                //城市与公司数据，回填司机已有的选择
                getLive(loginUser);
            }

            @Override
            protected void onFailure(String msg, boolean state) {
                UAToast.showToast(AttestationNewActivity.this, "" + msg);
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        headImgLeft.setOnClickListener(this);
        findViewById(R.id.confrim_attestation).setOnClickListener(this);
        findViewById(R.id.rl_attestation_adrress).setOnClickListener(this);
        own_vehicle_tv.setOnClickListener(this);
        certification_tv.setOnClickListener(this);
        transport_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.head_img_left) {
            finish();
        } else if (vId == R.id.rl_attestation_adrress) {
           // The tap is ignored whenever StringUtil.isFastClick() returns false; the three picker
           // branches below use the same guard.
           if (!StringUtil.isFastClick()){
                return;
            }
            // The dialog is dismissed by showCompany once the picker opens, or by getCity's
            // failure callback.
            showDia();
            getCity();
        } else if (vId == R.id.confrim_attestation) {
            //审核城市与公司
            if (currentCityID.isEmpty() || companyID.isEmpty()||businessID.isEmpty()) {
                UAToast.showLongToast(AttestationNewActivity.this, "请选择城市与公司");
                return;
            }
            if (own_vehicle_id==-1){
                UAToast.showLongToast(AttestationNewActivity.this, "请选择是否有车");
                return;
            }
            if (certification_id==-1){
                UAToast.showLongToast(AttestationNewActivity.this, "请选择是否有资格证");
                return;
            }
            if (transport_id==-1){
                UAToast.showLongToast(AttestationNewActivity.this, "请选择是否有运输证");
                return;
            }
            // The dialog shown here is dismissed in both callbacks of upAuthentication.
            showDia();
            upAuthentication(userId, businessID, currentCityID, companyID, own_vehicle_id, certification_id, transport_id);
        }else if (vId==R.id.male_tv){
            if (!StringUtil.isFastClick()){
                return;
            }
           showOwnVehicle();
        }else if (vId==R.id.certification_tv){
            if (!StringUtil.isFastClick()){
                return;
            }
            showCertification();
        }else if (vId==R.id.transport_tv){
            if (!StringUtil.isFastClick()){
                return;
            }
            showTransport();
        }
    }

    /**
     * Fetches the city list, rebuilds the picker lists from it and prefills the city, company and
     * vehicle type that match the driver's record.
     */
    private void getLive(PersonBean loginUser) {
        APIInterface.getInstall().dredge(new BaseObserver<CityModel>(this, true) {
            @Override
            protected void onSuccess(CityModel models) {
                cityDatas=models.getData();
                city.clear();
                company.clear();
                for (int i = 0; i < cityDatas.size(); i++) {
                    CityModel.DataBean dataBean = cityDatas.get(i);
                    // Both sides become Integer objects and are compared by value with
                    // Objects.equals; when no city matches, currentCityID stays empty and confirm
                    // will ask for a choice.
                    if (Objects.equals(Integer.valueOf(dataBean.getId()), Integer.valueOf(loginUser.getData().getCity_id()))) {
                        attestation_address.setText(dataBean.getName());
                        currentCityID = "" + dataBean.getId();
                    }
                    city.add(dataBean.getName());
                    ArrayList<String> arrayLists1=new ArrayList<>();//公司
                    ArrayList<ArrayList<String>> array=new ArrayList<>();
                    List<CityModel.DataBean.Company> companyList = dataBean.getCompany();
                    for (int j = 0; j < companyList.size(); j++) {
                        CityModel.DataBean.Company companyListBean = companyList.get(j);
                        arrayLists1.add(companyListBean.getCompanyName());
                        // This company check runs in every city, not just the matched one, so the
                        // company can be prefilled from another city, and a later match overwrites
                        // an earlier one.
                        if (Objects.equals(Integer.valueOf(companyListBean.getId()), Integer.valueOf(loginUser.getData().getCompany_id()))) {
                            attestation_company.setText(companyListBean.getCompanyName());
                            companyID = "" + companyListBean.getId();
                            // On a company match, that company's first vehicle type is
                            // preselected when the matched company has at least one business entry.
                            if (!companyListBean.getBusiness().isEmpty()) {
                                attestation_car_type.setText(companyListBean.getBusiness().get(0).getBusiness_name());
                                businessID = "" + companyListBean.getBusiness().get(0).getBusiness_id();
                            }
                        }
                        // The business names are collected for every company, matched or not, so
                        // the third picker level is complete.
                        List<CityModel.DataBean.Company.Business> businessList = cityDatas.get(i).getCompany().get(j).getBusiness();
                        ArrayList<String> ss=new ArrayList<>();//车型
                        for (int k = 0; k < businessList.size(); k++) {
                            ss.add(cityDatas.get(i).getCompany().get(j).getBusiness().get(k).getBusiness_name());
                        }
                        // Appending in loop order keeps array.get(j) aligned with the company at
                        // index j.
                        array.add(ss);
                    }
                    // business and company are appended once per city, in the same order as city,
                    // to keep the three lists aligned.
                    business.add(array);
                    company.add(arrayLists1);
                }
            }

            @Override
            protected void onFailure(String msg, boolean state) {
                UAToast.showToast(AttestationNewActivity.this, "" + msg);
            }
        });
    }

    /**
     * 获取城市
     */
    private void getCity() {
        // Fetches only when nothing is loaded yet; for example, after getLive has filled
        // cityDatas, tapping the address row opens the picker at once with no network call.
        if (cityDatas==null||cityDatas.isEmpty()){
            APIInterface.getInstall().dredge(new BaseObserver<CityModel>(this, true) {
                @Override
                protected void onSuccess(CityModel models) {
                    cityDatas=models.getData();
                    city.clear();
                    company.clear();
                    // Builds the same aligned lists as getLive, without any prefilling.
                    for (int i = 0; i < cityDatas.size(); i++) {
                        city.add(cityDatas.get(i).getName());
                        ArrayList<String> arrayLists1=new ArrayList<>();//公司
                        ArrayList<ArrayList<String>> arrayLists=new ArrayList<>();
                        for (int j = 0; j < cityDatas.get(i).getCompany().size(); j++) {
                            arrayLists1.add(cityDatas.get(i).getCompany().get(j).getCompanyName());
                            List<CityModel.DataBean.Company.Business> businessList = cityDatas.get(i).getCompany().get(j).getBusiness();
                            ArrayList<String> ss=new ArrayList<>();//车型
                            for (int k = 0; k < businessList.size(); k++) {
                                ss.add(cityDatas.get(i).getCompany().get(j).getBusiness().get(k).getBusiness_name());
                            }
                            arrayLists.add(ss);
                        }
                        business.add(arrayLists);
                        company.add(arrayLists1);
                    }
                    // The picker opens only after the lists are built, which also dismisses the
                    // loading dialog.
                    showCompany();
                }

                @Override
                protected void onFailure(String msg, boolean state) {
                    dismissDia();
                    UAToast.showToast(AttestationNewActivity.this, "" + msg);
                }
            });
        }else {
            showCompany();
        }
    }

    private void showCompany() {
        // Dismisses the dialog shown by onClick before the picker appears.
        dismissDia();
        // options1 is the city index, option2 the company index within that city and option3 the
        // business index within that company.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(AttestationNewActivity.this, (options1, option2, option3, v) -> {
            //返回的分别是三个级别的选中位置
            attestation_address.setText(city.get(options1));
            attestation_company.setText(company.get(options1).get(option2));
            attestation_car_type.setText(business.get(options1).get(option2).get(option3));
            currentCityID = "" + cityDatas.get(options1).getId();
            List<CityModel.DataBean.Company> companyList = cityDatas.get(options1).getCompany();
            for (int i = 0; i < companyList.size(); i++) {
                // The company ID is found by matching the chosen company name against the city's
                // companies; if two share a name, the last match's ID wins, and the same applies
                // to businessID below.
                if (company.get(options1).get(option2).equals(companyList.get(i).getCompanyName())) {
                    companyID = "" + companyList.get(i).getId();
                    List<CityModel.DataBean.Company.Business> businessList=companyList.get(i).getBusiness();
                    for (int j=0;j<businessList.size();j++){
                        if (business.get(options1).get(option2).get(option3).equals(businessList.get(j).getBusiness_name())){
                            businessID="" + businessList.get(j).getBusiness_id();
                        }
                    }
                }
            }
        })
                .build();
        // Passing three lists makes the picker linked: the second level shows
        // company.get(options1) and the third shows business.get(options1).get(option2).
        pvOptions.setPicker(city, company,business);
        pvOptions.show();
    }

    private void showOwnVehicle() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(AttestationNewActivity.this, (options1, option2, option3, v) -> {
            //返回的分别是三个级别的选中位置
            own_vehicle_tv.setText(ownVehicleOptions.get(options1));
            // The flag is derived from the label text: 是 gives 1 and 否 gives 0. If the labels in
            // ownVehicleOptions change without changing these literals, own_vehicle_id keeps its
            // previous value and may stay -1.
            if ("是".equals(ownVehicleOptions.get(options1))){
                own_vehicle_id=1;
            }else if("否".equals(ownVehicleOptions.get(options1))){
                own_vehicle_id=0;
            }
        })
                .build();
        pvOptions.setPicker(ownVehicleOptions);
        pvOptions.show();
    }

    private void showCertification() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(AttestationNewActivity.this, (options1, option2, option3, v) -> {
            //返回的分别是三个级别的选中位置
            certification_tv.setText(certifications.get(options1));
            // Same label-to-flag rule as showOwnVehicle, writing certification_id.
            if ("是".equals(certifications.get(options1))){
                certification_id=1;
            }else if("否".equals(certifications.get(options1))){
                certification_id=0;
            }
        }).build();
        pvOptions.setPicker(certifications);
        pvOptions.show();
    }

    private void showTransport() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(AttestationNewActivity.this, (options1, option2, option3, v) -> {
            //返回的分别是三个级别的选中位置
            transport_tv.setText(transports.get(options1));
            // Same label-to-flag rule as showOwnVehicle, writing transport_id.
            if ("是".equals(transports.get(options1))){
                transport_id=1;
            }else if("否".equals(transports.get(options1))){
                transport_id=0;
            }
        }).build();
        pvOptions.setPicker(transports);
        pvOptions.show();
    }

    /**
     * 请求接口保存信息
     */
    private void upAuthentication(String userId, String businessID, String currentCityID, String companyID,
                                  int own_vehicle_id, int certification_id, int transport_id) {
        // These parameters shadow the fields of the same names, so the request and the extras
        // below use the values confirm passed in; on failure the selections stay in place for
        // another try.
        APIInterface.getInstall().upAuthentication(userId, businessID, currentCityID, companyID,
               own_vehicle_id, certification_id, transport_id, new BaseObserver<BaseResponse>(this, true) {
                    @Override
                    protected void onSuccess(BaseResponse userName) {
                        dismissDia();
                        // own_vehicle_id is sent on as the "is_own_vehile" extra, and
                        // certification_id and transport_id as "is_certification" and
                        // "is_transport". The next screen reads them under these keys.
                        startActivity(new Intent(AttestationNewActivity.this, AttestationNewTwoActivity.class)
                                .putExtra("id", userId).putExtra("is_license", is_license)
                                .putExtra("is_card", is_card).putExtra("is_driver", is_driver)
                                .putExtra("is_own_vehile", own_vehicle_id).putExtra("is_cruise", is_cruise)
                                .putExtra("is_certification", certification_id).putExtra("is_transport", transport_id)
                                .putExtra("is_transportation", is_transportation));
                        // Finishing here means going back from the next screen does not return to
                        // this form.
                        finish();
                    }

                    @Override
                    protected void onFailure(String msg, boolean state) {
                        dismissDia();
                        UAToast.showToast(AttestationNewActivity.this, "" + msg);
                    }
                });
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attestation_new;
    }
}
