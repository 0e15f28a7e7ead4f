/*
 * Hosts a five-page bottom-tab home screen: each page's fragment is reused from the fragment
 * manager or newly created, then loaded into a swipe-disabled pager with a row of inflated tab
 * views beneath it. mCurrentTabIndex is the single selected-tab state, and it is changed in three
 * ways: by tab clicks, by EventBus events posted from other modules, and by restoration from the
 * "index" key that onSaveInstanceState writes. Every change that actually moves the pager is
 * followed by notifyUpdateTab, which repaints icons, colours and weight from mTabData. EventBus
 * also toggles a message-deletion bar that temporarily replaces the tab row.
 */
package com.velrivik.tsmart.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseActivity
import com.velrivik.base.utils.ActivityManager
import com.velrivik.base.utils.RouterRuler
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.electriccarlib.event.BuySetMealEvent
import com.velrivik.electriccarlib.event.CarEvent
import com.velrivik.electriccarlib.event.EventConstants
import com.velrivik.electriccarlib.ui.car.BikeControlFragment
import com.velrivik.electriccarlib.ui.fragment.MapFragment
import com.velrivik.exchangebatterylib.ui.setmeal.SetMealListFragment
import com.velrivik.httplib.TSmartUser
import com.velrivik.messagelib.MessageEvent
import com.velrivik.messagelib.event.OpenMessageEvent
import com.velrivik.messagelib.ui.fragment.MessagePageFragment
import com.velrivik.tsmart.adapter.HomePageAdapter
import com.velrivik.tsmart.entity.TabItem
import com.velrivik.tsmart.home.R
import com.velrivik.tsmart.home.databinding.HomeActivityHomePageActivityBinding
import com.velrivik.tsmart.vm.HomePageVM
import com.velrivik.userlib.entity.LogoutEvent
import com.velrivik.userlib.ui.fragment.MineFragment

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * description: 首页
 */
@Route(path = "/main/HomePageActivity")
class HomePageActivity : BaseActivity<HomeActivityHomePageActivityBinding, HomePageVM>() {

    /**
     * Assigned inside addFragment's loop with the shared fragments list, so the pager adapter sees
     * the same list the tabs refer to.
     */
    private lateinit var homePagerAdapter: HomePageAdapter
    /**
     * Selected page, 0 to 4: 0 map, 1 set meal list, 2 bike control, 3 messages, 4 mine; must
     * match the pager's current item for notifyUpdateTab to highlight the right tab.
     */
    private var mCurrentTabIndex = 0
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares against it.
     */
    private var mExitTime: Long = 0
    /**
     * Per-tab text, colours, icons and dot flag, indexed the same as tabItemViews and fragments.
     */
    private val mTabData: MutableList<TabItem> = ArrayList()
    /**
     * Inflated tab views in tab order; notifyUpdateTab and onCreate index into this list, so it
     * stays empty until addFragment has run.
     */
    private val tabItemViews: MutableList<View> = ArrayList()
    /**
     * Page fragments in tab order, handed to HomePageAdapter.
     */
    val fragments: ArrayList<Fragment> = ArrayList()

    override fun initViewBinding(): HomeActivityHomePageActivityBinding {
        return HomeActivityHomePageActivityBinding.inflate(layoutInflater)
    }

    override fun initLiveData() {

    }

    /**
     * Registers with EventBus before building tabs, and hides the bike-control tab view afterwards
     * because tabItemViews is only filled by addFragment; the page itself remains in the pager and
     * can still be reached by setting index 2.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("HomeLog", "onCreate")
        EventBus.getDefault().register(this)
        addFragment(savedInstanceState)
        tabItemViews[2]?.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("HomeLog", "onDestroy")
        EventBus.getDefault().unregister(this)

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Log.i("HomeLog", "onRestoreInstanceState")
    }

    //车辆事件总线
    @Subscribe
    fun carEvent(event: CarEvent) {
        // Each handled event type forces a fixed tab and only repaints when the tab really
        // changes; unknown types fall through the when and do nothing.
        val eventType = event.eventType
        when (eventType) {
            EventConstants.EVENT_DEFAULT_CHANGE -> {
                if (mCurrentTabIndex != 1) {
                    mCurrentTabIndex = 1
                    viewBinding?.viewPager!!.setCurrentItem(
                        mCurrentTabIndex
                    )
                    notifyUpdateTab()
                }
            }
            // Same switch to the set meal tab as EVENT_DEFAULT_CHANGE, preceded by an
            // ActivityManager call that is given this activity's class.
            EventConstants.EVENT_ADD_NEW_BIKE -> {
                ActivityManager.getManager().closeAllActivity(HomePageActivity::class.java)
                    if (mCurrentTabIndex != 1) {
                        mCurrentTabIndex = 1
                        viewBinding?.viewPager!!.setCurrentItem(
                            mCurrentTabIndex
                        )
                        notifyUpdateTab()
                    }
            }
            // Opens the messages tab, the same effect as openMessageEvent.
            EventConstants.EVENT_OPEN_MESSAGE -> {
                if (mCurrentTabIndex != 3) {
                    mCurrentTabIndex = 3
                    viewBinding?.viewPager!!.setCurrentItem(
                        mCurrentTabIndex
                    )
                    notifyUpdateTab()
                }
            }
        }
    }

    /**
     * Buying a set meal always lands on tab 1, skipping the click-time checks for login and usage
     * area.
     */
    @Subscribe
    fun buySetMealEvent(event: BuySetMealEvent) {
        if (mCurrentTabIndex != 1) {
            mCurrentTabIndex = 1
            viewBinding?.viewPager!!.setCurrentItem(
                mCurrentTabIndex
            )
            notifyUpdateTab()
        }
    }

