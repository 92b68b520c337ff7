package com.e.SamratMatka

import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class WalletTest : ServerTest() {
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
        assertTrue(bodies["apiuserwalletbalance"]!![0].contains("\"user_id\":\"7\""))
        val list = wallet.rvtransaction
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        assertEquals(2, list.adapter!!.itemCount)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Winning", second.findViewById<TextView>(R.id.tvnote).text.toString())
        assertEquals("₹ 250", second.findViewById<TextView>(R.id.tvamount).text.toString())
    }
}
