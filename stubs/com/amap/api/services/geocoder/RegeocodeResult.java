// Stand-in for the AMap search SDK (AMap's service): a reverse geocode answer. The app asks for none,
// so this stand-in never makes one.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
