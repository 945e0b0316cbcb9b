// Stand-in for the AMap search SDK (AMap's service): a place search among the stand-in server's
// places: keyword matched against name or address, city if given, within the bound's radius (meters,
// haversine) if set; then the requested page (pages count from 1; 0 counts as 1). The category has
// no counterpart in the server's places and is not used. The answer reaches the listener on the main
// thread; server unset or unreachable: a non-1000 code and an empty result.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceService;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final SearchBound searchBound = bound;
        PlaceService.query(query.keyword, query.city, (places, code) -> {
            ArrayList<PoiItem> found = new ArrayList<>();
            for (PoiItem place : places) {
                if (searchBound == null || PlaceService.distanceMeters(searchBound.center,
                        place.getLatLonPoint()) <= searchBound.radiusInMeters) {
                    found.add(place);
                }
            }
            int size = Math.max(1, query.pageSize);
            int from = (Math.max(1, query.pageNum) - 1) * size;
            ArrayList<PoiItem> page = new ArrayList<>();
            for (int i = from; i < found.size() && i < from + size; i++) {
                page.add(found.get(i));
            }
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(query, page), code);
            }
        });
    }
}
