/*
 * Wraps a StationEntity with a LatLng so it serves as a ClusterItem.
 */
package com.velrivik.electriccarlib.entity

import com.amap.api.maps.model.LatLng
import com.velrivik.httplib.entity.StationEntity

class StationItem constructor(val stationEntity: StationEntity, val pos: LatLng) : ClusterItem {
    override fun getPosition(): LatLng = pos
}
