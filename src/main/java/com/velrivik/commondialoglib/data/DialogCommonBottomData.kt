/*
 * Holds the settings for a bottom dialog: whether it can be cancelled, a title, a cancel label,
 * two content rows each with text, color and size, and their click and dismiss callbacks. Colors
 * and sizes start at -1 and -1f.
 */
package com.velrivik.commondialoglib.data

import android.content.DialogInterface
import android.view.View

class DialogCommonBottomData {
    var cancelable:Boolean=true
    var canceledOnTouchOutside:Boolean=true
    var title: String? = null
    var cancel: String? = null
    var any: Any? = null
    var titleColor = -1
    var titleSize = -1f
    var cancelColor = -1
    var cancelSize = -1f
    var contentText1: String? = null
    var contentColor1 = -1
    var contentSize1 = -1f
    var contentText2: String? = null
    var contentColor2 = -1
    var contentSize2 = -1f
    var cancelClick: View.OnClickListener? = null
    var contentClick1: ((View) -> Unit)? = null
    var contentClick2: ((View) -> Unit)? = null
    var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Adapts a View.OnClickListener to the function-typed field through a bound reference, so
     * listener objects and lambdas fill the same slot. Each call replaces the earlier handler.
     */
    fun setContentClick1(click: View.OnClickListener) { contentClick1 = click::onClick }
    fun setContentClick2(click: View.OnClickListener) { contentClick2 = click::onClick }
}
