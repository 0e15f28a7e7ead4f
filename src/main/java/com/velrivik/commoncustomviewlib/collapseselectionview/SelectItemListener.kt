/*
 * Callback reporting the id of the newly selected tree item.
 */
package com.velrivik.commoncustomviewlib.collapseselectionview

interface SelectItemListener {

    fun onSelectedIdChange(id: String)

}
