/*
 * Immutable pair of a function name id and an icon id.
 */
package com.velrivik.electriccarlib.entity

class FunctionEntity(val functionName: Int, val functionIcon: Int)
