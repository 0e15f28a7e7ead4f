/*
 * Shows the about screen, where tapping the user-protocol or privacy-policy entry asks the view
 * model to load that document and, once loaded, opens it in the shared web-page activity. A tap
 * only starts the load. The observers registered in initLiveData do the navigation when the
 * matching LiveData emits. The user-protocol observer opens entries of type 1 and the privacy
 * observer opens entries of type 2, each under its own fixed title string.
 */
package com.velrivik.tsmart.user.ui.personalcenter

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.velrivik.base.BaseActivity
import com.velrivik.base.CommonWebPageActivity
import com.velrivik.base.constant.Constant
import com.velrivik.tsmart.cloud.entity.ProtocolDetailEntity
import com.velrivik.tsmart.user.R
import com.velrivik.tsmart.user.vm.AboutViewModel

class ActivityAbout: BaseActivity<androidx.viewbinding.ViewBinding, AboutViewModel>() {

    override fun getCenterLayoutId(): Int = R.layout.user_activity_about

    override fun initUi() {
        mTitleBar.setTitleText(R.string.user_personal_about)
    }

    override fun initData() {
        // nothing to do
    }

    override fun initLiveData() {
        findViewById<TextView>(R.id.tv_user_protocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener(this)
        //User protocol
        vm.userProtocolLiveData.observe(this, object : Observer<List<ProtocolDetailEntity>> {
            override fun onChanged(data: List<ProtocolDetailEntity>?) {
                // Each matching entry launches its own page, so a list holding two type-1 entries
                // opens two web pages, while a null list or one without type 1 opens nothing.
                data?.forEach {
                    if (it.type == 1) {
                        toH5Page(it.url, R.string.user_login_top_title_hint_protocol_h5_title)
                    }
                }
            }

        })

        //Privacy policy
        vm.privacyPolicyLiveData.observe(this, object : Observer<List<ProtocolDetailEntity>> {
            override fun onChanged(data: List<ProtocolDetailEntity>?) {
                data?.forEach {
                    if (it.type == 2) {
                        toH5Page(it.url, R.string.user_login_top_title_hint_privacy_h5_title)
                    }
                }
            }

        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.tv_user_protocol -> {
                vm.getUserProtocol()
            }
            R.id.tv_privacy_policy -> {
                vm.getPrivacyPolicy()
            }
        }
    }

    /**
     * Resolves the title from its string resource id and passes it with the possibly null url as
     * extras under the Constant keys read by the web-page activity.
     */
    private fun toH5Page(url: String?, title: Int) {
        val intent = Intent(this, CommonWebPageActivity::class.java)
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_TITLE, resources.getString(title))
        intent.putExtra(Constant.KEY_FOR_WEB_PAGE_URL, url)
        startActivity(intent)
    }

}
