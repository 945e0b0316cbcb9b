// Stand-in for the WeChat open SDK (WeChat's sign-in/pay service; a plain stand-in): a request sent
// to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** The caller's id for this request. */
    public String transaction;
}
