package com.velrivik.electriccarlib.entity

/**
 * One choice of a setting: the text shown and the value written to the bike.
 */
class AttributeValueOption(val nameRes: Int, val value: Int)
