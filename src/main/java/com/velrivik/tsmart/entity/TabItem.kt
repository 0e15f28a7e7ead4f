/*
 * Pairs a tab label with its fragment and mutable display settings, defaulting both icons to the
 * launcher icon and text size to 14f.
 */
package com.velrivik.tsmart.entity

import android.graphics.Color
import androidx.fragment.app.Fragment

import com.velrivik.tsmart.home.R

class TabItem(
    var name: String,
    var fragment: Fragment
) {
    var showDot: Boolean = false
    var iconNormal: Int = R.mipmap.ic_launcher
    var iconSelect: Int = R.mipmap.ic_launcher
    var colorNormal: Int = Color.BLACK
    var colorSelect: Int = Color.RED
    var textSize: Float = 14f
}
