/*
 * Shows each family's name in its row, with a right-side label for families waiting to be joined.
 */
package com.velrivik.tsmart.user.adapter

import android.content.Context
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.user.R

class FamilyManagementAdapter(context: Context, list: List<FamilyEntity>) : BaseRvAdapter<FamilyEntity>(context, list) {

    @LayoutRes
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.user_item_family_management
    }

    override fun convert(h: BaseRvHolder?, entity: FamilyEntity?, position: Int) {
        h?.getView<TextView>(R.id.tv_family_name)?.text = entity?.familyName
        // The label is cleared on every other flag value, so a recycled row never keeps a stale
        // waiting label.
        h?.getView<TextView>(R.id.tv_right_icon)?.text = if (entity?.flag == 2) context.getString(R.string.user_wait_join) else ""
    }

}
