// Stand-in for the AMap navigation SDK (AMap's service): which page a navigation request opens.
package com.amap.api.navi;

public enum AmapPageType {
    NAVI
}
