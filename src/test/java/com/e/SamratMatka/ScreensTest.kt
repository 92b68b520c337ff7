/*
 * Opens each simple screen directly with the extras or preferences it reads, then checks that it
 * shows them: the chart WebView, the game title, the maintenance text and the popup's two buttons.
 */
package com.e.SamratMatka

import android.content.Intent
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ScreensTest : ServerTest() {
    private fun <T : android.app.Activity> open(screen: Class<T>, intent: Intent = Intent()) =
        Robolectric.buildActivity(screen, intent).setup().get()

    @Test
    fun openedScreensShowWhatTheyAreGiven() {
        val chart = open(webview::class.java, Intent().putExtra("charturl", "http://charts.test/9"))
        // The WebView has no id, so it is taken as the first child of the content frame.
        val web = chart.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("http://charts.test/9", shadowOf(web).lastLoadedUrl)

        assertEquals("Night", open(Games::class.java, Intent().putExtra("title", "Night")).title)

        // The message is stored before the screen opens, since onCreate reads it only once.
        prefs().edit().putString("maintenancemsg", "Back at noon").commit()
        assertEquals("Back at noon", open(maintenancescreen::class.java).findViewById<TextView>(R.id.tvmaintenance).text.toString())

        val popup = open(exitactivity::class.java, Intent().putExtra("link", "http://app.test/update")
            .putExtra("link_btn_text", "Update").putExtra("action_btn_text", "Later"))
        val link = popup.findViewById<Button>(R.id.linkbtn)
        assertEquals("Update", link.text.toString())
        link.performClick()
        // The link button's intent carries the link as its data.
        assertEquals("http://app.test/update", started(popup)!!.dataString)
        val action = popup.findViewById<Button>(R.id.actionbtn)
        assertEquals("Later", action.text.toString())
        action.performClick()
        // The action button only finishes the popup.
        assertTrue(popup.isFinishing)
    }
}
