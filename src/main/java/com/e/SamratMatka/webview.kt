/*
 * Creates a bare WebView as the whole content and loads the chart address from the intent; a
 * missing extra loads an empty string.
 */
package com.e.SamratMatka

import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

/** Shows a game's chart page, given as the "charturl" extra. */
class webview : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        setContentView(web)
        web.loadUrl(intent.getStringExtra("charturl") ?: "")
    }
}
