/*
 * Holds a constant switch, set to true, for network request logging.
 */
package net.fenrito.app.http.log;

public class NetSwift {
    //可以通过开关来打印网络请求的相关信息
    public static final Boolean LOG_NET = true;
}