    @Subscribe
    fun openMessageEvent(event: OpenMessageEvent) {
        if (mCurrentTabIndex != 3) {
            mCurrentTabIndex = 3
            viewBinding?.viewPager!!.setCurrentItem(
                mCurrentTabIndex
            )
            notifyUpdateTab()
        }
    }

    /**
     * Logout returns to tab 0, the only tab tabItemClick opens without a login token.
     */
    @Subscribe
    fun logoutEvent(event: LogoutEvent) {
        ActivityManager.getManager().closeAllActivity(HomePageActivity::class.java)
        if (mCurrentTabIndex != 0) {
            mCurrentTabIndex = 0
            viewBinding?.viewPager!!.setCurrentItem(
                mCurrentTabIndex
            )
            notifyUpdateTab()
        }
    }

    /**
     * Codes -1 and 1 swap the deletion bar and tab row; for example event 1 with num 3 labels the
     * button with the common_delete string plus " (3)". Other codes, including the 2 and 3 this
     * activity posts itself, are ignored here.
     */
    @Subscribe
    fun delMessageEvent(event: MessageEvent) {
        when (event.event) {
            -1 -> {
                viewBinding?.layoutDeleteMessage!!.visibility = View.GONE
                viewBinding?.llTabs!!.visibility = View.VISIBLE
            }
            1 -> {
                viewBinding?.layoutDeleteMessage!!.visibility = View.VISIBLE
                viewBinding?.llTabs!!.visibility = View.GONE
                viewBinding?.btnDelete!!.text =
                    getString(R.string.common_delete) + " (" + event.num + ")"
            }
        }
    }

