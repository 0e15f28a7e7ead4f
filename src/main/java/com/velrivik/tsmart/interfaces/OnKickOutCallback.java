package com.velrivik.tsmart.interfaces;

/**
 * Told when kickOut has removed the node from the mesh.
 */
public interface OnKickOutCallback {

    void onKickOut();
}
