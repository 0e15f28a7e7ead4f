/*
 * Shows a list of bike models with a header and a save footer, and sends the selected model to the
 * server through vm.setBikeModel. Its caller decides what happens next. A caller from the details
 * screen gets a RESULT_OK intent holding the model's "id" and "name". When the "isNew" extra is
 * true, the screen posts an EVENT_ADD_NEW_BIKE CarEvent instead, both after a successful save and
 * on back.
 */
package com.velrivik.electriccarlib.ui.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.velrivik.base.BaseListActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.electriccarlib.R
import com.velrivik.electriccarlib.adapter.BikeImageAdapter
import com.velrivik.electriccarlib.event.CarEvent
import com.velrivik.electriccarlib.event.EventConstants
import com.velrivik.electriccarlib.vm.BikeImageVM
import com.velrivik.httplib.entity.BikeModelEntity
import org.greenrobot.eventbus.EventBus

class BikeImageActivity : BaseListActivity<BikeImageVM, BikeModelEntity>() {
    private lateinit var bikeId: String
    private var isNewBike = false

    override fun initUi() {
        super.initUi()
        setTitle(R.string.car_select_model)
    }

    override fun initData() {
        // If the "id" extra is missing, bikeId becomes an empty string.
        bikeId = intent.getStringExtra("id") ?: ""
        val modelId = intent.getStringExtra("modelId")
        isNewBike = intent.getBooleanExtra("isNew", false)
        // The adapter is given the current modelId so that the bike's existing model starts out
        // selected.
        refreshList()
        (listAdapter as BikeImageAdapter).setCurrentModel(modelId)
    }

    override fun initListAdapter(): BaseRvAdapter<BikeModelEntity> = BikeImageAdapter(this)

    override fun xrvListOtherSet() {
        super.xrvListOtherSet()
        val topView = layoutInflater.inflate(R.layout.layout_bike_image_top, null)
        addContentHeader(topView)
        val bottomView = layoutInflater.inflate(R.layout.layout_bike_image_bottom, null)
        addContentFooter(bottomView)
        bottomView.findViewById<TextView>(R.id.btn_save).setOnClickListener {
            // With no model selected, the save button does nothing.
            val modelId = (listAdapter as BikeImageAdapter).getSelectModel()?.id ?: return@setOnClickListener
            vm.setBikeModel(bikeId, modelId)
        }
        // The header and footer are hidden while the list is empty, so the save button cannot be
        // used without data.
        xrvListContentContainer?.setDataEmptyChangeListener {
            if (it) {
                flContentHeader?.visibility = View.GONE
                flContentFooter?.visibility = View.GONE
            } else {
                flContentHeader?.visibility = View.VISIBLE
                flContentFooter?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * In the new-bike flow, back posts the event and skips super, so this method does not close
     * the screen.
     */
    override fun onBackPressed() {
        if (isNewBike) {
            EventBus.getDefault().post(CarEvent(EventConstants.EVENT_ADD_NEW_BIKE))
        } else {
            super.onBackPressed()
        }
    }

    override fun initVM() {
        super.initVM()
        // The selection is read when the response arrives. If nothing is selected by then, only
        // the toast is shown.
        vm.setBikeModelLiveData.observe(this) {
            it?.let {
                playToast(R.string.common_operation_success)
                val selectModel = (listAdapter as BikeImageAdapter).getSelectModel()
                if (selectModel != null) {
                    if (isNewBike) {
                        EventBus.getDefault().post(CarEvent(EventConstants.EVENT_ADD_NEW_BIKE))
                    } else {
                        val intent = Intent()
                        intent.putExtra("name", selectModel.name)
                        intent.putExtra("id", selectModel.id)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }
    }
}
