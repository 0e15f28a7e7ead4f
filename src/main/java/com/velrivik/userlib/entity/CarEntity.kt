/*
 * Declares an empty class with no fields or methods.
 */
package com.velrivik.userlib.entity

class CarEntity {
}
