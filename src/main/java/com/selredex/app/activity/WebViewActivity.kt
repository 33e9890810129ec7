/*
 * Fills the screen with one WebView that has JavaScript on and passes each offered download to the
 * system DownloadManager. The file name comes from URLUtil.guessFileName, using the link, the
 * content-disposition header and the MIME type. The target is the app-specific downloads folder
 * that HistoryDownloadActivity lists. Callers go through actionStart with a bundle holding the
 * page under "URL".
 */
package com.selredex.app.activity

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** Shows the page at the extra "URL"; a file that it offers is saved into the app's downloads folder. */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps clicked links loading inside this WebView rather than in a
        // browser.
        webView.webViewClient = WebViewClient()
        webView.setDownloadListener { url, _, contentDisposition, mimetype, _ ->
            val request = DownloadManager.Request(Uri.parse(url)).setDestinationInExternalFilesDir(
                this, Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype)
            )
            (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        }
        // The "URL" extra must be present; without it the !! throws before anything loads.
        webView.loadUrl(intent.getStringExtra("URL")!!)
    }

    companion object {
        fun actionStart(activity: Activity, bundle: Bundle) {
            activity.startActivity(Intent(activity, WebViewActivity::class.java).putExtras(bundle))
        }
    }
}
