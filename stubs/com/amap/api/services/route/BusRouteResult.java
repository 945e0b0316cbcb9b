// Stand-in for the AMap search SDK (AMap's service): a Bus route answer. The app plans
// only drive routes, so this stand-in never makes one.
package com.amap.api.services.route;

public class BusRouteResult {
}
