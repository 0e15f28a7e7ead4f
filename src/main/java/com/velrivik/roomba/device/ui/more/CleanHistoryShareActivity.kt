/*
 * Shows the screenshot whose file path arrives as the "picture" extra, and offers three share
 * targets and a save-to-local action. ShareViewModel does all the work: initData gives it the
 * activity, the permissions manager and the path, and the click handler passes it a target code.
 * Results come back through two LiveData streams, and the activity turns them into toasts.
 */
package com.velrivik.roomba.device.ui.more

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.velrivik.base.BaseActivity
import com.velrivik.commondialoglib.dialog.SingleToast
import com.velrivik.roomba.device.R
import com.velrivik.roomba.device.viewModel.ShareViewModel

class CleanHistoryShareActivity : BaseActivity<androidx.viewbinding.ViewBinding, ShareViewModel>() {

    private var mPictureFile: String? = null

    override fun getCenterLayoutId(): Int {
        return R.layout.roomba_activity_clean_history_share
    }

    override fun initData() {
        mPictureFile = intent.getStringExtra("picture")
        vm.init(this, permissionsManager, mPictureFile, null, 2)
        // Glide loads the image straight from the file path string, so a null path leaves the
        // image empty.
        Glide.with(this).load(mPictureFile).into(findViewById<ImageView>(R.id.iv_share_picture))
    }

    override fun initUi() {
        setStatusBarBg(R.color.color_page_bg)
        setTitle("分享")
        initListener()

    }

    override fun initLiveData() {

    }

    protected fun initListener() {
        findViewById<TextView>(R.id.tv_clean_history_wechat).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clean_history_friends).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clean_history_blog).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clean_history_save).setOnClickListener(this)
        // Failure (-1) and cancellation (0) show toasts, while success (1) and null show nothing.
        vm.getShareState().observe(this, Observer { integer ->
            when {
                integer == null -> {
                }
                integer == -1 -> {
                    SingleToast.show(this@CleanHistoryShareActivity, "分享失败")
                }
                integer == 0 -> {
                    SingleToast.show(this@CleanHistoryShareActivity, "取消分享")
                }
                integer == 1 -> {
                }
            }
        })
        // A true value shows the saved toast, and any false value shows the failure toast.
        vm.saveToLocalState().observe(this, Observer { isSuccess ->
            if (isSuccess!!) {
                SingleToast.show(this@CleanHistoryShareActivity, "保存成功")
            } else {
                SingleToast.show(this@CleanHistoryShareActivity, "保存失败")
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Each button maps to its own code for the view model, and the views are looked up again
        // on every click for the comparison.
        if (v == findViewById<TextView>(R.id.tv_clean_history_wechat)) {
            vm.share(2)
        } else if (v == findViewById<TextView>(R.id.tv_clean_history_friends)) {
            vm.share(4)
        } else if (v == findViewById<TextView>(R.id.tv_clean_history_blog)) {
            vm.share(0)
        } else if (v == findViewById<TextView>(R.id.tv_clean_history_save)) {
            vm.saveToLocal(this, 6)
        }
    }

    /**
     * onRestart fires only when the user comes back from another screen, such as a share target
     * app, and not on first launch.
     */
    override fun onRestart() {
        super.onRestart()
        // 回到这个页面时关闭loading
        dismissLoading()
    }
}
