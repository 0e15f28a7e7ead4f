/*
 * Lists the users a car is shared with, showing each one's nickname and a contact account.
 */
package com.velrivik.electriccarlib.adapter

import android.content.Context
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.electriccarlib.R
import com.velrivik.httplib.entity.ShareUserEntity

class CarShareAdapter(context: Context) : BaseRvAdapter<ShareUserEntity>(context) {

    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.item_share_user
    }

    override fun convert(h: BaseRvHolder?, entity: ShareUserEntity?, position: Int) {
        entity?.let {
            h?.getView<TextView>(R.id.tv_user_name)?.text = it.nickName?:""
            // The telephone number is used before the email; when both are null, the field is
            // blank.
            h?.getView<TextView>(R.id.tv_account)?.text = it.telephone?:it.email?:""
        }
    }
}
