package com.velrivik.tsmart.interfaces;

import com.velrivik.lib.itv.TBAttribute;

import java.util.List;
import java.util.Map;

/**
 * Attributes reported by mesh nodes, keyed by the node's address.
 */
public interface NodeAttributeUpdateCallback {

    void onNodeAttributeUpdate(Map<Integer, List<TBAttribute>> map);
}
