/*
 * Holds four POSTApi proxies, one per base URL, each built once from RetrofitManager when the
 * class is first loaded. Each proxy is exposed through its own static getter.
 */
package net.fenrito.app.http;

/**
 * 请求
 */
public class Request {
    public static String base_url = "https://gateway.example";
    public static String fuse_base_url = "https://manager.example";
    public static String im_base_url = "https://imadmin.example";

    private static final POSTApi GetInterface = RetrofitManager.getInstall()
            .newRetrofit(URLParse.getUrlPath()).create(POSTApi.class);

    /**
     * Static fields initialize in declaration order, so base_url is set before this proxy is
     * built; reassigning base_url later does not change this proxy.
     */
    private static final POSTApi GetInterfaceJava = RetrofitManager.getInstall()
            .newRetrofit(base_url).create(POSTApi.class);

    private static final POSTApi GetInterfaceFuseJava = RetrofitManager.getInstall()
            .newRetrofit(fuse_base_url).create(POSTApi.class);

    private static final POSTApi GetInterfaceImJava = RetrofitManager.getInstall()
            .newRetrofit(im_base_url).create(POSTApi.class);

    public static POSTApi getCall() {
        return GetInterface;
    }

    public static POSTApi getCallJava() {
        return GetInterfaceJava;
    }

    public static POSTApi getFuseCallJava() {
        return GetInterfaceFuseJava;
    }

    public static POSTApi getImCallJava() {
        return GetInterfaceImJava;
    }

}
