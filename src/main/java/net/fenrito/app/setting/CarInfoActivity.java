/*
 * Fetches the vehicle record for the stored login id with setVehicle and, on a non-null result,
 * fills seven text views and three images through show. Pictures go through loadImage, which uses
 * one default image both while loading and on failure. Three rows open separate maintenance
 * screens; the request itself is sent once, from initView.
 */
package net.fenrito.app.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.http.APIInterface;
import net.fenrito.app.http.BaseObserver;
import net.fenrito.app.setting.bean.CarBean;
import net.fenrito.app.utils.SharePreferenceUtil;
import net.fenrito.app.utils.UAToast;

/**
 * The driver's vehicle (setVehicle): plate, model, colour, seats, owner, company, inspection date
 * and the licence/vehicle photos, with the entries to edit the vehicle, insurance and mileage
 * records.
 */
public class CarInfoActivity extends BaseFragmentActivity {

    private TextView plate_tv, brand_tv, color_tv, seats_tv, owner_tv, company_tv, inspection_tv;
    private ImageView driving_front_iv, driving_side_iv, car_photo_iv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_info;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("车辆信息");
        plate_tv = findViewById(R.id.plate_tv);
        brand_tv = findViewById(R.id.brand_tv);
        color_tv = findViewById(R.id.color_tv);
        seats_tv = findViewById(R.id.seats_tv);
        owner_tv = findViewById(R.id.owner_tv);
        company_tv = findViewById(R.id.company_tv);
        inspection_tv = findViewById(R.id.inspection_tv);
        driving_front_iv = findViewById(R.id.driving_front_iv);
        driving_side_iv = findViewById(R.id.driving_side_iv);
        car_photo_iv = findViewById(R.id.car_photo_iv);
        String userId = SharePreferenceUtil.getInt(BaseApplication.getInstance(), "login_id", 0) + "";
        APIInterface.getInstall().setVehicle(userId, new BaseObserver<CarBean>(this, true) {
            @Override
            protected void onSuccess(CarBean carBean) {
                // Null data leaves every view as laid out.
                CarBean.DataBean car = carBean.getData();
                if (car != null) {
                    show(car);
                }
            }

            @Override
            protected void onFailure(String msg, boolean isNetWorkError) {
                UAToast.showToast(CarInfoActivity.this, "" + msg);
            }
        });
    }

    private void show(CarBean.DataBean car) {
        plate_tv.setText(car.getVehicleNo());
        // Plain concatenation, so a missing part prints as null, e.g. a brand with no model shows
        // as the brand followed by " null".
        brand_tv.setText(car.getBrand() + " " + car.getModel());
        // Vehicle colour and plate colour share one line, e.g. "white / blue".
        color_tv.setText(car.getVehicleColor() + " / " + car.getPlateColor());
        seats_tv.setText(car.getSeats());
        owner_tv.setText(car.getOwnerName());
        company_tv.setText(car.getC_name());
        inspection_tv.setText(car.getInspection_expirant_time());
        loadImage(car.getDriving_permit_front(), driving_front_iv);
        loadImage(car.getDriving_permit_side(), driving_side_iv);
        loadImage(car.getVehicle_photos(), car_photo_iv);
    }

    /**
     * Shared by all three photos; the url comes straight from the response.
     */
    private void loadImage(String url, ImageView imageView) {
        // centerCrop fills the view and cuts off the overflow; a null or failing url shows
        // default_img.
        Glide.with(this).load(url).centerCrop()
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img)
                .into(imageView);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.car_edit_layout).setOnClickListener(this);
        findViewById(R.id.insurance_layout).setOnClickListener(this);
        findViewById(R.id.mileage_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each row opens its screen with no extras.
        int id = v.getId();
        if (id == R.id.car_edit_layout) {
            startActivity(new Intent(this, PersonInfoMaintenanceCarActivity.class));
        } else if (id == R.id.insurance_layout) {
            startActivity(new Intent(this, PersonInfoMaintenanceInsuranceActivity.class));
        } else if (id == R.id.mileage_layout) {
            startActivity(new Intent(this, PersonInfoMaintenanceMileageActivity.class));
        }
    }
}
