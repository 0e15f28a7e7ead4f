/*
 * Lists languages, showing the check icon only on the row whose value matches TSmartLanguage's
 * current language.
 */
package com.velrivik.userlib.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.httplib.TSmartLanguage
import com.velrivik.userlib.R
import com.velrivik.userlib.entity.LanguageEntity

class LanguageSettingAdapter(context: Context) : BaseRvAdapter<LanguageEntity>(context) {

    override fun getLayoutViewId(viewType: Int): Int = R.layout.item_language_setting

    override fun convert(h: BaseRvHolder?, entity: LanguageEntity?, position: Int) {
        entity?.let {
            h?.getView<TextView>(R.id.tv_name)?.setText(it.name)
            // The language is read at bind time, so the mark moves only after the rows are bound
            // again following a language change.
            h?.getView<View>(R.id.iv_selected)?.visibility =
                if (TSmartLanguage.getInstance().language == it.value) View.VISIBLE
                else View.GONE
        }
    }
}
