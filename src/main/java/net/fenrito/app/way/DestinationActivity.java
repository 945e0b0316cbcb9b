/*
 * Lets the user pick a destination by typing a keyword, which runs an asynchronous place search
 * limited to the app's current city, and returns the tapped result's coordinates and title. Each
 * text change clears the shared result list and records its query in mLatestQuery; onPoiSearched
 * appends results only when they belong to that latest query, so replies to older keystrokes are
 * dropped. A separate path, setCurrent, geocodes an address name and then runs a 2000-metre
 * category search around the first match, reusing the same callback and list. The chosen item is
 * returned with result code 1001.
 */
package net.fenrito.app.way;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

import net.fenrito.app.BaseApplication;
import net.fenrito.app.R;
import net.fenrito.app.base.BaseFragmentActivity;
import net.fenrito.app.utils.UAToast;
import net.fenrito.app.way.adapter.ReleaseItineraryDestinationAdapter;

public class DestinationActivity extends BaseFragmentActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_destination;
    }

    TextView title_content;
    private ReleaseItineraryDestinationAdapter adapter;
    private GeocodeSearch geocoderSearch;
    /**
     * Backing list for the adapter; positions passed to the item click handler index into this
     * list, so it has to match what the adapter shows.
     */
    private List<PoiItem> mCurrentTipList;

    /**
     * True while the box holds text; onPoiSearched uses it to replace the adapter's data instead
     * of appending to it.
     */
    private boolean search = false;
    /**
     * Query whose results are currently wanted; null while the box is empty, which makes
     * onPoiSearched ignore every reply.
     */
    private PoiSearch.Query mLatestQuery;

    @Override
    public void initView() {
        super.initView();
        mCurrentTipList = new ArrayList<>();
        RecyclerView history_list = findViewById(R.id.history_list);
        EditText arrive_ed = findViewById(R.id.arrive_ed);
        title_content = findViewById(R.id.title_content);
        title_content.setText("选择目的地");
        history_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new ReleaseItineraryDestinationAdapter(this);
        history_list.setAdapter(adapter);
        //初始化地址转换经纬度
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        //点击列表中的地址
        adapter.setOnItemClickListener(position -> {
            //获取描述坐标
            PoiItem poiItem = mCurrentTipList.get(position);
            //某个具体的地址
            LatLonPoint latLonPoint = poiItem.getLatLonPoint();
            Intent intent = new Intent(this, ReleaseItineraryActivity.class);
            //目标地点  纬度
            intent.putExtra("destination_lat", latLonPoint.getLatitude() + "");
            //目标地点  经度
            intent.putExtra("destination_lon", latLonPoint.getLongitude() + "");
            //目标地址名称
            intent.putExtra("destination_name", poiItem.getTitle());
            // 1001 is the result code ReleaseItineraryActivity checks together with its request
            // code 1001.
            setResult(1001, intent);
            finish();
        });
        //搜索地址
        arrive_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every non-empty change clears the list and starts a new async keyword search.
                // Only the latest search's results are shown; onPoiSearched drops earlier ones.
                if (!charSequence.toString().isEmpty()) {
                    search = true;
                    mCurrentTipList.clear();
                    //keyWord表示搜索字符串，
                    //第二个参数表示POI搜索类型，二者选填其一，
                    //cityCode表示POI搜索区域
                    PoiSearch.Query query = new PoiSearch.Query(charSequence.toString(), "", BaseApplication.getInstance().city);
                    query.setPageSize(20);// 设置每页最多返回多少条poiitem
                    query.setPageNum(0);//设置查询页码
                    // Recorded before the search starts so the reply can be matched against it; a
                    // newer keystroke overwrites it and the older reply is then dropped.
                    mLatestQuery = query;
                    PoiSearch poiSearch = new PoiSearch(DestinationActivity.this, query);
                    poiSearch.setOnPoiSearchListener(DestinationActivity.this);
                    poiSearch.searchPOIAsyn();//异步搜索
                } else {
                    // Empty text cancels interest in any pending reply and shows an empty list at
                    // once.
                    search = false;
                    mLatestQuery = null;
                    mCurrentTipList.clear();
                    adapter.sData(mCurrentTipList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 地址关键字查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // Only status 1000 is handled; any other status is ignored without feedback.
        if (i == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                    && geocodeResult.getGeocodeAddressList().size() > 0) {
                // Only the first geocoded match is used as the centre of the nearby search.
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                //纬度
                double latitude = address.getLatLonPoint().getLatitude();
                //经度
                double longitude = address.getLatLonPoint().getLongitude();
                //周边检索
                poiSearch(longitude, latitude, 2000);
            } else UAToast.showToast(this, "地址名出错");
        }
    }

    /**
     * 经纬度转换地址回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    //取消并返回
    @OnClick(R.id.cancel_tv)
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel_tv) {
            finish();
        } else if (R.id.head_img_left == i) {
            finish();
        }
    }

    //获取到具体地址后  搜索经纬度
    public void setCurrent(String s) {
        // The reply arrives in onGeocodeSearched, which starts the nearby search from the match it
        // gets.
        GeocodeQuery geocodeQuery = new GeocodeQuery(s, "29");
        geocoderSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (i == 1000) {
            // Drops replies whose query is not the latest one, and every reply once the text has
            // been cleared.
            if (mLatestQuery == null || poiResult == null || !mLatestQuery.equals(poiResult.getQuery())) {
                return;
            }
            // Appends rather than replaces; the list was cleared when the keyword query was
            // issued.
            mCurrentTipList.addAll(poiResult.getPois());
            // Keyword results replace the adapter's data; results that arrive while search is
            // false, such as a nearby search started before any typing, are added instead.
            if (search) {
                adapter.updateData(mCurrentTipList);

            } else adapter.addData(mCurrentTipList);

        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    //周边检索
    private void poiSearch(double longitude1, double latitude1, int distance) {
        // An empty keyword with a category list searches by type only, inside the circular bound
        // set below.
        PoiSearch.Query query = new PoiSearch.Query("", "商场|购物中心|家乐福|沃尔玛|北京华联|上海华联|三级甲等医院|国家级景点|风景名胜|飞机场", "");
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        // Becomes the latest query, so a pending keyword reply is dropped when it arrives.
        mLatestQuery = query;
        try {
            PoiSearch poiSearch = new PoiSearch(this, query);
            // LatLonPoint takes latitude first, while this method receives longitude first.
            LatLonPoint latLonPoint = new LatLonPoint(latitude1, longitude1);
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, distance));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();//异步搜索
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
