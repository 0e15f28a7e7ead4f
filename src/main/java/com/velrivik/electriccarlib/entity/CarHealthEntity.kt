/*
 * Pairs a name id with a health flag; the health property and setHealth both write isHealth, and
 * JvmName keeps their JVM setter names apart.
 */
package com.velrivik.electriccarlib.entity

class CarHealthEntity constructor(name: Int, isHealth: Boolean = true) {
    var name: Int = 0
    var isHealth: Boolean = false

    init {
        this.name = name
        this.isHealth = isHealth
    }

    /** isHealth under the names the health pages use. */
    var health: Boolean
        get() = isHealth
        @JvmName("updateHealth") set(value) {
            isHealth = value
        }

    @JvmName("changeHealth")
    fun setHealth(health: Boolean) {
        isHealth = health
    }
}
