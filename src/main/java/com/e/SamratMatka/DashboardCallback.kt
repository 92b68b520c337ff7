/*
 * Handles the Retrofit reply to the dashboard request by copying the server's JSON fields onto the
 * public fields and views of the MainActivity it was built with. A successful response is reparsed
 * with org.json. Its status flags then decide which buttons get working click handlers, whether
 * the stored session is cleared and the login screen opened, and whether the maintenance screen
 * replaces the activity. Several values are also written to the MyPrf shared preferences. When
 * status is "true", the result array fills the activity's shared homeModel list and is bound to
 * the recycler view through a new adapter. HTTP errors and network failures only dismiss the
 * progress dialog and show a toast.
 */
package com.e.SamratMatka

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast

import com.e.SamratMatka.Adapters.HomeRecyclerAdapter
import com.e.SamratMatka.Models.ResultHome
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the activity so each callback can write its fields and views directly. On Android,
 * Retrofit delivers these callbacks on the main thread by default, which is what allows views to
 * be changed here.
 */
class DashboardCallback(private val activity: MainActivity) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // The handling below runs only for a 2xx response; an error code closes the dialog with a
        // toast.
        if (response.isSuccessful) {
            activity.pDialog.dismiss()

            // These five views are made visible on every success, but the betting_status branch
            // further down may hide them again.
            activity.btnstarline.visibility = View.VISIBLE
            activity.walletimagg.visibility = View.VISIBLE
            activity.transferimage.visibility = View.VISIBLE
            activity.withdimage.visibility = View.VISIBLE
            activity.fundsimage.visibility = View.VISIBLE

            // The Gson body is turned back into text and parsed again with org.json. A null body
            // makes the !! throw, and each getString below throws JSONException if its key is
            // absent.
            val obj = JSONObject(response.body()!!.toString())
            Log.e("ttttt", obj.toString())

            activity.withdrawstatus = obj.getString("withdraw_status")
            activity.maintenacestatus = obj.getString("maintainence_msg_status")
            activity.app_maintainence_msg = obj.getString("app_maintainence_msg")
            activity.share_msg = obj.getString("share_msg")
            activity.wallet_amt = obj.getString("wallet_amt")
            activity.mobile_no = obj.getString("mobile_no")
            activity.rvstatus = obj.getString("betting_status")
            activity.transfer_point_status = obj.getString("transfer_point_status")
            activity.accountblockstatus = obj.getString("account_block_status")

            // A flag of "0" installs an empty listener that replaces any earlier one, so taps do
            // nothing. Any other value, such as "1", makes the tap open the transfer screen.
            if (activity.transfer_point_status == "0") {
                activity.transferimage.setOnClickListener {}
            } else {
                activity.transferimage.setOnClickListener {
                    val intent = Intent(activity, transferpoints::class.java)
                    activity.startActivity(intent)
                }
            }

            // Withdrawals follow the same rule as transfers: "0" disables the tap, and any other
            // value opens the withdraw screen.
            if (activity.withdrawstatus == "0") {
                activity.withdimage.setOnClickListener {}
            } else {
                activity.withdimage.setOnClickListener {
                    val intent = Intent(activity, Withdrawfund::class.java)
                    activity.startActivity(intent)
                }
            }

            // A block status of "0" removes the stored user id and mobile with a synchronous
            // commit, opens login and finishes this activity. There is no return, so the steps
            // below still run on the finishing activity.
            if (activity.accountblockstatus == "0") {
                activity.getSharedPreferences("MyPrf", Context.MODE_PRIVATE).edit().apply {
                    remove("user_id")
                    remove("mobile")
                    commit()
                }
                val intent = Intent(activity, login::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(intent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout)
                }
                activity.finish()
            }

            // These keys are rewritten on every success, so other screens reading MyPrf see the
            // latest wallet amount and flags.
            activity.getSharedPreferences("MyPrf", Context.MODE_PRIVATE).edit().apply {
                putString("withdrawstatus", activity.withdrawstatus)
                putString("wallet_amt", activity.wallet_amt)
                putString("whatappnumber", activity.mobile_no)
                putString("maintenancemsg", activity.app_maintainence_msg)
                putString("transfer_point_status", activity.transfer_point_status)
                putString("share_msg", activity.share_msg)
                apply()
                commit()
            }

            // Only a maintenance status of "1" swaps the dashboard for the maintenance screen.
            if (activity.maintenacestatus == "1") {
                val intent = Intent(activity, maintenancescreen::class.java)
                activity.startActivity(intent)
                activity.finish()
            }

            // With a wallet_amt of "250", this reads "You have 250 Points."
            activity.tvwallet.text = "You have ${activity.wallet_amt} Points."

            // A betting_status of "0" hides every betting-related view, including those made
            // visible above. Any other value shows only the add-funds and wallet views and leaves
            // the rest as they are.
            if (activity.rvstatus == "0") {
                activity.addkaimge.visibility = View.GONE
                activity.addkatext.visibility = View.GONE
                activity.tvwallet.visibility = View.GONE
                activity.walletimagg.visibility = View.GONE
                activity.btnstarline.visibility = View.GONE
                activity.walletll.visibility = View.GONE
                activity.winrelay.visibility = View.GONE
                activity.tvbidhistory.visibility = View.GONE
                activity.imgHistory.visibility = View.GONE
                activity.tvrates.visibility = View.GONE
                activity.tvplay.visibility = View.GONE
                activity.imgRates.visibility = View.GONE
                activity.imgPlay.visibility = View.GONE
                activity.transferimage.visibility = View.GONE
                activity.fundsimage.visibility = View.GONE
                activity.withdimage.visibility = View.GONE
            } else {
                activity.addkaimge.visibility = View.VISIBLE
                activity.addkatext.visibility = View.VISIBLE
                activity.tvwallet.visibility = View.VISIBLE
                activity.walletimagg.visibility = View.VISIBLE
            }

            // The pull-to-refresh spinner stops whether or not the list below gets reloaded.
            activity.mSwipeRefreshLayout.isRefreshing = false
            activity.pDialog.dismiss()

            // Only a status of exactly "true" loads the version and popup fields and the game
            // list. Otherwise the list already on screen stays.
            if (obj.getString("status").equals("true")) {
                activity.app_link = obj.getString("app_link")
                activity.user_current_version = obj.getString("user_current_version")
                activity.user_minimum_version = obj.getString("user_minimum_version")
                activity.pop_status = obj.getString("pop_status")
                activity.messagebtn = obj.getString("message")
                activity.link = obj.getString("link")
                activity.link_btn_text = obj.getString("link_btn_text")
                activity.action_type = obj.getString("action_type")
                activity.action_btn_text = obj.getString("action_btn_text")
                activity.app_date = obj.getString("app_date")

                val editor = activity.getSharedPreferences("MyPrf", Context.MODE_PRIVATE).edit().apply {
                    putString("app_link", activity.app_link)
                    putString("maintenancemsg", activity.app_maintainence_msg)
                    apply()
                    commit()
                }
                Log.e("mmaa", editor.toString())

                // countdown is switched from "0" to "1" at most once, in both the activity and the
                // preferences, so later responses leave it alone.
                if (activity.countdown.equals("0")) {
                    activity.getSharedPreferences("MyPrf", Context.MODE_PRIVATE).edit().apply {
                        putString("countdown", "1")
                        apply()
                        commit()
                    }
                    activity.countdown = "1"
                }

                // Loading result
                val jsonArray = obj.getJSONArray("result")
                // Rows left by a response to an overlapping request are dropped first.
                activity.homeModel.clear()
                // Each element becomes one ResultHome, with msg_status read as an int and every
                // other field as a string. An empty array leaves the list empty.
                for (i in 0 until jsonArray.length()) {
                    val `object` = jsonArray.getJSONObject(i)
                    activity.homeModel.add(ResultHome(
                        `object`.getString("close_result"),
                        `object`.getString("close_time"),
                        `object`.getString("game_id"),
                        `object`.getString("game_name"),
                        `object`.getString("game_name_hindi"),
                        `object`.getString("game_name_letter"),
                        `object`.getString("msg"),
                        `object`.getInt("msg_status"),
                        `object`.getString("open_result"),
                        `object`.getString("open_time"),
                        `object`.getString("open_time_sort"),
                        `object`.getString("web_chart_url")
                    ))
                }

                // A new adapter is built on each response around the same homeModel list. rvstatus
                // was set from betting_status above, so the !! holds here.
                val adapter = HomeRecyclerAdapter(activity, activity.homeModel, activity.rvstatus!!)
                activity.recyclerView.adapter = adapter
                // The listener body is empty, so item clicks reported through it change nothing in
                // this class.
                adapter.setItemClickListener(object : HomeRecyclerAdapter.ItemClickListener {
                    override fun onItemClick(view: View?, category_id: String, gamename: String) {
                    }
                })
            }
        } else if (response.code() == 500) {
            // A 500 code gets its own message, and every other non-2xx code gets the generic one
            // below.
            activity.pDialog.dismiss()
            Toast.makeText(activity, "Internal server error", Toast.LENGTH_SHORT).show()
        } else {
            activity.pDialog.dismiss()
            Toast.makeText(activity, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs when no HTTP response arrives, such as on a network error. The throwable's message is
     * shown as it is.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        activity.pDialog.dismiss()
        Toast.makeText(activity, t.message, Toast.LENGTH_SHORT).show()
    }
}
