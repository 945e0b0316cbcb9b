/*
 * Builds an owner service page with a banner of two local images, a five-column grid of service
 * entries from OwnerServiceAdapter, and a vertical list that CarAdvertisementAdapter fills with
 * four sample entries. The constructor prepares that sample data before any view exists. initView
 * then binds the views, hands the list to the adapter and starts the banner. A scroll listener on
 * the enclosing NestedScrollView calls loadMore, which only shows a toast, each time the view
 * reaches its bottom.
 */
package net.fenrito.app.main.fragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragment;
import net.fenrito.app.main.adapter.CarAdvertisementAdapter;
import net.fenrito.app.main.adapter.OwnerServiceAdapter;
import net.fenrito.app.main.bean.AdtServise;

public class OwnerServiceFragment extends BaseFragment implements OnBannerListener {
    private LinearLayoutManager mLayoutManager;
    private RecyclerView adtRecycle, serviceRecycle;
    private OwnerServiceAdapter adapter;
    private Banner banner;
    /**
     * Drawable resource ids for the banner; it starts empty because setBanner appends to it.
     */
    private final List<Integer> list_path;
    private CarAdvertisementAdapter adtadapter;
    private final List<AdtServise> Adts = new ArrayList<>();
    private NestedScrollView scrollView;

    public OwnerServiceFragment() {
        // Four identical sample entries fill Adts so the list has content without any request.
        for (int i = 0; i < 4; i++) {
            AdtServise ats = new AdtServise();
            ats.setTitle("联富石油加油站");
            ats.setXl("月销售892单");
            ats.setDistance("距离6.7km");
            ats.setDown_price("已降价2毛3");
            ats.setPrice("￥4.55");
            Adts.add(ats);
        }
        list_path = new ArrayList<>();
    }

    @Override
    public void initView() {
        super.initView();
        banner = view.findViewById(R.id.mybanner);
        serviceRecycle = view.findViewById(R.id.service_recycle);
        serviceRecycle.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        serviceRecycle.setAdapter(new OwnerServiceAdapter(getActivity()));

        adtRecycle = view.findViewById(R.id.advert_service_recycle);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adtRecycle.setLayoutManager(mLayoutManager);
        adtadapter = new CarAdvertisementAdapter(getActivity());
        adtRecycle.setAdapter(adtadapter);
        adtadapter.setData(Adts);

        scrollView = view.findViewById(R.id.nescrollview);
        setBanner();
        // 滑动到底部时加载更多
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The bottom is reached when scrollY equals the child's height minus the viewport's
            // height; for example, content 2000 px tall in a 1200 px view triggers at scrollY 800.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                loadMore();
            }

        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    private void setBanner() {
        list_path.add(R.mipmap.car_servier_ic);
        list_path.add(R.mipmap.car_servier_ic);
        banner.setBannerStyle(1);
        banner.setImageLoader(new MyLoader());
        // The banner receives resource ids, which MyLoader passes to Glide as the load source.
        banner.setImages(list_path);
        banner.setBannerAnimation(Transformer.Default);
        // Pages change every 3000 ms while auto play is on.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setViewPagerIsScroll(false);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(this).start();
    }

    private void loadMore() {
        Toast.makeText(getActivity(), "加载更多", Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_owner_service;
    }

    /**
     * Banner clicks are received but ignored.
     */
    @Override
    public void OnBannerClick(int position) {

    }

    private static class MyLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .fitCenter().into(imageView);
        }
    }
}
