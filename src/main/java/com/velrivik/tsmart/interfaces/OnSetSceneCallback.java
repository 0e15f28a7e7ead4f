package com.velrivik.tsmart.interfaces;

/**
 * The node at addr stored (or cleared) the scene.
 */
public interface OnSetSceneCallback extends OnBaseCallback {

    void onComplete(int addr);
}
