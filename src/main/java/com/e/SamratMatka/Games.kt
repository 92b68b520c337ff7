/*
 * Sets the activity title from the launching intent and does nothing else; with no "title" extra
 * the title is null.
 */
package com.e.SamratMatka

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/** A game's screen, titled with the "title" extra. */
class Games : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
    }
}
