// Stand-in for the AMap SDK (not available here): a forward geocode answer (no forward geocoding is asked for).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
