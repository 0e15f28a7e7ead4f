/*
 * Lets the user name a new room for the family passed in the intent, or pick one of the family's
 * existing rooms, which the view model loads into the list below. Either choice opens the room
 * settings screen with request code 100. Each text change builds a new FamilyRoomEntity in
 * mLocalRoomEntity and updates the confirm button and the clear icon. Focus changes also update
 * the clear icon. When the settings screen returns RESULT_OK, this screen returns RESULT_OK and
 * closes.
 */
package com.velrivik.tsmart.user.ui.family

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.BaseActivity
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.DialogUtil
import com.velrivik.base.utils.RouterRuler
import com.velrivik.base.utils.TextViewUtils
import com.velrivik.tsmart.cloud.entity.FamilyEntity
import com.velrivik.tsmart.cloud.entity.FamilyRoomEntity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.adapter.LocalRoomAdapter
import com.velrivik.tsmart.user.vm.family.AddRoomActivityVM

import kotlinx.android.synthetic.main.user_acivity_add_room.*

@Route(path = "/user/AddRoomActivity")
class AddRoomActivity : BaseActivity<androidx.viewbinding.ViewBinding, AddRoomActivityVM>(), TextWatcher, View.OnFocusChangeListener {

    // Bound to listData, so every change to that list needs a notifyDataSetChanged call.
    private lateinit var mLocalRoomAdapter: LocalRoomAdapter
    // The same instance is held by the adapter and is refilled in place on each LiveData update.
    private val listData: MutableList<FamilyRoomEntity> = ArrayList()

    // Stays null until the first edit, so a confirm click before any typing shows the hint toast.
    private var mLocalRoomEntity: FamilyRoomEntity? = null

    override fun getCenterLayoutId(): Int = R.layout.user_acivity_add_room

    override fun initData() {
        val family = intent.getParcelableExtra<FamilyEntity>("family")
        // Without a "family" extra the screen closes before the view model is initialized or asked
        // to load.
        if (family == null) {
            finish()
            return
        }
        vm.init(family)
        vm.loadListData(this)
    }

    override fun initUi() {
        mTitleBar.setTitleText(getString(R.string.user_add_room))
        mTitleBar.tv_right2?.let { tvRight2 ->
            tvRight2.visibility = View.VISIBLE
            //限制输入7个字符
            tvRight2.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(7))
            tvRight2.text = getString(R.string.common_text_confirm)
            tvRight2.setTextColor(ContextCompat.getColor(this, R.color.white))
            TextViewUtils.setTextViewDrawable(this, tvRight2, 0, 0, 0, 0)
            tvRight2.gravity = Gravity.CENTER
            tvRight2.setBackgroundResource(R.drawable.selector_common_small_btn)
            tvRight2.setOnClickListener(this)
            // Starts disabled; afterTextChanged enables it only once the trimmed name is
            // non-empty.
            tvRight2.isEnabled = false
        }
        mLocalRoomAdapter = LocalRoomAdapter(this, listData).also {
            rv_room.adapter = it
        }
        rv_room.layoutManager = LinearLayoutManager(this)
        rv_room.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only the first item gets the 8dp top gap; the 16dp bottom offset of each item
                // gives the spacing between rows.
                val position: Int = parent.getChildAdapterPosition(view)
                if (position == 0) outRect.top = resources.getDimensionPixelOffset(R.dimen.dp8)
                outRect.left = resources.getDimensionPixelOffset(R.dimen.dp16)
                outRect.right = resources.getDimensionPixelOffset(R.dimen.dp16)
                outRect.bottom = resources.getDimensionPixelOffset(R.dimen.dp16)
            }
        })
    }

    override fun initLiveData() {
        et_room_name.addTextChangedListener(this)
        et_room_name.onFocusChangeListener = this
        image_delete.setOnClickListener(this)
        mLocalRoomAdapter.setOnRvItemClickListener(object : BaseRvAdapter.OnRvItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Uses the same request code 100 as the confirm button, so an OK result from
                // either path closes this screen.
                RouterRuler.getInstance()
                    .startRoomSettingActivity(
                        this@AddRoomActivity,
                        100,
                        vm.getFamily(),
                        listData[position]
                    )
            }
        })
        vm.listData.observe(this, object : Observer<List<FamilyRoomEntity>> {
            override fun onChanged(familyRoomEntities: List<FamilyRoomEntity>) {
                // Clearing and refilling keeps the list instance the adapter was built with.
                listData.clear()
                listData.addAll(familyRoomEntities)
                mLocalRoomAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        // The title bar may have no right button, so the null check comes before the id
        // comparison.
        if (null != mTitleBar.tv_right2 && id == mTitleBar.tv_right2.id) {
            // A name of only spaces trims to empty and gets the hint instead of navigation.
            if (!TextUtils.isEmpty(mLocalRoomEntity?.roomName?.trim())) {
                RouterRuler.getInstance()
                    .startRoomSettingActivity(this, 100, vm.getFamily(), mLocalRoomEntity)
            } else {
                playToast(getString(R.string.user_custom_room_name_hint))
            }
        } else if (id == R.id.image_delete) {
            et_room_name.setText("")
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Over 30 characters, the text is cut to the first 30, with the cursor at the end. Pasting
        // 35 characters keeps 30. setText fires this method again, and the cut text then takes the
        // else branch.
        if (et_room_name.editableText.length > 30) {
            et_room_name.setText(s.toString().substring(0, 30))
            et_room_name.setSelection(30)
            playToast(getString(R.string.common_input_up_limit))
        } else {
            // A fresh entity is built on every accepted change, with the typed name untrimmed and
            // image set to "1".
            mLocalRoomEntity = FamilyRoomEntity()
            mLocalRoomEntity?.roomName = s.toString()
            mLocalRoomEntity?.image = "1"
            image_delete.visibility = if (s.isNotEmpty() && et_room_name.hasFocus()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        // Runs after both branches, so the button always reflects the latest trimmed name.
        mTitleBar.tv_right2?.let {
            it.isEnabled = !TextUtils.isEmpty(mLocalRoomEntity?.roomName?.trim())
        }
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val text = et_room_name.text
        text?.let {
            // Matches the rule in afterTextChanged: the clear icon shows only while the field has
            // focus and text.
            image_delete.visibility = if (it.isNotEmpty() && hasFocus) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 100 is passed back. A cancel keeps this screen open for
        // another choice.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog opened through DialogUtil along with the screen.
        DialogUtil.dismissDialog()
    }

}
