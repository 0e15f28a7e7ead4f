package com.velrivik.base.view.linkrecycleview;

/**
 * Presenter of a detail page in the linked lists. The detail pages load their data themselves,
 * so it carries nothing yet.
 */
public class SortDetailPresenter {
}
