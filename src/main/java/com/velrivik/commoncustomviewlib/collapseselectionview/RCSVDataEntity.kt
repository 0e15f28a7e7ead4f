package com.velrivik.commoncustomviewlib.collapseselectionview

/**
 * One node of the selection tree; rows with non-empty subData nest another level.
 */
data class RCSVDataEntity(
    val id: String,
    val text: String,
    val subData: List<RCSVDataEntity>? = null
)
