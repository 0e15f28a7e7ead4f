/*
 * Shows a web page in a WebView, taking the title, URL and a title-bar flag from the launching
 * intent in initData. initData also creates the WebViewUtils helper. initLiveData hands that
 * helper the WebView, the error layout, the URL and a progress listener; if webViewUtils is still
 * null there, the safe call does nothing and no page is set up. The back key steps back through
 * WebView history only in the cases onKeyDown allows, and onDestroy detaches and tears down the
 * WebView.
 */
package com.velrivik.base

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebBackForwardList
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velrivik.base.constant.Constant
import com.velrivik.base.utils.WebViewUtils

@Route(path = "/base/CommonWebPageActivity")
class CommonWebPageActivity : BaseActivity<androidx.viewbinding.ViewBinding, BaseViewModel>() {

    private var title: String = ""
    private var url: String = ""
    private var titleHint = false
    private var webViewUtils: WebViewUtils? = null

    override fun getCenterLayoutId(): Int {
        return R.layout.activity_for_common_web_page
    }

    override fun initData() {
        if (intent != null) {
            title = intent.getStringExtra(Constant.KEY_FOR_WEB_PAGE_TITLE) ?: ""
            url = intent.getStringExtra(Constant.KEY_FOR_WEB_PAGE_URL) ?: ""
            titleHint = intent.getBooleanExtra(Constant.KEY_FOR_WEB_PAGE_TITLE_HINT, false)
        }
        // A true titleHint hides the title bar. A missing extra defaults to false, so the bar
        // stays visible.
        setTitleBarVisibility(if (titleHint) View.GONE else View.VISIBLE)
        // An empty or missing title leaves the layout's own tv_title text in place.
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.tv_title).text = title
        }
        webViewUtils = WebViewUtils(this)
    }

    override fun initUi() {}

    override fun onBackPressed() {
        // The caller gets RESULT_OK whenever back leaves the screen through this method.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onDestroy() {
        val webView: WebView = findViewById<WebView>(R.id.wv_h5_content)
        // The WebView is removed from its parent before it is cleared and destroyed.
        val parent: ViewParent? = webView.parent
        if (parent is ViewGroup) {
            parent.removeView(webView)
        }
        webView.clearHistory()
        webView.clearCache(true)
        webView.loadUrl("about:blank")
        // pauseTimers acts on all WebViews in the process, not only this one.
        webView.pauseTimers()
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val curBack: WebBackForwardList = findViewById<WebView>(R.id.wv_h5_content).copyBackForwardList()
        // currentItem is null when the history is empty, and then back is never consumed here.
        val curUrl: String? = curBack.currentItem?.originalUrl
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (findViewById<WebView>(R.id.wv_h5_content).canGoBack()) {
                    // While the error layout is visible, back skips web history and goes to the
                    // activity.
                    if (findViewById<LinearLayout>(R.id.ll_web_loading_error).visibility == View.VISIBLE) {
                        return super.onKeyDown(keyCode, event)
                    } else {
                        if (curUrl != null) {
                            // With url "A", a current page "B" and history to go back to, the
                            // WebView goes back and the key is consumed. On "A" itself, the key
                            // falls through to super.
                            if (curUrl != url) {
                                findViewById<WebView>(R.id.wv_h5_content).goBack()
                                return true
                            }
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initLiveData() {
        webViewUtils?.setWebView(findViewById<WebView>(R.id.wv_h5_content), findViewById<LinearLayout>(R.id.ll_web_loading_error), url, object : WebViewUtils.LoadWebProgressListener{

            override fun onPageLoadFinish(progress: Int) {
                // Progress 40 sets the bar to 40 and shows it; 100 or more hides it.
                if (progress >= 100) {
                    findViewById<ProgressBar>(R.id.pb_web_loading_progress).visibility = View.GONE
                } else {
                    findViewById<ProgressBar>(R.id.pb_web_loading_progress).progress = progress
                    findViewById<ProgressBar>(R.id.pb_web_loading_progress).visibility = View.VISIBLE
                }
            }

        })
    }

}
