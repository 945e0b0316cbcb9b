/*
 * Returns the fixed base URL used for the proxy behind Request.getCall().
 */
package net.fenrito.app.http;

public abstract class URLParse {
    //线上环境
    public static String getUrlPath() {
        return "https://php.example";
    }
}
