package com.velrivik.base.bean;

/**
 * Posted (sticky) on EventBus when the current family has changed, so that the family's pages
 * reload.
 */
public class FamilyEvent {
}
