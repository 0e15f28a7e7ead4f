/*
 * Declares no members of its own, so all behaviour comes from BaseBikeControlVM.
 */
package com.velrivik.electriccarlib.vm

class NavigationVM : BaseBikeControlVM() {

}
