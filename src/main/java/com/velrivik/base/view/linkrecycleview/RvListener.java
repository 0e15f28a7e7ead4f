package com.velrivik.base.view.linkrecycleview;

/**
 * Click on a list row: the id of the view clicked and the row's position.
 */
public interface RvListener {
    void onItemClick(int id, int position);
}
