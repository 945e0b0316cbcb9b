package net.fenrito.app.authentication.bean;

import net.fenrito.app.base.BaseResponse;

import java.util.List;

/**
 * OCR key pair of the recognition service; the screens use the first entry of data.
 */
public class BaiDuKey extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String baidu_key;
        private String baidu_secret;

        public String getBaidu_key() {
            return baidu_key;
        }

        public String getBaidu_secret() {
            return baidu_secret;
        }
    }
}
