/*
 * Lists the users a vehicle is shared with, on top of BaseListActivity with ShareUserVM as view
 * model and CarShareAdapter as list adapter. initData passes the "id" extra to vm.init and loads
 * the list. Adding a user (top button or footer button) and tapping a row both open
 * BikeShareActivity through one result launcher, and an OK result reloads the list. A row's delete
 * button asks for confirmation in a bottom dialog, then calls vm.remove, and the view model's
 * result LiveData triggers the reload.
 */
package com.velrivik.electriccarlib.ui.share

import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.commondialoglib.data.DialogCommonBottomData
import com.velrivik.commondialoglib.dialog.tips.CommonBottomDialog
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.adapter.CarShareAdapter
import com.velrivik.electriccarlib.vm.ShareUserVM
import com.velrivik.httplib.entity.ShareUserEntity

class ShareUserListActivity : BaseListActivity<ShareUserVM, ShareUserEntity>() {

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity reaches STARTED; adding and editing share this one callback.
     */
    private val shareLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            refreshList()
        }
    }

    override fun initUi() {
        // Paging is turned off for this screen, and this is set before the base setup runs.
        canLoadMore = false
        super.initUi()
        setTitle(R.string.car_share)
        layoutCenter?.setBackgroundResource(R.color.colorBg)
        btnAdd?.setText(R.string.car_add_share)
        emptyTips?.setText(R.string.car_no_member)
        btnAdd?.visibility = View.VISIBLE
        btnAdd?.setOnClickListener(this)
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_add, R.id.btn_add_user -> {
                // At most five shared users are allowed
                if (listAdapter.itemCount >= 5) {
                    playToast(R.string.car_share_max_tips)
                    return
                }
                shareLauncher.launch(
                    Intent(this, BikeShareActivity::class.java).apply {
                        putExtra("id", vm.id)
                    }
                )
            }
        }
    }

    override fun initData() {
        // A missing "id" extra becomes an empty string and is passed on as it is.
        vm.init(intent.getStringExtra("id") ?: "")
        refreshList()
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        val headerView = layoutInflater.inflate(
            R.layout.layout_share_top,
            null
        )
        addContentHeader(headerView)
        val footerView = layoutInflater.inflate(
            R.layout.layout_share_bottom,
            null
        )
        addContentFooter(footerView)
        // The header and footer layouts are hidden while the list has no data, so an empty list
        // shows neither the top layout nor the footer's add button.
        xrvListContentContainer?.setDataEmptyChangeListener { empty ->
            if (empty) {
                flContentHeader?.visibility = View.GONE
                flContentFooter?.visibility = View.GONE
            } else {
                flContentHeader?.visibility = View.VISIBLE
                flContentFooter?.visibility = View.VISIBLE
            }
        }

        // Tapping a row opens the same screen as adding, but also passes the tapped entry as
        // "user"; a position with no item does nothing.
        listAdapter.setOnRvItemClickListener({ v, pos ->
            listAdapter.getItem(pos)?.let {
                shareLauncher.launch(
                    Intent(this, BikeShareActivity::class.java).apply {
                        putExtra("id", vm.id)
                        putExtra("user", it)
                    }
                )
            }
        })

        // Reacts only to clicks on R.id.btn_del inside a row; the dialog's red delete entry calls
        // vm.remove with that user's id and closes the dialog, while the list refresh comes later
        // from removeUserResultLiveData.
        listAdapter.setOnRvViewInItemClickListener({ v, pos ->
            listAdapter.getItem(pos)?.let { user ->
                val data = DialogCommonBottomData().apply {
                    title = getString(R.string.car_share_remove_tips)
                    contentText2 = getString(R.string.common_delete)
                    contentColor2 = ContextCompat.getColor(this@ShareUserListActivity, R.color.color_text_red)
                    contentClick2 = {
                        vm.remove(user.id)
                        dialogUtil.dismissDialog()
                    }
                }
                dialogUtil.showDialog(
                    CommonBottomDialog(
                        this,
                        data
                    )
                )
            }
        }, R.id.btn_del)

        // The footer button uses the activity as its listener, so it passes through the same
        // five-user check in onClickView as the top button.
        footerView.findViewById<View>(R.id.btn_add_user).setOnClickListener(this)
    }

    override fun initListAdapter(): BaseRvAdapter<ShareUserEntity> {
        return CarShareAdapter(this)
    }

    override fun initVM() {
        super.initVM()
        // Only non-null results count; each one shows the success toast and reloads the list.
        vm.shareBikeResultLiveData.observe(this) {
            it?.run {
                playToast(R.string.common_operation_success)
                refreshList()
            }
        }

        vm.removeUserResultLiveData.observe(this) {
            it?.run {
                refreshList()
            }
        }
    }
}
