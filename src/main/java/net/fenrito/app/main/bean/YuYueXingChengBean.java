/*
 * Wraps a list of YuYueOrderBean records in a BaseResponse subtype; getData returns that list
 * itself, which is null until setData runs.
 */
package net.fenrito.app.main.bean;

import java.util.List;

import net.fenrito.app.base.BaseResponse;

public class YuYueXingChengBean extends BaseResponse {


    private List<YuYueOrderBean> data;

    public List<YuYueOrderBean> getData() {
        return data;
    }

    public void setData(List<YuYueOrderBean> data) {
        this.data = data;
    }
}
