/*
 * Title bar views are bound before the base setup runs, then the page loads in a WebView that
 * keeps link navigation inside itself.
 */
package com.renbedex.app.ui.activity

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.renbedex.app.R
import com.renbedex.app.ui.base.BaseTitleActivity

/**
 * Shows the "title" extra in the title bar and loads the "url" extra; back closes it.
 */
class WebViewActivity : BaseTitleActivity() {

    override fun initView() {
        setContentView(R.layout.activity_web_view)
        titleContent = findViewById<View>(R.id.titleContent) as TextView
        titleLeft = findViewById<View>(R.id.titleLeft) as ImageView
        // titleContent and titleLeft are assigned first because super.initView fills the title and
        // wires the back click on them.
        super.initView()
        val webView = findViewById<View>(R.id.webView) as WebView
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun getContent(): String = intent.getStringExtra("title") ?: ""
}
