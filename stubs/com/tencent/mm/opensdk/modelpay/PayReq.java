// Stand-in for the WeChat open SDK (WeChat's pay service; a plain stand-in): a payment request with
// the server-signed prepay fields. The stand-in never pays and never reports a payment.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;
}
