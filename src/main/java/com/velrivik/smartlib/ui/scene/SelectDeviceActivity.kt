/*
 * Shows the current family's rooms as tabs. Each page is a FragmentRoomDevice given its room and
 * the add type from the "addType" extra, which defaults to 1. The room list comes from the view
 * model as LiveData and replaces all pages at once. When the action screen started from here
 * answers under REQUEST_SCENE_ACTION with RESULT_OK, its single "action" is wrapped in a one-item
 * list "actions" and this screen closes with it.
 */
package com.velrivik.smartlib.ui.scene

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.velrivik.base.BaseActivity
import com.velrivik.smartlib.R
import com.velrivik.smartlib.adapter.MyFragmentPagerAdapter
import com.velrivik.smartlib.vm.SelectDeviceActivityVM
import com.velrivik.tsmart.cloud.entity.SceneActionEntity

/**
 * Picks a device for a new action: one page of devices per room of the current family
 * (FragmentRoomDevice). A device tapped opens SelectDeviceActionActivity from this screen; the
 * action it returns goes back to the caller in the list "actions".
 */
class SelectDeviceActivity : BaseActivity<androidx.viewbinding.ViewBinding, SelectDeviceActivityVM>() {

    companion object {
        /**
         * Only results that come back under this request code are passed on to the caller.
         */
        private const val REQUEST_SCENE_ACTION = 101
    }

    private var mAddType = 1
    /**
     * The pager adapter is built over this list, so rebuilding the list in place and notifying the
     * adapter changes the pages.
     */
    private val mFragments = ArrayList<Fragment>()
    private lateinit var mPagerAdapter: MyFragmentPagerAdapter

    override fun getCenterLayoutId(): Int {
        return R.layout.smart_activity_select_device
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.smart_selector_device))
        mPagerAdapter = MyFragmentPagerAdapter(supportFragmentManager, mFragments)
        val pager = findViewById<ViewPager>(R.id.vp_room)
        pager.adapter = mPagerAdapter
        // The tabs take their titles and count from the pager's adapter.
        findViewById<TabLayout>(R.id.tab_room).setupWithViewPager(pager)
    }

    override fun initData() {
        mAddType = intent.getIntExtra("addType", 1)
        vm.getFamilyRoomList()
    }

    override fun initLiveData() {
        vm.getFamilyRoomListLiveData.observe(this, Observer { rooms ->
            if (rooms != null) {
                // The pages are rebuilt from scratch, so a second room list replaces the first
                // rather than adding to it.
                mFragments.clear()
                rooms.forEach { mFragments.add(FragmentRoomDevice.newInstance(it, mAddType)) }
                mPagerAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SCENE_ACTION && resultCode == RESULT_OK) {
            // A missing result or a missing action leaves the screen open.
            val action = data?.getParcelableExtra<SceneActionEntity>("action") ?: return
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra("actions", arrayListOf(action)))
            finish()
        }
    }
}
