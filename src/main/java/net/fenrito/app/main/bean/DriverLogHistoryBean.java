package net.fenrito.app.main.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * Drivers' listening history; the entries are read by key, so they stay plain objects.
 */
public class DriverLogHistoryBean extends BaseResponse {

    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
