package com.velrivik.tsmart.interfaces;

import java.util.List;

/**
 * The ids a node holds: type is the kind asked for (0 scene ids, 1 group addresses).
 */
public interface OnAddrListCallback extends OnBaseCallback {

    void onComplete(int type, List<Integer> data, int meshAddress);
}
