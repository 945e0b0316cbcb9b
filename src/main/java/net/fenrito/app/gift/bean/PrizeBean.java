/*
 * Response type whose data payload carries one invite record: an id, two QR code texts, the
 * driver's phone and an invitation code. Both invite fragments receive it through PrizeDataBean.
 * The user fragment encodes qrcode and shows invitation_code, the driver fragment encodes
 * driver_qrcode, and both put the phone into their captions.
 */
package net.fenrito.app.gift.bean;

import java.io.Serializable;

import net.fenrito.app.base.BaseResponse;

public class PrizeBean extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable so the record can be written with Java serialization.
     */
    public static class DataBean implements Serializable {
        /**
         * id : 16335
         * grandet : dataUrl+goods.grandet
         * qrcode : dataUrl+goods.qrcode
         * invitation_code : eud73x
         */

        private int id;
        private String grandet;
        /**
         * Text encoded into the user invite QR image by InviteGiftUserFragment.
         */
        private String qrcode;
        /**
         * Prefixed to both fragments' captions; a null value renders as the word "null".
         */
        private String DriverPhone;
        private String invitation_code;
        /**
         * Text encoded into the driver invite QR image by InviteGiftDriverFragment.
         */
        private String driver_qrcode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGrandet() {
            return grandet;
        }

        public void setGrandet(String grandet) {
            this.grandet = grandet;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getDriverPhone() {
            return DriverPhone;
        }

        public void setDriverPhone(String DriverPhone) {
            this.DriverPhone = DriverPhone;
        }

        public String getInvitation_code() {
            return invitation_code;
        }

        public void setInvitation_code(String invitation_code) {
            this.invitation_code = invitation_code;
        }

        public String getDriver_qrcode() {
            return driver_qrcode;
        }

        public void setDriver_qrcode(String driver_qrcode) {
            this.driver_qrcode = driver_qrcode;
        }
    }
}
