/*
 * Shows one guide document. The title and the HTML body come from the "title" and "body" intent
 * extras, falling back to an empty string when absent. The body's paragraphs get a word-break
 * style, and the result is loaded into a WebView as data, with JavaScript enabled.
 */
package com.velrivik.userlib.ui.mine.guidedoc

import android.util.Log
import com.velrivik.base.BaseActivity
import com.velrivik.base.BaseViewModel
import com.velrivik.userlib.R
import com.velrivik.userlib.databinding.ActivityShowHtmlPageBinding

/**
 * 指南详情
 */
class GuideDocDetailsActivity : BaseActivity<ActivityShowHtmlPageBinding, BaseViewModel>(){
    override fun initViewBinding(): ActivityShowHtmlPageBinding {
        return ActivityShowHtmlPageBinding.inflate(layoutInflater)
    }

    override fun initUi() {
        showLeft(R.drawable.login_back_icon_black)
        val title = intent.getStringExtra("title")?:""
        val body = intent.getStringExtra("body")?:""
        showTitle(title)

        Log.i("BodyLog","body == "+addBreak(body))
        getViewBinding().webView.settings.javaScriptEnabled=true
        //将 "@" 和 "#" 转义为 HTML 实体后再加载
      val realhtml = addBreak(body).replace("%", "%25").replace("@", "&commat;").replace("#","&num;")
      getViewBinding().webView.loadData(realhtml,"text/html","UTF-8");
    }

    override fun initLiveData() {
    }

    /**
     * 处理标签
     */
    private fun addBreak(data: String): String {
        var realData=data
        // Only bodies longer than 7 characters that contain both <p> and </p> are rewritten. For
        // example, "<p>a</p>" (8 characters) gains the break-all style. Tags that carry
        // attributes, such as <p class=x>, are not matched.
        if (data.length>7){
            if (data.contains("<p>")&&data.contains("</p>")){
               realData= data.replace("<p>", "<p style=\"word-break:break-all\">")
            }
        }
       return realData
    }
}
