// Stand-in for the WeChat open SDK (WeChat's sign-in/pay service; a plain stand-in). There is no
// WeChat app here: isWXAppInstalled() is false unless a test calls setWXAppInstalled(true).
// registerApp returns true. sendReq records the request (getSentRequests) and returns true only when
// WeChat counts as installed; nothing answers it, so no pay result is ever delivered.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

    private static volatile boolean wxAppInstalled;
    private static final List<BaseReq> SENT = Collections.synchronizedList(new ArrayList<BaseReq>());

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                return wxAppInstalled;
            }
        };
    }

    /** Whether WeChat counts as installed (for tests; default false). */
    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    /** Every request sent so far, oldest first (for tests). */
    public static List<BaseReq> getSentRequests() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }
}
