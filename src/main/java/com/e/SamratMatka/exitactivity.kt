/*
 * Builds a two-button popup entirely from intent extras, with no fallback text; the home screen
 * starts it after a refresh answer. The link button hands the link to whatever app handles a view
 * intent. The other button only finishes this activity, returning to the screen beneath.
 */
package com.e.SamratMatka

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

/**
 * The server's popup: one button opens the "link" extra, the other closes the popup. Their labels
 * are the "link_btn_text" and "action_btn_text" extras.
 */
class exitactivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exit)
        val linkbtn: Button = findViewById(R.id.linkbtn)
        val actionbtn: Button = findViewById(R.id.actionbtn)
        linkbtn.text = intent.getStringExtra("link_btn_text")
        actionbtn.text = intent.getStringExtra("action_btn_text")
        linkbtn.setOnClickListener {
            // The extra is read on each click rather than stored at creation.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("link"))))
        }
        actionbtn.setOnClickListener { finish() }
    }
}
