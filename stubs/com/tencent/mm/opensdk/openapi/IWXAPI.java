// Stand-in for the WeChat open SDK (WeChat's sign-in/pay service; a plain stand-in): the app's
// handle on the WeChat app (see WXAPIFactory).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
