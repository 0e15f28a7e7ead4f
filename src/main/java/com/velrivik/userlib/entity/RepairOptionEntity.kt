/*
 * Holds an immutable Int index paired with an Int nameRes.
 */
package com.velrivik.userlib.entity

class RepairOptionEntity (val index : Int, val nameRes : Int)
