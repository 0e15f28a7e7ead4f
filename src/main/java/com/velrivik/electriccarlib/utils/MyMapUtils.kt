/*
 * Wraps AMap services for reverse geocoding and straight-line distance. getPosition creates a
 * GeocodeSearch, attaches a listener, then starts an asynchronous reverse-geocode query. The
 * answer reaches the caller only through GetPositionCallback, as a region string plus the
 * formatted address with its region and street parts removed. calculateLineDistance converts two
 * coordinate pairs to LatLng and returns AMap's distance widened to Double.
 */
package com.velrivik.electriccarlib.utils

import android.content.Context
import android.util.Log
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.velrivik.electriccarlib.imp.GetPositionCallback
import com.velrivik.electriccarlib.imp.MyMapUtilsImpl

object MyMapUtils : MyMapUtilsImpl {
    override fun getPosition(
        context: Context,
        latitude: Double,
        longitude: Double,
        callback: GetPositionCallback
    ) {
        // A new searcher is made on each call, and the listener is attached before
        // getFromLocationAsyn so the reply is not missed.
        val geocodeSearch = GeocodeSearch(context)
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult, rCode: Int) {
                // Only code 1000 is handled; on any other code the callback is never invoked, so
                // the caller gets no reply at all.
                if (rCode == 1000) {
                    result.run {
                        val reAdress = regeocodeAddress
                        Log.i("MapLog","address ${reAdress.neighborhood} ${reAdress.building}")
                        val province = reAdress.province
                        val city = reAdress.city
                        val district = reAdress.district
                        val township = reAdress.township
                        val street = reAdress.streetNumber.street
                        val number = reAdress.streetNumber.number
                        var formatAddress = reAdress.formatAddress
                        // Strip the region and street parts to keep only the detailed address
                        formatAddress = formatAddress.replace(province, "")
                            .replace(city, "")
                            .replace(district, "")
                            .replace(street, "")
                            .replace(number, "")
                            .replace(township, "")
                        // For example, if the formatted address is
                        // province+city+district+township+street+number+building, the caller gets
                        // province+city+district and the building part; replace removes every
                        // match, so a repeated fragment elsewhere goes too.
                        callback.onResult("$province$city$district", formatAddress)
                    }
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult, rCode: Int) {
            }
        })
        val ll = LatLonPoint(latitude, longitude)
        // Searches within 200 metres of the point, with the input read as AMap coordinates.
        val query = RegeocodeQuery(ll, 200f, GeocodeSearch.AMAP)
        geocodeSearch.getFromLocationAsyn(query)
    }

    override fun calculateLineDistance(
        latitude: Double,
        longitude: Double,
        latitude2: Double,
        longitude2: Double
    ): Double {
        // AMapUtils returns metres as a Float, and it is widened to Double here.
        return AMapUtils.calculateLineDistance(
            LatLng(latitude, longitude),
            LatLng(latitude2, longitude2)
        ).toDouble()
    }
}
