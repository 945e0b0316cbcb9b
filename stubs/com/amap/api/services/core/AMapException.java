// Stand-in for the AMap search SDK (AMap's service): result codes of the search callbacks.
package com.amap.api.services.core;

public class AMapException extends Exception {

    /** The code every search callback gets on success. */
    public static final int CODE_AMAP_SUCCESS = 1000;

    /** The code a place search gets when the stand-in server is not set or cannot be reached. */
    static final int CODE_AMAP_CLIENT_NETWORK_ERROR = 1804;
}
