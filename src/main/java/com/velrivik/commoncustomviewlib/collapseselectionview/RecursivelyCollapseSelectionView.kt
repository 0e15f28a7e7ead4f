/*
 * Custom view wrapping a vertical RecyclerView driven by an RCSVAdapter. It serves both as the
 * tree's top level and as each nested level inside rows. Data and the selected id pass straight to
 * the adapter. The adapter's selection events are relayed to the listener set here, which for
 * nested levels is the parent adapter.
 */
package com.velrivik.commoncustomviewlib.collapseselectionview

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrivik.commoncustomviewlib.R

class RecursivelyCollapseSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var rcvData: RecyclerView

    private lateinit var rcsvAdapter: RCSVAdapter

    private var selectedId = ""

    private var selectItemListener: SelectItemListener? = null

    init {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ImageAndTextButton
            )

            typedArray.recycle()

        }
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_recurively_collapse_selection, this, false)

        initView(view)
        addView(view)
    }

    private fun initView(view: View) {
        rcvData = view.findViewById(R.id.rcv_data)

        // setData and getSelectedId rely on initView having run during init; otherwise the
        // lateinit access throws.
        rcsvAdapter = RCSVAdapter(context).also {
            rcvData.adapter = it
        }

        rcvData.layoutManager = LinearLayoutManager(context)

        // The outer listener is read when the event fires, so setSelectItemListener may be called
        // before or after setData.
        rcsvAdapter.selectItemListener = object : SelectItemListener {
            override fun onSelectedIdChange(id: String) {
                selectItemListener?.onSelectedIdChange(id)
            }

        }

    }

    fun setSelectItemListener(selectItemListener: SelectItemListener) {
        this.selectItemListener = selectItemListener
    }

    fun setData(data: List<RCSVDataEntity>, isFirstLevel: Boolean = false, selectedId: String = "") {
        rcsvAdapter.setData(data, isFirstLevel, selectedId)
    }

    /**
     * Reflects selections made at any nested level below, since the adapter stores ids reported
     * upward.
     */
    fun getSelectedId(): String {
        return rcsvAdapter.getSelectedId()
    }

}
