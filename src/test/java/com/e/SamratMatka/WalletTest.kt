/*
 * Robolectric tests of the Wallet activity on ServerTest helpers: each case signs in, gives answer
 * a JSON body (and sometimes an HTTP status) for the balance and history calls, opens the screen
 * and settles before checking views, toasts, snackbars and started activities.
 */
package com.e.SamratMatka

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WalletTest : ServerTest() {
    /**
     * One history entry with every value a string; tx_request_number is "TX" plus the id.
     */
    private fun row(id: String, amount: String, note: String, date: String) =
        """{"transaction_id":"$id","amount":"$amount","transaction_type":"1","transaction_note":"$note",
           "transfer_note":"","amount_status":"1","insert_date":"$date","tx_request_number":"TX$id"}"""

    @Test
    fun showsTheBalanceAndTheHistoryRowsOfTheStoredUser() {
        signIn("7")
        answer("apiuserwalletbalance", """{"status":"true","wallet_amt":"750","transfer_point_status":"1"}""")
        answer("apiwallettransactionhistory", """{"status":"true","transaction_history":[
            ${row("1", "500", "Added by admin", "01 Dec 2026")},${row("2", "250", "Winning", "02 Dec 2026")}]}""")

        val wallet = Robolectric.buildActivity(Wallet::class.java).setup().get()
        settle()

        assertEquals("750", wallet.tvbalance.text.toString())
        // The balance request must carry the id given to signIn.
        assertTrue(bodies["apiuserwalletbalance"]!![0].contains("\"user_id\":\"7\""))
        val list = wallet.rvtransaction
        // A RecyclerView makes view holders only once laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        assertEquals(2, list.adapter!!.itemCount)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Winning", second.findViewById<TextView>(R.id.tvnote).text.toString())
        // Amounts get a rupee sign and a space: "250" shows as "₹ 250".
        assertEquals("₹ 250", second.findViewById<TextView>(R.id.tvamount).text.toString())

        pullToRefresh(wallet.mSwipeRefreshLayout)
        // Still two rows after a refresh, so reloading must replace the rows, not append to them.
        assertEquals(2, list.adapter!!.itemCount)
    }

    private fun openWallet() = Robolectric.buildActivity(Wallet::class.java).setup().get().also { settle() }

    @Test
    fun buttonsFollowTheWithdrawAndTransferRights() {
        signIn()
        // Withdraw is off through the stored withdrawstatus, and transfer through
        // transfer_point_status in the reply.
        prefs().edit().putString("withdrawstatus", "0").commit()
        answer("apiuserwalletbalance", """{"status":"true","wallet_amt":"750","transfer_point_status":"0"}""")
        answer("apiwallettransactionhistory", """{"status":"true","transaction_history":[]}""")
        val wallet = openWallet()
        wallet.withdrawfundsbtn.performClick()
        assertEquals("You can only Withdraw in Given Time", ShadowToast.getTextOfLatestToast())
        wallet.transferbtn.performClick()
        assertEquals("You are not aouthorised to transfer points, Please Contact to Admin", ShadowToast.getTextOfLatestToast())
        // Checked before Add Funds, so null means neither refused button started an activity.
        assertNull(started(wallet))
        wallet.addfundsbtn.performClick()
        assertEquals(AddFunds::class.java.name, started(wallet)!!.component!!.className)
        wallet.imgback.performClick()
        assertTrue(wallet.isFinishing)
    }

    @Test
    fun serverRefusalsErrorsAndNoNetworkAreShown() {
        signIn()
        answer("apiuserwalletbalance", """{"status":"false","msg":"Unknown user"}""")
        answer("apiwallettransactionhistory", """{"status":"false","msg":"Unknown user"}""")
        assertEquals("Unknown user", snackbarText(openWallet()))

        // HTTP 500 with an empty object must give the server error toast.
        answer("apiuserwalletbalance", "{}", 500)
        answer("apiwallettransactionhistory", "{}", 500)
        openWallet()
        assertEquals("Internal server error", ShadowToast.getTextOfLatestToast())

        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // From here on the app sees no active network; this case comes last because the shadow
        // keeps it off.
        connectivity.setActiveNetworkInfo(null)
        assertEquals("No Internet Connection", snackbarText(openWallet()))
    }
}
