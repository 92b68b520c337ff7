/*
 * Drives the home screen against fixture answers: slider images, the dashboard fetched on open,
 * the refresh request, the status flags that hide or block controls, button and drawer targets,
 * and logout. Each test starts the activity through ServerTest and settles pending calls. It then
 * reads views, stored preferences, recorded request bodies or the next started intent.
 */
package com.e.SamratMatka

import android.content.Intent
import android.view.View

import com.google.android.material.navigation.NavigationView

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class HomeTest : ServerTest() {
    /**
     * Returns the class name of the next started activity, or null when none was started since the
     * last check.
     */
    private fun opened(main: MainActivity) = started(main)?.component?.className

    @Test
    fun sliderShowsTheServersImages() {
        signIn()
        answer("apigetsliderimages", """{"status":"true","sliderdata":[
            {"slider_image":"http://img.test/1.png"},{"slider_image":"http://img.test/2.png"}]}""")
        // The dashboard answer is set too, since the home screen requests both on start.
        answer("apigetdashboard", dashboard())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // Images are kept in the answer's order.
        assertEquals(listOf("http://img.test/1.png", "http://img.test/2.png"), main.imagelist)
    }

    @Test
    fun dashboardFillsTheHomeScreenOnResume() {
        val main = openHome(dashboard(listOf(game("1"), game("2"))))
        for (control in listOf(main.btnstarline, main.walletimagg, main.transferimage, main.withdimage, main.fundsimage))
            assertEquals(View.VISIBLE, control.visibility)
        // The dashboard's wallet_amt of 750 appears in the "You have ... Points." text.
        assertEquals("You have 750 Points.", main.tvwallet.text.toString())
        assertEquals(2, main.recyclerView.adapter!!.itemCount)
        // The dashboard request carries the stored user_id of 7 that signIn saved.
        assertTrue(bodies["apigetdashboard"]!![0].contains("\"user_id\":\"7\""))
        // The answer's mobile_no and app_link are stored, and the share, rate, chat and dial
        // clicks later use them.
        assertEquals("9111111111", prefs().getString("whatappnumber", null))
        assertEquals("http://app.test/", prefs().getString("app_link", null))
    }

    @Test
    fun dashboardStatusesRuleTheHomeScreen() {
        // Betting off hides these controls entirely (GONE), not just their contents.
        var main = openHome(dashboard(listOf(game("1")), "betting_status" to "0"))
        for (control in listOf(main.btnstarline, main.addkatext, main.tvwallet, main.walletll, main.tvbidhistory, main.transferimage))
            assertEquals(View.GONE, control.visibility)

        // A flag of "0" makes its button start nothing, while the other button, set to "1", still
        // opens its screen.
        main = openHome(dashboard(listOf(game("1")), "transfer_point_status" to "0", "withdraw_status" to "1"))
        main.transferimage.performClick()
        assertNull(opened(main))
        main.withdimage.performClick()
        assertEquals(Withdrawfund::class.java.name, opened(main))

        main = openHome(dashboard(listOf(game("1")), "transfer_point_status" to "1", "withdraw_status" to "0"))
        main.withdimage.performClick()
        assertNull(opened(main))
        main.transferimage.performClick()
        assertEquals(transferpoints::class.java.name, opened(main))

        // Turning maintenance on opens the maintenance screen and finishes home.
        main = openHome(dashboard(listOf(game("1")), "maintainence_msg_status" to "1"))
        assertEquals(maintenancescreen::class.java.name, opened(main))
        assertTrue(main.isFinishing)

        // An account_block_status of "0" clears the stored user_id and sends the user back to
        // login.
        main = openHome(dashboard(listOf(game("1")), "account_block_status" to "0"))
        assertNull(prefs().getString("user_id", null))
        assertEquals(login::class.java.name, opened(main))
        assertTrue(main.isFinishing)

        // A 500 answer still dismisses the wait dialog and shows the server error toast.
        main = openHome("{}", 500)
        assertFalse(main.pDialog.isShowing)
        assertEquals("Internal server error", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Builds a refresh answer with one game and a result object; user_minimum_version is the only
     * field that varies, checked against user_current_version "1.0".
     */
    private fun gamedata(minimumVersion: String) = JSONObject().put("status", "true").put("msg", "")
        .put("gamedata", JSONArray().put(JSONObject().put("game_id", "9").put("game_title", "Night")
            .put("open_result", "123-6").put("close_result", "").put("active_status", "1").put("timer_status", "1")
            .put("current_game_status", "Running").put("open_time", "20:00").put("close_time", "22:00")
            .put("chart_url", "http://charts.test/9")))
        .put("result", JSONObject().put("user_name", "Ravi").put("wallet_amt", "900").put("player_id", "p-1")
            .put("mobile", "9000000001").put("countdown", "1").put("blockstatus", "1").put("maintenancestatus", "1")
            .put("transfer_point_status", "1").put("app_maintainence_msg", "").put("link", "http://app.test/update")
            .put("link_btn_text", "Update").put("action_type", "Update").put("messagebtn", "")
            .put("action_btn_text", "Later").put("app_date", "2026-12-15").put("pop_status", "active")
            .put("user_current_version", "1.0").put("user_minimum_version", minimumVersion)).toString()

    @Test
    fun refreshReloadsTheGamesAndShowsThePopupUnlessTheAppIsNewer() {
        val main = openHome(dashboard(listOf(game("1"), game("2"))))
        // With minimum version "1.0", equal to the current "1.0", the popup starts; "2.0" also
        // starts it, and "0.5" starts nothing.
        answer("apigetdashboarddata", gamedata("1.0"))
        pullToRefresh(main.mSwipeRefreshLayout)
        // The refresh replaces the two dashboard games with the single gamedata row.
        assertEquals(1, main.recyclerView.adapter!!.itemCount)
        assertEquals("Welcome Ravi", main.tvusername.text.toString())
        // After a refresh the wallet text switches to the rupee format, using the result's
        // wallet_amt.
        assertEquals("₹ 900", main.tvwallet.text.toString())
        val popup = started(main)!!
        assertEquals(exitactivity::class.java.name, popup.component!!.className)
        assertEquals("Update", popup.getStringExtra("link_btn_text"))

        answer("apigetdashboarddata", gamedata("2.0"))
        pullToRefresh(main.mSwipeRefreshLayout)
        assertEquals(exitactivity::class.java.name, opened(main))

        answer("apigetdashboarddata", gamedata("0.5"))
        pullToRefresh(main.mSwipeRefreshLayout)
        assertNull(opened(main))
        assertEquals(1, main.recyclerView.adapter!!.itemCount)
        // The third refresh body carries the player_id from the earlier refresh answers.
        assertTrue(bodies["apigetdashboarddata"]!![2].contains("\"player_id\":\"p-1\""))
    }

    @Test
    fun buttonsAndDrawerItemsOpenTheirScreens() {
        val main = openHome()
        val header = main.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // Each view is paired with the activity class its click must start, and the loop consumes
        // one started intent per click.
        val screens = listOf(
            main.fundsimage to AddFunds::class.java, main.addkaimge to AddFunds::class.java,
            main.addkatext to AddFunds::class.java, main.walletll to Wallet::class.java,
            main.findViewById<View>(R.id.wallettext) to Wallet::class.java, main.btnstarline to starline::class.java,
            main.winrelay to WinningHistory::class.java, main.tvmyprofile to Profile::class.java,
            main.lvcontactus to contactus::class.java, main.tvrates to Gamerates::class.java,
            main.tvchangepssword to changepasswordinapp::class.java, main.tvplay to howtoplay::class.java,
            header.findViewById<View>(R.id.tvHistory) to Bidhistory::class.java)
        for ((view, screen) in screens) {
            view.performClick()
            val intent = started(main)!!
            assertEquals(screen.name, intent.component!!.className)
            // Bid history is the only target checked for an extra: "back" set to "1".
            if (screen == Bidhistory::class.java) assertEquals("1", intent.getStringExtra("back"))
        }

        // Share sends the dashboard's share_msg as plain text.
        main.tvshare.performClick()
        val share = started(main)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals("Play now", share.getStringExtra(Intent.EXTRA_TEXT))
        // Rate opens the stored app_link, and the next two clicks build a chat URL and a dial URI
        // from the stored mobile_no.
        main.tvratespp.performClick()
        assertEquals("http://app.test/", started(main)!!.dataString)
        main.lvwhatsapp.performClick()
        assertEquals("https://api.whatsapp.com/send?phone=9111111111", started(main)!!.dataString)
        main.lvcallme.performClick()
        val call = started(main)!!
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:9111111111", call.dataString)
    }

    @Test
    fun logoutAsksThenClearsTheSessionAndOpensLogin() {
        val main = openHome()
        // Logout first shows a confirm dialog; its no button closes it and leaves the session
        // intact.
        main.tvlogout.performClick()
        val first = ShadowDialog.getLatestDialog()
        first.findViewById<View>(R.id.no).performClick()
        assertFalse(first.isShowing)
        assertNotNull(prefs().getString("user_id", null))

        main.tvlogout.performClick()
        // The yes button clears user_id, starts login and finishes home.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        assertNull(prefs().getString("user_id", null))
        assertEquals(login::class.java.name, opened(main))
        assertTrue(main.isFinishing)
    }
}
