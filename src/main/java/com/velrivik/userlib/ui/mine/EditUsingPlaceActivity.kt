/*
 * Lets the user pick a province, city and district as their usage place and saves it through
 * EditUsingPlaceVM.modifyArea. It either adds a new place or edits one passed in through the
 * intent extra "area". Tapping the place item opens SelectDistrictDialog, whose listener fetches
 * each level from TSmartUser.getDistinctList in turn, keyed by the id of the parent picked at the
 * level before, and caches the raw lists in three fields. When the dialog finishes, the chosen
 * names are mapped back to ids from those caches to build a UserArea. Saving triggers a user-info
 * reload, and the page closes once that reload yields non-null data.
 */
package com.velrivik.userlib.ui.mine

import android.icu.text.Collator
import android.view.View
import com.velrivik.base.BaseActivity
import com.velrivik.commondialoglib.dialog.selectdistrict.SelectDistrictDialog
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.callback.HttpFormatCallback
import com.velrivik.httplib.entity.DistinctEntity
import com.velrivik.httplib.entity.UserArea
import com.velrivik.httplib.https.action.IHttpAction
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.ActivityEditUsingPlaceBinding
import com.velrivik.userlib.vm.EditUsingPlaceVM
import java.util.Comparator
import java.util.Locale

/**
 * 添加/修改使用地点页
 */
class EditUsingPlaceActivity : BaseActivity<ActivityEditUsingPlaceBinding, EditUsingPlaceVM>() {
    /**
     * Null until an area arrives from the intent or the dialog finishes, and the save button
     * refuses to submit while it is null.
     */
    private var area: UserArea? = null
    /**
     * Fixed in initData and used only to choose between the "setting" and "modify" success toasts.
     */
    private var isNew = false

    /**
     * These caches hold the last fetched list for each level, ids included. Each is replaced by
     * the next fetch of its level, and the child fetches and onFinish look ids up in them by
     * display name.
     */
    var provinceData: List<DistinctEntity> = emptyList()
    var cityData: List<DistinctEntity> = emptyList()
    var districtData: List<DistinctEntity> = emptyList()

    override fun initViewBinding(): ActivityEditUsingPlaceBinding {
        return ActivityEditUsingPlaceBinding.inflate(layoutInflater)
    }

    override fun initData() {
        super.initData()
        // An absent "area" means add mode and a present one means edit mode. Name parts that are
        // null in a passed area are shown as empty strings.
        area = intent.getParcelableExtra("area")
        isNew = area == null
        if (area == null) {
            showTitle(getString(R.string.mine_add_using_place))
        } else {
            showTitle(getString(R.string.mine_edit_using_place))
        }
        area?.let {
            updateAreaText(it.province ?: "", it.city ?: "", it.district ?: "")
        }
    }

    override fun initUi() {
        viewBinding.itemUsingPlace.setOnClickListener(this)
        viewBinding.btnSave.setOnClickListener(this)
    }

    private fun updateAreaText(province: String, city: String, district: String) {
        // The parts are joined without separators, so "A", "B" and "C" display as "ABC".
        viewBinding.tvUsingPlace.text = province.plus(city).plus(district)
    }

    fun getPinYinComparator(): Comparator<String> {
        // A Collator for Locale.CHINA orders the names by that locale's collation rules instead of
        // by raw character codes.
        return Collator.getInstance(Locale.CHINA).run {
            Comparator { o1, o2 ->
                this.compare(o1, o2)
            }
        }
    }

