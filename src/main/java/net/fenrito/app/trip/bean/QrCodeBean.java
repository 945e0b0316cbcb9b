package net.fenrito.app.trip.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * The bill created for an order: the address its pay QR code shows.
 */
public class QrCodeBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String billQRCode;

        public String getBillQRCode() {
            return billQRCode;
        }
    }
}
