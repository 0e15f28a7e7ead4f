/*
 * Shows the user's usage region, read from the cached TSmartUser user, or an empty-state layout
 * when no region is set, and opens EditUsingPlaceActivity to add or change it. onResume reads the
 * cache again every time the screen comes to the front, so a change made on the edit screen shows
 * up on return. initLiveData also redraws when vm.modifyAreaResult emits. The two checks differ:
 * onResume needs a non-blank province, while the observer only needs a non-null area.
 */
package com.velrivik.userlib.ui.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.velrivik.base.BaseActivity
import com.velrivik.httplib.TSmartUser
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.ActivityUsingPlaceBinding
import com.velrivik.userlib.vm.EditUsingPlaceVM

/**
 * 使用地区页面
 */
class UsingPlaceActivity : BaseActivity<ActivityUsingPlaceBinding, EditUsingPlaceVM>() {

    override fun initViewBinding(): ActivityUsingPlaceBinding {
        return ActivityUsingPlaceBinding.inflate(layoutInflater)
    }

    override fun initUi() {
        showTitle(getString(R.string.mine_place_of_use))
        // Starts in the empty state; onResume runs after initUi and switches to the region text if
        // one exists.
        viewBinding.tvUsingPlace.visibility = View.GONE
        viewBinding.layoutEmpty.root.visibility = View.VISIBLE
        // The add button is looked up by id rather than through viewBinding.
        val btnAdd = findViewById<TextView>(R.id.btn_add)
        btnAdd.visibility = View.VISIBLE
        btnAdd.text = getString(R.string.mine_add_using_place)
        btnAdd.setOnClickListener(this)
        viewBinding.tvUsingPlace.setOnClickListener(this)

    }

    override fun onResume() {
        super.onResume()
        val userCache = TSmartUser.getInstance().tSUser
        val userArea = userCache?.area
        // The screen counts as empty when there is no user, no area, or a null or blank province;
        // a city or district on its own does not count.
        if (userArea == null || userArea.province.isNullOrBlank()) {
            viewBinding.tvUsingPlace.visibility = View.GONE
            viewBinding.layoutEmpty.root.visibility = View.VISIBLE
        } else {
            viewBinding.tvUsingPlace.visibility = View.VISIBLE
            viewBinding.layoutEmpty.root.visibility = View.GONE
            // Missing parts become empty strings and no separator is added, e.g. province "A",
            // city null, district "C" gives "AC".
            viewBinding.tvUsingPlace.text =
                "${userArea.province ?: ""}${userArea.city ?: ""}${userArea.district ?: ""}"
        }
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.btn_add -> {
                val intent = Intent(this, EditUsingPlaceActivity::class.java)
                // Passes the current area under the key "area", which may be null when nothing is
                // set; the tv_using_place branch below does the same.
                intent.putExtra("area", TSmartUser.getInstance().tSUser?.area)
                startActivity(intent)
            }

            R.id.tv_using_place -> {
                val intent = Intent(this, EditUsingPlaceActivity::class.java)
                intent.putExtra("area", TSmartUser.getInstance().tSUser?.area)
                startActivity(intent)
            }
        }
    }


    override fun initLiveData() {
        // The emitted value is not used; the text is rebuilt from the cached user instead.
        vm.modifyAreaResult.observe(this) {
            val userCache = TSmartUser.getInstance().tSUser
            val userArea = userCache?.area
            // Only checks that the area exists, so an area with a blank province shows here as
            // text but as the empty state in onResume.
            if (userArea != null) {
                viewBinding.tvUsingPlace.visibility = View.VISIBLE
                viewBinding.tvUsingPlace.text =
                    "${userArea.province ?: ""}${userArea.city ?: ""}${userArea.district ?: ""}"
                viewBinding.layoutEmpty.root.visibility = View.GONE
            } else {
                viewBinding.tvUsingPlace.visibility = View.GONE
                viewBinding.layoutEmpty.root.visibility = View.VISIBLE
            }
        }
    }

}
