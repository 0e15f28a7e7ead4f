/*
 * Wraps a StoreEntity with a LatLng, returned as its ClusterItem position.
 */
package com.velrivik.electriccarlib.entity

import com.amap.api.maps.model.LatLng
import com.velrivik.httplib.entity.StoreEntity

/**
 * 门店item
 */
class StoreItem constructor(val storeEntity: StoreEntity, val pos: LatLng) : ClusterItem {

    override fun getPosition(): LatLng = pos
}
