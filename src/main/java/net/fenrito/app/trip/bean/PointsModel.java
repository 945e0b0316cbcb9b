/*
 * Describes one recorded track as read from trip details: a start point, an end point and a list
 * of points between them, each holding only a location string.
 */
package net.fenrito.app.trip.bean;

import java.util.List;

/**
 * One recorded track: start and end point and the points between, each location "lng,lat".
 */
public class PointsModel {

    private StartPointBean startPoint;
    private EndPointBean endPoint;
    /**
     * Split each location on the comma with longitude first, so swap the parts for latitude-first
     * map coordinates; the list is null when no points were sent.
     */
    private List<PointsBean> points;

    public StartPointBean getStartPoint() {
        return startPoint;
    }

    public EndPointBean getEndPoint() {
        return endPoint;
    }

    public List<PointsBean> getPoints() {
        return points;
    }

    public static class StartPointBean {
        private String location;

        public String getLocation() {
            return location;
        }
    }

    public static class EndPointBean {
        private String location;

        public String getLocation() {
            return location;
        }
    }

    public static class PointsBean {
        private String location;

        public String getLocation() {
            return location;
        }
    }
}
