/*
 * Drives a search screen made of a text box, a wrapping list of past queries that can be
 * collapsed, and a pager of result fragments. A query can come from the keyboard's search action,
 * the search button or a tapped history chip. Each one goes through search(), which keeps the text
 * at the head of a history list capped at eight, saves that list as JSON in shared preferences and
 * posts a sticky SearchEvent with the current latitude and longitude. Emptying the text box posts
 * an event with an empty query instead. On data init, subclasses set up location first, then
 * location permission is requested, and startLocation runs only if it is granted and GPS is
 * reported on.
 */
package com.velrivik.exchangebatterylib.ui.search

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import com.flyco.tablayout.setViewPager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.base.utils.DensityUtil
import com.velrivik.base.utils.PermissionsManager
import com.velrivik.base.utils.SPHelper
import com.velrivik.commondialoglib.data.DialogCommonData
import com.velrivik.commondialoglib.dialog.tips.CommonTipDialog
import com.velrivik.exchangebatterylib.R
import com.velrivik.exchangebatterylib.adapter.ActivityPageAdapter
import com.velrivik.exchangebatterylib.adapter.SearchHistoryAdapter
import com.velrivik.exchangebatterylib.databinding.ActivitySearchBinding
import com.velrivik.exchangebatterylib.event.SearchEvent
import org.greenrobot.eventbus.EventBus

abstract class BaseSearchActivity<VM : BaseViewModel> : BaseActivity<ActivitySearchBinding, VM>() {

    /**
     * Set in initUi; reading it before initUi throws UninitializedPropertyAccessException because
     * it is lateinit.
     */
    lateinit var pageAdapter: ActivityPageAdapter

    private lateinit var flexboxLayoutManager: FlexboxLayoutManager

    /**
     * Last wrapped-row count that updateLayout acted on; -1 means none yet, so the first layout
     * pass is always applied.
     */
    private var currentLine = -1

    /**
     * Stays 0.0 until something assigns it; both coordinates are read afresh every time a
     * SearchEvent is built.
     */
    protected var longitude = 0.0

    protected var latitude = 0.0

    /**
     * Newest query first; search() never adds a duplicate and trims the list to eight entries, and
     * every change to it is saved as JSON under the package-scoped key.
     */
    val searchHistoryList = arrayListOf<String>()

    private val searchHistoryAdapter: SearchHistoryAdapter by lazy {
        SearchHistoryAdapter(this)
    }

    override fun initViewBinding(): ActivitySearchBinding {
        return ActivitySearchBinding.inflate(layoutInflater)
    }

    override fun initUi() {
        hintTitleView()
        val tabArray = arrayListOf<String>()
        val fragmentList = arrayListOf<Fragment>()
        tabArray.add(getString(R.string.map_station))
        fragmentList.add(SearchStationFragment())
        viewBinding.etSearch.setHint(R.string.map_search_hint_exchange_only)
        pageAdapter = ActivityPageAdapter(this, fragmentList)
        viewBinding.vpResult.offscreenPageLimit = 2
        viewBinding.vpResult.adapter = pageAdapter

        // The titles array and fragment list are built side by side, so tab i names fragment i;
        // here there is one tab for SearchStationFragment.
        viewBinding.tabLayout.setViewPager(viewBinding.vpResult, tabArray.toTypedArray())

        viewBinding.rcvHistory.adapter = searchHistoryAdapter
        // Flexbox wraps the history chips into rows; the row count later decides whether the list
        // is clipped and the expand toggle shown.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        //设置排列方向为水平
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        //设置是否换行 能换行
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        //对齐起点
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        viewBinding.rcvHistory.layoutManager = flexboxLayoutManager

        this.flexboxLayoutManager = flexboxLayoutManager
        // Every layout pass reports the current row count. Changing layout params inside
        // updateLayout causes another pass, and the currentLine check keeps that pass from redoing
        // the work.
        viewBinding.rcvHistory.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            Log.i("FlexboxLayoutManager", "flexLines == " + flexboxLayoutManager.flexLines.size)
            updateLayout(flexboxLayoutManager.flexLines.size)
        }
        // Tapping a chip fills the box and searches at once; a null item is ignored.
        searchHistoryAdapter.setOnRvItemClickListener { view, position ->
            val text = searchHistoryAdapter.getItem(position)
            if (text != null) {
                viewBinding.etSearch.setText(text)
                search()
            }
        }


        viewBinding.btnBack.setOnClickListener(this)
        viewBinding.tvRelocation.setOnClickListener(this)
        viewBinding.btnSearch.setOnClickListener(this)
        viewBinding.btnExpandAndShrink.setOnClickListener(this)
        viewBinding.btnDelHistory.setOnClickListener(this)
        viewBinding.btnClear.setOnClickListener(this)