    override fun onClickView(v: View) {
        super.onClickView(v)
        when (v.id) {
            R.id.item_using_place -> {
                val dialog = SelectDistrictDialog(this@EditUsingPlaceActivity)
                dialog.setSelectDistrictListener(object : SelectDistrictDialog.SelectDistrictListener {
                    override fun onGetProvinceData() {
                        showLoading()
                        TSmartUser.getInstance()
                            .getDistinctList("1", object : HttpFormatCallback<List<DistinctEntity>>() {
                                override fun onSuccess(
                                    action: IHttpAction?,
                                    data: List<DistinctEntity>?
                                ) {
                                    dismissLoading()
                                    provinceData = data ?: emptyList()
                                    // Only the names go to the dialog, sorted, while the ids stay
                                    // in provinceData for later lookups.
                                    dialog.setProvinceData(provinceData.map { it.name }.sortedWith(getPinYinComparator()))
                                }

                                override fun onFail(action: IHttpAction, message: String?, code: Int) {
                                    dismissLoading()
                                    playToast(message)
                                }
                            })
                    }

                    override fun onGetCityData(province: String) {
                        showLoading()
                        // The province id is found by name, and the first entry with a matching
                        // name wins. If no entry matches, no request is sent.
                        val districtId = provinceData.firstOrNull {
                            it.name == province
                        }?.id ?: return

                        TSmartUser.getInstance()
                            .getDistinctList(districtId, object : HttpFormatCallback<List<DistinctEntity>>() {
                                override fun onSuccess(
                                    action: IHttpAction?,
                                    data: List<DistinctEntity>?
                                ) {
                                    dismissLoading()
                                    cityData = data ?: emptyList()
                                    dialog.setCityData(cityData.map { it.name }.sortedWith(getPinYinComparator()))
                                }

                                override fun onFail(action: IHttpAction, message: String?, code: Int) {
                                    dismissLoading()
                                    playToast(message)
                                }
                            })
                    }

                    override fun onGetDistrictData(city: String) {
                        showLoading()
                        // This lookup reads the cityData fetched for the currently chosen
                        // province, so it relies on onGetCityData having succeeded first.
                        val districtId = cityData.firstOrNull {
                            it.name == city
                        }?.id ?: return

                        TSmartUser.getInstance()
                            .getDistinctList(districtId, object : HttpFormatCallback<List<DistinctEntity>>() {
                                override fun onSuccess(
                                    action: IHttpAction?,
                                    data: List<DistinctEntity>?
                                ) {
                                    dismissLoading()
                                    districtData = data ?: emptyList()
                                    dialog.setDistrictData(districtData.map { it.name }.sortedWith(getPinYinComparator()))
                                }

                                override fun onFail(action: IHttpAction, message: String?, code: Int) {
                                    dismissLoading()
                                    playToast(message)
                                }
                            })
                    }

                    override fun onFinish(province: String, city: String, district: String) {
                        // A name that is not found in its cache gives an empty id rather than an
                        // error, so the saved UserArea can carry "" ids.
                        val provinceId = provinceData.firstOrNull { it.name == province }?.id ?: ""
                        val cityId = cityData.firstOrNull { it.name == city }?.id ?: ""
                        val districtId = districtData.firstOrNull { it.name == district }?.id ?: ""
                        this@EditUsingPlaceActivity.area = UserArea(
                            province,
                            city,
                            district,
                            provinceId,
                            cityId,
                            districtId
                        )
                        updateAreaText(province, city, district)
                        // The selection takes effect on this page only: area and the displayed
                        // text change now, and nothing is sent until save is pressed.
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
            R.id.btn_save -> {
                if (area != null) {
                    // The non-null assertion relies on the null check just above.
                    vm.modifyArea(area!!)
                } else {
                    playToast(R.string.user_personal_please_select_region_hint)
                }
            }
        }
    }

    override fun initLiveData() {
        // A failure (null) leaves the page open. The user info is reloaded before the page closes.
        vm.modifyAreaResult.observe(this) {
            it ?: return@observe
            vm.getUserInfo()
            // The toast text depends on whether an area was passed in at start, not on anything in
            // the save result.
            if (isNew) {
                playToast(R.string.common_setting_success)
            } else {
                playToast(R.string.common_modify_success)
            }
        }
        vm.userInfoLiveData.observe(this) {
            if (it != null) {
                finish()
            }
        }
    }
}
