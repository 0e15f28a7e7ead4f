package com.velrivik.tsmart.cloud.entity;

/**
 * The panel settings chosen for a product; callers read the reply's raw data instead.
 */
public class PanelInfoEntity {
}
