// Stand-in for the AMap SDK (not available here): a POI search answer (no search is made here).
package com.amap.api.services.poisearch;

public class PoiResult {
}
