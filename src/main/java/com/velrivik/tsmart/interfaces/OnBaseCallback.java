package com.velrivik.tsmart.interfaces;

/**
 * What every pending mesh request reports when it fails: the node's address and a code (-1 the
 * node refused or the join failed, -2 no answer in time, -3 the mesh is not ready or offline).
 */
public interface OnBaseCallback {

    void onFail(int meshAddress, int error);
}
