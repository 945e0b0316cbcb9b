package net.fenrito.app.way.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * The designated-driving order just released: its id, classification (an
 * OrderClassificationEnum constant name) and the passenger's user id. These sit at the top level
 * of the answer.
 */
public class ReleaseItineraryBean extends BaseResponse {

    private String order_id;
    private String classification;
    private int user_id;

    public String getOrder_id() {
        return order_id;
    }

    public String getClassification() {
        return classification;
    }

    public int getUser_id() {
        return user_id;
    }
}
