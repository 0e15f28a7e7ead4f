/*
 * Binds country entries to list rows, showing a letter header only where a group begins and
 * marking the row whose id equals select. The header test compares each entry's word with the
 * previous entry's word, so headers group correctly only when the list is ordered by word. The
 * country name shown is the Chinese or English field, depending on the app language.
 */
package com.velrivik.tsmart.user.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.tsmart.cloud.entity.CountryEntity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.utils.AppLanguageUtils
import com.velrivik.httplib.entity.Languages

class CountryRegionAdapter(context: Context, list: List<CountryEntity>) : BaseRvAdapter<CountryEntity>(context, list) {

    /**
     * 当前选择项
     */
    var select: String? = null
        set(value) {
            // Every row is redrawn, so the tick moves from the old selection to the new one.
            field = value
            notifyDataSetChanged()
        }

    @LayoutRes
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.user_item_country_region_list
    }

    override fun convert(h: BaseRvHolder?, entity: CountryEntity?, position: Int) {
        val tvWord = h?.getView<TextView>(R.id.text_word)
        val tvCountryName = h?.getView<TextView>(R.id.text_country_name)
        val imageSelect = h?.getView<ImageView>(R.id.image_select)
        if (position == 0) {
            tvWord?.visibility = View.VISIBLE
        } else {
            // For example, words A, A, B give visible headers at positions 0 and 2, and the header
            // is hidden at position 1.
            if (entity?.word.equals(data[position - 1].word)) {
                tvWord?.visibility = View.GONE
            } else {
                tvWord?.visibility = View.VISIBLE
            }
        }
        tvWord?.text = entity?.word

        if (AppLanguageUtils.getAppLanguage() == Languages.CHINESE) {
            tvCountryName?.text = entity?.nameZh
        } else {
            tvCountryName?.text = entity?.nameEn
        }
        // When select is null, rows whose id is non-null show no tick.
        imageSelect?.visibility = if (select == entity?.id) View.VISIBLE else View.GONE
    }
}
