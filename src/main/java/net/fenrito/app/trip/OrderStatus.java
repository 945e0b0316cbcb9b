package net.fenrito.app.trip;

/**
 * Order status codes and their labels (the same labels as the trip list).
 */
public enum OrderStatus {
    CALLING(1, "叫车中"),
    WAIT_PICK_UP(2, "待接驾"),
    WAIT_TRAVEL(3, "待出行"),
    TRAVELLING(4, "出行中"),
    CANCELLED(5, "已取消"),
    PAID(6, "已付款"),
    WAIT_PAY(7, "待付款"),
    APPRAISED(8, "已评价"),
    FINISHED(9, "已完成"),
    CANCELLED_WAIT_PAY(10, "取消待付款"),
    WAIT_CONFIRM_FEE(11, "待确认费用"),
    GO_PICK_UP(12, "去接驾"),
    INFO_SUPPLEMENT(16, "信息补充"),
    UNKNOWN(-1, "");

    private final int status;
    private final String text;

    OrderStatus(int status, String text) {
        this.status = status;
        this.text = text;
    }

    /**
     * Never null: an unknown or missing status gives UNKNOWN, whose text is empty.
     */
    public static OrderStatus findByStatus(Integer status) {
        if (status != null) {
            for (OrderStatus orderStatus : values()) {
                if (orderStatus.status == status) {
                    return orderStatus;
                }
            }
        }
        return UNKNOWN;
    }

    public String getText() {
        return text;
    }
}
