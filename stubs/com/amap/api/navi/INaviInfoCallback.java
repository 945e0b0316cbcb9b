// Stand-in for the AMap navigation SDK (AMap's service): callbacks of the navigation page. The
// stand-in page shows nothing, so it reports nothing.
package com.amap.api.navi;

public interface INaviInfoCallback {
}