    /**
     * 添加五个 Fragment
     */
    private fun addFragment(savedInstanceState: Bundle?) {
        // Builds the five pages and tabs; the selected index comes from the "index" key saved by
        // onSaveInstanceState, defaulting to 0 on a fresh start.
        Log.i("HomeLog", "savedInstanceState?.getInt(\"index\", 0) == " + savedInstanceState?.getInt("index", 0))
        //Fragment销毁在重建此Activity的时候
        //重新初始化Fragment的index
        mCurrentTabIndex = savedInstanceState?.getInt("index",0) ?:0
        // Clears the tab row so a rebuild adds exactly five tab views.
        viewBinding!!.llTabs!!.removeAllViews()
        for (i in 0 until 5) {
            // Tags "f0" to "f4" are looked up first so fragments the system restored after
            // recreation are reused instead of duplicated; each branch below creates a new
            // fragment only when the lookup returns null.
            Log.i("HomeLog", "supportFragmentManager.findFragmentByTag(\"f" + i + "\") == " + supportFragmentManager.findFragmentByTag("f" + i))
            var fragment: Fragment?
            var text_info: TabItem
            when(i) {
                0 -> {
                    fragment = supportFragmentManager.findFragmentByTag("f" + i)
                    fragment = fragment ?: MapFragment()
                    fragments.add(fragment)
                    text_info = TabItem(getString(R.string.home_tab_1), fragment)
                    text_info.colorNormal = resources.getColor(R.color.color_text_hint)
                    text_info.colorSelect = resources.getColor(R.color.color_text_theme)
                    text_info.iconNormal = R.drawable.bottomtab_icon_map_normal
                    text_info.iconSelect = R.drawable.bottomtab_icon_map_select
                    text_info.showDot = false
                    text_info.textSize = 11f
                    mTabData.add(text_info)
                }
                1 -> {
                    fragment = supportFragmentManager.findFragmentByTag("f" + i)
                    fragment = fragment ?: SetMealListFragment()
                    fragments.add(fragment)
                    text_info = TabItem(getString(R.string.setmeal_title), fragment)
                    text_info.colorNormal = resources.getColor(R.color.color_text_hint)
                    text_info.colorSelect = resources.getColor(R.color.color_text_theme)
                    text_info.iconNormal = R.drawable.bottomtab_icon_combo_normal
                    text_info.iconSelect = R.drawable.bottomtab_icon_combo_select
                    text_info.showDot = false
                    text_info.textSize = 11f
                    mTabData.add(text_info)
                }
                2 -> {
                    fragment = supportFragmentManager.findFragmentByTag("f" + i)
                    fragment = fragment ?: BikeControlFragment()
                    fragments.add(fragment)
                    text_info = TabItem(getString(R.string.home_tab_2), fragment)
                    text_info.colorNormal = resources.getColor(R.color.color_text_hint)
                    text_info.colorSelect = resources.getColor(R.color.color_text_theme)
                    text_info.iconNormal = R.drawable.bottomtab_icon_device_normal
                    text_info.iconSelect = R.drawable.bottomtab_icon_device_select
                    text_info.showDot = false
                    text_info.textSize = 11f
                    mTabData.add(text_info)
                }
                3 -> {
                    fragment = supportFragmentManager.findFragmentByTag("f" + i)
                    fragment = fragment ?: MessagePageFragment()
                    fragments.add(fragment)
                    text_info = TabItem(getString(R.string.home_tab_3), fragment)
                    text_info.colorNormal = resources.getColor(R.color.color_text_hint)
                    text_info.colorSelect = resources.getColor(R.color.color_text_theme)
                    text_info.iconNormal = R.drawable.bottomtab_icon_news_normal
                    text_info.iconSelect = R.drawable.bottomtab_icon_news_select
                    text_info.showDot = false
                    text_info.textSize = 11f
                    mTabData.add(text_info)
                }
                4 -> {
                    fragment = supportFragmentManager.findFragmentByTag("f" + i)
                    fragment = fragment ?: MineFragment()
                    fragments.add(fragment)
                    text_info = TabItem(getString(R.string.home_tab_4), fragment)
                    text_info.colorNormal = resources.getColor(R.color.color_text_hint)
                    text_info.colorSelect = resources.getColor(R.color.color_text_theme)
                    text_info.iconNormal = R.drawable.bottomtab_icon_me_normal
                    text_info.iconSelect = R.drawable.bottomtab_icon_me_select
                    text_info.showDot = false
                    text_info.textSize = 11f
                    mTabData.add(text_info)
                }
            }
            // Inflated without a parent; layout params are supplied when the view is added to
            // llTabs.
            val tabView: View = LayoutInflater.from(this)
                .inflate(R.layout.home_tab_item, null)
            val imageView = tabView.findViewById<ImageView>(R.id.iv_icon)
            val textView = tabView.findViewById<TextView>(R.id.tv_text)
            // Every tab starts with its selected look; notifyUpdateTab after the loop resets all
            // but the current one.
            imageView.setImageResource(mTabData.get(i).iconSelect)
            textView.setTextColor(mTabData.get(i).colorSelect)
            textView.text = mTabData[i].name
            textView.textSize = mTabData.get(i).textSize
            val params =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            // Weight 1 on each of the five tabs splits the row into equal widths.
            params.weight = 1f
            // The tag carries the tab index that tabItemClick casts back to Int.
            tabView.tag = i
            viewBinding!!.llTabs.addView(tabView, params)
            tabItemViews.add(tabView)
            tabView.setOnClickListener(tabItemClick)
            // A limit of 4 with five pages keeps all pages alive beside the current one; user
            // swiping is off, so pages change only through setCurrentItem.
            viewBinding!!.viewPager!!.offscreenPageLimit =4
            viewBinding!!.viewPager!!.isUserInputEnabled = false
            homePagerAdapter = HomePageAdapter(this, fragments)
            viewBinding!!.viewPager.adapter = homePagerAdapter
        }
        // Jumps to the restored index, then repaints so only that tab shows the selected style.
        if (tabItemViews.isNotEmpty()) {
            Log.i("FragmentLog", "CurrentTabIndex == " + mCurrentTabIndex)
            viewBinding!!.viewPager.setCurrentItem(mCurrentTabIndex)
            notifyUpdateTab()
        }
    }

