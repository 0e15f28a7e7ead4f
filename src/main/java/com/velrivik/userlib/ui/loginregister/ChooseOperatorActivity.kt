/*
 * A list screen for picking an operator, which returns the choice to its caller as the "operator"
 * extra with RESULT_OK. It loads page 1 on start, with pull-to-refresh turned off. A search header
 * sets the view model's keyword and reloads page 1. Tapping a row returns that entity and closes.
 */
package com.velrivik.userlib.ui.loginregister

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.httplib.entity.OperatorEntity
import com.velrivik.userlib.R
import com.velrivik.userlib.adapter.OperatorListAdapter
import com.velrivik.userlib.vm.ChooseOperatorVM

class ChooseOperatorActivity : BaseListActivity<ChooseOperatorVM, OperatorEntity>() {

  override fun initUi() {
    super.initUi()
    // The header's own back button stands in for the hidden toolbar.
    setToolbarShow(false)
  }

  override fun initData() {
    setCanRefresh(false)
    vm.loadListData(1)
  }

  override fun xrvListOtherSet() {
    super.xrvListOtherSet()
    val headerView = layoutInflater.inflate(R.layout.layout_search_operator, null)
    headerView.findViewById<View>(R.id.btn_back).setOnClickListener {
      onBackPressed()
    }
    val et = headerView.findViewById<EditText>(R.id.et_search)
    headerView.findViewById<View>(R.id.btn_search).setOnClickListener {
      // The keyword is read at tap time, and an empty field sends "".
      vm.keyword = et.text.toString()
      vm.loadListData(1)
    }
    addContentHeader(headerView)
    // When getItem returns null for the position, the tap is ignored.
    listAdapter.setOnRvItemClickListener { view, position ->
      listAdapter.getItem(position)?.run {
        val intent = Intent()
        // The cast picks the Parcelable overload of putExtra, matching getParcelableExtra in
        // ActivityVerCodeLoginFist.
        intent.putExtra("operator",this as Parcelable)
        setResult(RESULT_OK,intent)
        finish()
      }
    }
  }

  override fun initListAdapter(): BaseRvAdapter<OperatorEntity> {
    return OperatorListAdapter(this)
  }
}
