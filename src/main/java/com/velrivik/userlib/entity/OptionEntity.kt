/*
 * Holds two immutable Int ids, nameRes and iconRes, set at construction.
 */
package com.velrivik.userlib.entity

class OptionEntity (val nameRes : Int, val iconRes : Int)
