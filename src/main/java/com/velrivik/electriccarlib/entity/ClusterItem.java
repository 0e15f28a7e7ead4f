package com.velrivik.electriccarlib.entity;

import com.amap.api.maps.model.LatLng;

/**
 * A place that ClusterOverlay shows on the map, alone or gathered with its neighbours.
 */
public interface ClusterItem {

    LatLng getPosition();
}
