/*
 * Each zone object serves both as parsed server answer and as screen state: id, title and scope
 * have only getters, while polygons, join, join_size and size have setters for values computed or
 * fetched later.
 */
package net.fenrito.app.main.bean;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.model.LatLng;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Queue zones of a city. scope holds the zone outlines as [lng, lat] points; polygons, joined
 * and the queue figures are filled in by the screen.
 */
public class LineUpBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        /**
         * Kept as a fastjson JSONArray so the nested point arrays are read as they came, without
         * mapping to a type.
         */
        private JSONArray scope;
        /**
         * Null until setPolygons is called; as a list of point lists it can hold more than one
         * outline per zone.
         */
        private List<List<LatLng>> polygons;
        private boolean join;
        private int join_size;
        private int size;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public JSONArray getScope() {
            return scope;
        }

        public List<List<LatLng>> getPolygons() {
            return polygons;
        }

        public void setPolygons(List<List<LatLng>> polygons) {
            this.polygons = polygons;
        }

        public boolean isJoin() {
            return join;
        }

        public void setJoin(boolean join) {
            this.join = join;
        }

        public int getJoin_size() {
            return join_size;
        }

        public void setJoin_size(int join_size) {
            this.join_size = join_size;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }
}
