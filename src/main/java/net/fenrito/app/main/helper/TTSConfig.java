/*
 * Holds fixed strings for speech-service setup, one set labelled for Baidu and one general set,
 * with no methods.
 */
package net.fenrito.app.main.helper;

public class TTSConfig {
    // 百度语音配置信息
    public static final String appID_baidu = "YOUR_BAIDU_APP_ID";
    public static final String appKey_baidu = "YOUR_BAIDU_APP_KEY";
    public static final String secret_baidu = "YOUR_BAIDU_SECRET";

    // 语音配置信息
    public static final String appKey = "YOUR_APP_KEY";
    public static final String secret = "YOUR_SECRET";
}
