/*
 * Pairs an immutable Int name with a Locale value.
 */
package com.velrivik.userlib.entity

import java.util.Locale

class LanguageEntity(val name : Int, val value : Locale)
