// Stand-in for the AMap SDK (not available here): a place found by a POI search (no search is made here).
package com.amap.api.services.core;

public class PoiItem {
}
