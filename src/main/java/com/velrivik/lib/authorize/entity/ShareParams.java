package com.velrivik.lib.authorize.entity;

/**
 * What to share; each platform takes its own kind.
 */
public abstract class ShareParams {
}
