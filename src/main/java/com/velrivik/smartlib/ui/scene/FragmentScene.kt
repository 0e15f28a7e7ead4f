/*
 * Lists the scenes of the current family, with edit and execute buttons on each item and an add
 * button shown only when the family's userType is 0 or 3. The fragment registers on EventBus in
 * onCreate and unregisters in onDestroy. XgEvent actions either open the add-scene screen or
 * reload the list. A sticky FamilyEvent updates the button and mOnChangeListener, then calls
 * vm.init and reloads. Edits come back through onActivityResult, and execution goes through the
 * view model, which signals back through sceneExecuteLiveData.
 */
package com.velrivik.smartlib.ui.scene

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.velrivik.base.BaseListFragment
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.bean.FamilyEvent
import com.velrivik.base.bean.XgEvent
import com.velrivik.smartlib.R
import com.velrivik.smartlib.adapter.SceneAdapter
import com.velrivik.smartlib.ui.OnChangeListener
import com.velrivik.smartlib.vm.FragmentSceneVM
import com.velrivik.tsmart.cloud.entity.SceneEntity
import com.velrivik.tsmart.interfaces.TSmartApi

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentScene : BaseListFragment<FragmentSceneVM, SceneEntity>() {

    companion object {
        /**
         * onActivityResult checks this code before reloading.
         */
        private const val EDIT_SCENE_REQUEST_CODE = 666
    }

    override fun initData() {
    }

    /**
     * On each family change, told whether the user may add scenes, which is true for userType 0 or
     * 3.
     */
    var mOnChangeListener: OnChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sticky FamilyEvent can arrive at registration, before the view exists. That is why
        // initListener sets the add button again.
        EventBus.getDefault().register(this)
    }

    override fun getListAdapter(): BaseRvAdapter<*> {
        return SceneAdapter(context as Context, listData)
    }

    override fun initUi() {
        super.initUi()
        showTitleBar(false)
    }

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        xrvListContentContainer.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only the first item gets a top gap of dp8. Every item gets dp16 on the left,
                // right and bottom, so the gap between items comes from the bottom offset alone.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = resources.getDimensionPixelOffset(R.dimen.dp8)
                }
                outRect.left = resources.getDimensionPixelOffset(R.dimen.dp16)
                outRect.right = resources.getDimensionPixelOffset(R.dimen.dp16)
                outRect.bottom = resources.getDimensionPixelOffset(R.dimen.dp16)
            }
        })
        addNoNetworkView(R.layout.smart_layout_not_work)
        addEmptyView(R.layout.smart_fragment_scene_empty)
    }

    override fun initListener() {
        super.initListener()
        view!!.findViewById<TextView>(R.id.tv_add_scene).setOnClickListener(this)
        // A family event that came before this view was made found no button to set: it is set here.
        TSmartApi.TSmartFamily().currentFamily?.let { family ->
            view!!.findViewById<TextView>(R.id.tv_add_scene).visibility =
                if (family.userType == 0 || family.userType == 3) View.VISIBLE else View.GONE
        }
        // Tapping the no-network view tries the load again.
        xrvListContentContainer.noNetworkView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                refreshList()
            }
        })
        // Only taps on image_edit and text_execute are reported. Edit uses this fragment's
        // startActivityForResult, so the result comes back to onActivityResult here.
        listAdapter.setOnRvViewInItemClickListener(object : BaseRvAdapter.OnRvViewInItemClickListener {
            override fun onViewInItemClick(view: View, i: Int) {
                when (view.id) {
                    R.id.image_edit -> {
                        val intent = Intent(context, SceneActivity::class.java)
                        intent.putExtra("sceneId", listData[i].id)
                        startActivityForResult(intent, EDIT_SCENE_REQUEST_CODE)
                    }
                    R.id.text_execute -> {
                        vm.sceneExecute(listData[i])
                    }
                }
            }
        }, R.id.image_edit, R.id.text_execute)
        // Any non-null execution result shows the same toast, and null is ignored.
        vm.sceneExecuteLiveData.observe(this, Observer {
            if (it != null) {
                playToast(getString(R.string.smart_scene_execute))
            }
        })
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.tv_add_scene -> {
                onAddScene()
            }
        }
    }

    /**
     * The last entry time is kept in vm. For example, with taps at 1000 ms and 1400 ms the second
     * tap is 400 ms later and is dropped, while a tap at 1600 ms (600 ms later) opens
     * SceneActivity.
     */
    private fun onAddScene() {
        // Ignore repeated requests within 500 ms
        if (System.currentTimeMillis() - vm.lastIntoAddSceneTime > 500) {
            vm.lastIntoAddSceneTime = System.currentTimeMillis()
            startActivity(Intent(context, SceneActivity::class.java))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: XgEvent) {
        // This action and the add button both go through onAddScene, so they share the 500 ms
        // guard.
        if (event.getAction() == "com.velrivik.smartlib.TAG_FOR_SMART_SCENE_ADD") {
            onAddScene()
        } else if (event.getAction() == "com.velrivik.tsmart.base.TAG_FOR_SCENE_LIST_CHANGE") {
            refreshList()
        }
    }

    /**
     * Sticky, so a FamilyEvent posted before registration is still delivered. While the view is
     * null, the safe calls skip the button. The permission is recomputed from vm.family, and
     * vm.init runs before refreshList.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onFamilyChange(event: FamilyEvent) {
        view?.findViewById<TextView>(R.id.tv_add_scene)?.visibility =
            if (vm.family.userType == 0 || vm.family.userType == 3) View.VISIBLE else View.GONE
        mOnChangeListener?.onPermission(vm.family.userType == 0 || vm.family.userType == 3)
        vm.init()
        refreshList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so no events are delivered to the fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a cancelled return from the edit screen reloads, starting from page 1 through
        // vm.loadListData. Other result codes leave the list unchanged.
        if (requestCode == EDIT_SCENE_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            pageIndex = 1
            vm.loadListData(pageIndex)
        }
    }
}