        // Only the IME search action is consumed; returning false leaves other actions to their
        // default handling.
        viewBinding.etSearch.setOnEditorActionListener { textView, actionId, keyEvent ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    search()
                    true
                }

                else -> false
            }
        }
        viewBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any text shows the clear button. Empty text brings back the location bar, shows
                // the history group only if it has items, and posts an empty-query event.
                if ((s?.length ?: 0) > 0) {
                    viewBinding.btnClear.visibility = View.VISIBLE
                } else {
                    viewBinding.layoutLocation.visibility = View.VISIBLE
                    viewBinding.btnClear.visibility = View.GONE
                    if (searchHistoryAdapter.itemCount == 0) {
                        viewBinding.layoutHistoryGroup.visibility = View.GONE
                    } else {
                        viewBinding.layoutHistoryGroup.visibility = View.VISIBLE
                    }
                    EventBus.getDefault().postSticky(SearchEvent(latitude, longitude, ""))
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The key includes the package name, and the "[]" default makes the first run parse to an
        // empty list.
        val historyStr = SPHelper.getString("${packageName}.SearchHistory", "[]")

        searchHistoryList.addAll(
            Gson().fromJson(historyStr, object : TypeToken<List<String>>() {}.type)
        )
        searchHistoryAdapter.updateList(searchHistoryList)

        if (searchHistoryAdapter.itemCount == 0) {
            viewBinding.layoutHistoryGroup.visibility = View.GONE
        } else {
            viewBinding.layoutHistoryGroup.visibility = View.VISIBLE
        }
    }

    /**
     * l is the number of wrapped rows. Under three rows the toggle is hidden and the list wraps
     * its content. At three or more the toggle shows; collapsed (not selected) fixes the height at
     * 76dp, expanded wraps. For example, 2 rows hides the toggle, and 4 rows while collapsed gives
     * 76dp with the expand label. Posting to the main looper applies the change outside the layout
     * callback.
     */
    private fun updateLayout(l: Int) {
        if (currentLine == l) {
            return
        }
        currentLine = l
        Handler(Looper.getMainLooper()).post {
            when {
                l < 3 -> {
                    Log.i("FlexboxLayoutManager", "flexboxLayoutManager.flexLines.size < 3")
                    viewBinding.btnExpandAndShrink.visibility = View.GONE
                    val layoutParams = viewBinding.rcvHistory.layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    viewBinding.rcvHistory.layoutParams = layoutParams
                }

                else -> {
                    Log.i("FlexboxLayoutManager", "flexboxLayoutManager.flexLines.size >= 3")
                    viewBinding.btnExpandAndShrink.visibility = View.VISIBLE
                    when {
                        !viewBinding.tvExpandAndShrink.isSelected -> {
                            viewBinding.tvExpandAndShrink.setText(R.string.map_expand)
                            val layoutParams = viewBinding.rcvHistory.layoutParams
                            layoutParams.height = DensityUtil.dip2px(this, 76F)
                            viewBinding.rcvHistory.layoutParams = layoutParams
                        }

                        else -> {
                            viewBinding.tvExpandAndShrink.setText(R.string.map_shrink)
                            val layoutParams = viewBinding.rcvHistory.layoutParams
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            viewBinding.rcvHistory.layoutParams = layoutParams
                        }
                    }
                }
            }
        }

    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_back -> onBackPressed()
            R.id.tv_relocation -> {
                requestPermission()
            }

            R.id.btn_search -> {
                // The history group is hidden even when the text is empty, although search() then
                // does nothing.
                viewBinding.layoutHistoryGroup.visibility = View.GONE
                search()
            }

            // tvExpandAndShrink.isSelected stores the expanded state, and updateLayout reads the
            // same flag, so the state survives changes in the row count.
            R.id.btn_expand_and_shrink -> {
                when {
                    viewBinding.tvExpandAndShrink.isSelected -> {
                        viewBinding.tvExpandAndShrink.isSelected = false
                        viewBinding.tvExpandAndShrink.setText(R.string.map_expand)
                        val layoutParams = viewBinding.rcvHistory.layoutParams
                        layoutParams.height = DensityUtil.dip2px(this, 76F)
                        viewBinding.rcvHistory.layoutParams = layoutParams
                    }

                    else -> {
                        viewBinding.tvExpandAndShrink.isSelected = true
                        viewBinding.tvExpandAndShrink.setText(R.string.map_shrink)
                        val layoutParams = viewBinding.rcvHistory.layoutParams
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        viewBinding.rcvHistory.layoutParams = layoutParams
                    }
                }
            }

            // Clearing empties the adapter, which hides the group, and saves "[]" as the stored
            // history.
            R.id.btn_del_history -> {
                searchHistoryList.clear()
                searchHistoryAdapter.updateList(searchHistoryList)
                if (searchHistoryAdapter.itemCount == 0) {
                    viewBinding.layoutHistoryGroup.visibility = View.GONE
                } else {
                    viewBinding.layoutHistoryGroup.visibility = View.VISIBLE
                }
                SPHelper.put("${packageName}.SearchHistory", Gson().toJson(searchHistoryList))
            }

            R.id.btn_clear -> {
                // Setting empty text runs the empty branch of onTextChanged, which restores the
                // panels and posts an empty-query event.
                viewBinding.etSearch.setText("")
            }

        }
    }

    /**
     * Empty text is ignored entirely: no panels change and no event is posted.
     */
    private fun search() {
        val searchText = viewBinding.etSearch.getText().toString()
        if (searchText.isNotEmpty()) {
            viewBinding.layoutLocation.visibility = View.GONE
            viewBinding.layoutHistoryGroup.visibility = View.GONE
            // A query already in the list keeps its old position and is not saved again, but its
            // event is still posted.
            if (!searchHistoryList.contains(searchText)) {
                searchHistoryList.add(0, viewBinding.etSearch.text.toString())
                // Example: with eight stored entries, inserting at 0 makes nine, and take(8) keeps
                // the new query plus the seven newest old ones. Because take returns a new list,
                // clearing the original first is harmless.
                if (searchHistoryList.size > 8) {
                    val mutableList = searchHistoryList.take(8)
                    searchHistoryList.clear()
                    searchHistoryList.addAll(mutableList)
                }
                searchHistoryAdapter.updateList(searchHistoryList)
                SPHelper.put("${packageName}.SearchHistory", Gson().toJson(searchHistoryList))
            }
            // postSticky keeps the last event in EventBus, so subscribers that register later
            // still receive it.
            EventBus.getDefault().postSticky(SearchEvent(latitude, longitude, searchText))
        }
    }

    override fun initData() {
        super.initData()
        // initLocation runs before the permission request, so subclass set-up comes before the
        // flow that can lead to startLocation.
        initLocation()
        requestPermission()
    }

    override fun initLiveData() {
    }

    /**
     * Subclass hook for location set-up, called once from initData before permission is requested.
     */
    abstract fun initLocation()

    /**
     * Request code 1 matches the one passed in requestPermission; on success, other codes are
     * ignored.
     */
    private val requestPermissionCallBack =
        object : PermissionsManager.RequestPermissionCallBack {
            override fun onPermissionsSuccess(requestCode: Int) {
                Log.i("PermissionsLog", "onPermissionsSuccess $requestCode")
                if (requestCode == 1) {
                    // With GPS off there is no location attempt; an empty query is published with
                    // whatever coordinates are currently held.
                    if (!isGPSOpen()) {
                        EventBus.getDefault().postSticky(SearchEvent(latitude, longitude, ""))
                        return
                    }
                    startLocation()
                }
            }

            override fun onPermissionsFailure(requestCode: Int, failPermission: List<String>?) {
                Log.i(
                    "PermissionsLog",
                    "onPermissionsFailure ${failPermission?.size}"
                )
                // Denial still publishes an empty-query search with the current coordinates before
                // the dialog explaining the permission is shown.
                EventBus.getDefault().postSticky(SearchEvent(latitude, longitude, ""))
                val data = DialogCommonData().apply {
                    title = this@BaseSearchActivity.getString(R.string.user_location_permission_title)
                    // The permission tips string is filled in with the app's release name.
                    msg = String.format(
                        this@BaseSearchActivity.getString(R.string.user_location_permission_tips),
                        this@BaseSearchActivity.getString(R.string.app_name_release)
                    )
                    leftBtnText = this@BaseSearchActivity.getString(R.string.common_cancel)
                    rightBtnText = this@BaseSearchActivity.getString(R.string.common_go_setting)
                    // The right button opens this app's settings and then dismisses the dialog; no
                    // left-button handler is set here.
                    rightClick = View.OnClickListener {
                        goIntentSetting()
                        dialogUtil.dismissDialog()
                    }
                }
                dialogUtil.showDialog(CommonTipDialog(this@BaseSearchActivity, data))
            }
        }

    /**
     * Asks for coarse and fine location together under request code 1; the title string is filled
     * in with the app's release name.
     */
    private fun requestPermission() {
        val permissionTitle =
            getString(R.string.permission_location_title, getString(R.string.app_name_release))
        val permissionMessage = getString(R.string.permission_location_message)
        requestPermissions(
            1,
            permissionTitle,
            permissionMessage,
            requestPermissionCallBack,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * Opens the system details page for this package; if starting it throws, the stack trace is
     * printed and the screen stays as it is.
     */
    private fun goIntentSetting() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        try {
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Subclass hook, called only after permission is granted and GPS is reported on.
     */
    abstract fun startLocation()

}
