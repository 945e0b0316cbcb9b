/*
 * Shows four document photos for a person passed in through the intent, each loaded with Glide
 * into its own ImageView. A default image serves as placeholder and error image. Nothing is
 * fetched from the network beyond the image URLs, and without the extra the images are left as the
 * layout sets them. The left header icon closes the screen.
 */
package net.fenrito.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.setting.bean.PersonBean;

public class PersonInfoNetworkCarActivity extends BaseFragmentActivity {

    ImageView headImgLeft;
    private PersonBean.DataBean bean;

    @Override
    public void initData() {
        super.initData();
        // Serializable extra under the key "bean". When the starter did not supply it, this is
        // null and all image loading below is skipped.
        bean = (PersonBean.DataBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.netcar_info);
        headImgLeft = findViewById(R.id.head_img_left);
        ImageView card_up_iv = findViewById(R.id.card_up_iv);
        ImageView card_down_iv = findViewById(R.id.card_down_iv);
        ImageView diving_up_iv = findViewById(R.id.diving_up_iv);
        ImageView diving_down_iv = findViewById(R.id.diving_down_iv);
        if (bean != null) {
            // A non-null URL is center-cropped and shown with placeholder and error images and no
            // animation. A null URL loads the default image straight away. The same rule repeats
            // for the other three images.
            if (bean.getCarte_endroit_img() != null)
                Glide.with(this).load(bean.getCarte_endroit_img()).centerCrop()
                        .placeholder(R.mipmap.default_img)
                        .dontAnimate()
                        .error(R.mipmap.default_img)
                        .into(card_up_iv);
            else
                Glide.with(this).load(R.mipmap.default_img).into(card_up_iv);

            if (bean.getCarte_inverse_img() != null)
                Glide.with(this).load(bean.getCarte_inverse_img()).centerCrop()
                        .placeholder(R.mipmap.default_img)
                        .dontAnimate()
                        .error(R.mipmap.default_img)
                        .into(card_down_iv);
            else Glide.with(this).load(R.mipmap.default_img).into(card_down_iv);

            if (bean.getPatente_home() != null)
                Glide.with(this).load(bean.getPatente_home()).centerCrop()
                        .placeholder(R.mipmap.default_img)
                        .dontAnimate()
                        .error(R.mipmap.default_img)
                        .into(diving_up_iv);
            else
                Glide.with(this).load(R.mipmap.default_img).into(diving_up_iv);

            if (bean.getPatente_prsident() != null)
                Glide.with(this).load(bean.getPatente_prsident()).centerCrop()
                        .placeholder(R.mipmap.default_img)
                        .dontAnimate()
                        .error(R.mipmap.default_img)
                        .into(diving_down_iv);
            else
                Glide.with(this).load(R.mipmap.default_img).into(diving_down_iv);
        }
        // Registered even when bean is null, so the screen can always be closed.
        headImgLeft.setOnClickListener(this);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        // Only the header icon is handled. Other clicks do nothing, since the base onClick is not
        // called.
        if (R.id.head_img_left == v.getId()) finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info_network_car;
    }

}
