package com.soldaren.blelib.base;

/**
 * The scan filter under the name the scanner and its callers use; it is the filter of the entity package.
 */
public class BleFilter extends com.soldaren.blelib.entity.BleFilter {
}
