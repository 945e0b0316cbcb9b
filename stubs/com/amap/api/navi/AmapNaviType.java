// Stand-in for the AMap navigation SDK (AMap's service): the travel mode of a navigation request.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
