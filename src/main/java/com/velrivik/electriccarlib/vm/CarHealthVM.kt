/*
 * Adds nothing to BaseBikeControlVM and uses its bike, attribute streams and control methods
 * unchanged.
 */
package com.velrivik.electriccarlib.vm

class CarHealthVM : BaseBikeControlVM()