    /**
     * Ignores clicks within 500 ms of the previous one, requires a login token for every tab
     * except 0, and for tab 1 also requires a usage area with a province; only when all checks
     * pass does it switch tabs without animation.
     */
    private val tabItemClick = View.OnClickListener { v ->
        if (System.currentTimeMillis() - lastClick < 500) {
            Log.i("OnClickLog", "return")
            return@OnClickListener
        }
        lastClick = System.currentTimeMillis()
        val index = v.tag as Int
        if (index != 0) {
            val tsUser =
                TSmartUser.getInstance().tsUser
            // A null user or null token both fail here, so the toast and login screen are shown
            // instead of switching.
            if (null == tsUser?.tsToken) {
                playToast(com.velrivik.exchangebatterylib.R.string.home_no_login_tips)
                RouterRuler.getInstance().startLoginActivity(this)
                return@OnClickListener
            }
        }
        if (index == 1) {
            val user = TSmartUser.getInstance().tsUser
            // Missing area or empty province opens a tip dialog whose right button leads to the
            // usage place screen and closes the dialog.
            if (user!!.area == null || TextUtils.isEmpty(user!!.area!!.province)) {
                //使用地未设置 弹出提示框
                val data = DialogCommonData()
                data.title = getString(com.velrivik.userlib.R.string.common_tips)
                data.msg = getString(com.velrivik.userlib.R.string.setmeal_setting_using_please_tips)
                data.msgGravity = Gravity.CENTER
                data.leftBtnText = getString(com.velrivik.userlib.R.string.common_cancel)
                data.rightBtnText = getString(com.velrivik.userlib.R.string.go_setting)
                data.rightClick = View.OnClickListener { v: View? ->
                    RouterRuler.getInstance().startUsingPlaceActivity(this)
                    dialogUtil.dismissDialog()
                }
                dialogUtil.showDialog(CommonTipDialog(this, data))
                return@OnClickListener
            }
        }
        // Clicking the already selected tab does nothing further.
        if (mCurrentTabIndex != index) {
            //显示选择的 Fragment
            mCurrentTabIndex = index
            viewBinding!!.viewPager.setCurrentItem(mCurrentTabIndex, false)
            notifyUpdateTab()
        }
    }

    /**
     * Hides the status bar and title view and routes both deletion-bar buttons to onClickView.
     */
    override fun initUi() {
        hintStatusBar()
        hintTitleView()
        viewBinding?.btnSelectAll?.setOnClickListener(this)
        viewBinding?.btnDelete?.setOnClickListener(this)
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            // Select-all asks for confirmation first and posts MessageEvent code 2 only when the
            // right button is pressed.
            R.id.btn_select_all -> {
                val data = DialogCommonData()
                data.title = getString(R.string.common_tips)
                data.msg = getString(R.string.message_clear_message_tips)
                data.leftBtnText = getString(R.string.common_cancel)
                data.rightBtnText = getString(R.string.common_confirm)
                data.rightClick = View.OnClickListener { v: View? ->
                    EventBus.getDefault().post(
                        MessageEvent(
                            2,
                            0
                        )
                    )
                    dialogUtil.dismissDialog()
                }
                dialogUtil.showDialog(CommonTipDialog(this, data))
            }
            // Delete posts MessageEvent code 3 straight away, with no dialog.
            R.id.btn_delete -> {
                EventBus.getDefault().post(
                    MessageEvent(
                        3,
                        0
                    )
                )
            }
        }
    }

    /**
     * Repaints every tab from mTabData: the current index gets its select icon, select colour and
     * bold text, and the rest get normal icon, colour and typeface. addFragment sets showDot false
     * for all five tabs, so dots stay invisible unless mTabData is changed; INVISIBLE keeps the
     * dot's space in the layout.
     */
    fun notifyUpdateTab() {
        val tabItem = tabItemViews.size
        for (i in 0 until tabItem) {
            val tabView = tabItemViews[i]
            val icon = tabView.findViewById<ImageView>(R.id.iv_icon)
            val textView = tabView.findViewById<TextView>(R.id.tv_text)
            val dot = tabView.findViewById<View>(R.id.image_dot)
            if (mCurrentTabIndex == i) {
                icon.setImageResource(mTabData[i].iconSelect)
                textView.setTextColor(mTabData[i].colorSelect)
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD)
            } else {
                icon.setImageResource(mTabData[i].iconNormal)
                textView.setTextColor(mTabData[i].colorNormal)
                textView.setTypeface(null, Typeface.NORMAL)
            }
            if (mTabData[i].showDot) {
                dot.visibility = View.VISIBLE
            } else {
                dot.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Stores the pager's current item under "index", the key addFragment reads back when the
     * activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.i("HomeLog", "onSaveInstanceState " + viewBinding?.viewPager?.currentItem)
        outState.putInt("index",viewBinding?.viewPager!!.currentItem)
    }

    /**
     * Back needs two presses within 3000 ms to exit: a press at 10000 with mExitTime 0 shows the
     * toast and stores 10000; a press at 11500 (gap 1500) exits; a press at 14000 instead (gap
     * 4000) shows the toast again. Back always returns true, so the default finish never runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 是否触发按键为back键
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 3000L) {
                playToast(resources.getString(R.string.app_exit))
                mExitTime = System.currentTimeMillis()
            } else {
                doExitApp()
            }
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * Exit is done by asking ActivityManager to close all activities.
     */
    private fun doExitApp() {
        object : Thread() {}.start()
        ActivityManager.getManager().closeAllActivity()
    }

}
