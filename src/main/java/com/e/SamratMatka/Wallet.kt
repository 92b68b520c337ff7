/*
 * Shows the signed-in user's wallet balance and transaction history, and sends the user to the
 * add-funds, withdraw or transfer screens. onCreate reads the user id and withdraw status from the
 * "MyPrf" preferences, then fires two independent Retrofit calls, apiuserwalletbalance and
 * apiwallettransactionhistory, each posting the app key and user id as a JSON body. The balance
 * reply fills the balance text and decides what the transfer button does, while the history reply
 * appends rows to noticeModel and attaches a fresh WalletAdapter. Swipe-to-refresh clears the list
 * and repeats both calls, and every callback switches the spinner off whether it succeeds or
 * fails.
 */
package com.e.SamratMatka

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.e.SamratMatka.Adapters.WalletAdapter
import com.e.SamratMatka.Models.WalletModel
import com.e.trustmatka.networkcall.AppUtils
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Wallet : AppCompatActivity() {


    lateinit var rvtransaction: RecyclerView
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var back: ImageView
    /**
     * Holds the transfer_point_status string from the latest successful balance reply; "0" makes
     * the transfer button show a refusal toast instead of opening the transfer screen.
     */
    var tferstatus: String = ""
    lateinit var img: ImageView
    var userid: String? = ""
    lateinit var mainrelay: RelativeLayout
    lateinit var addfundsbtn: TextView
    lateinit var tvdate: TextView
    lateinit var tvtitle: TextView
    var wallet_amt: String? = ""
    var min_withdrawal: String? = ""
    lateinit var withdrawfundsbtn: TextView
    lateinit var tvbalance: TextView
    lateinit var tvamount: TextView
    var amountstatus: String? = ""
    var transactionid1: String? = ""
    var mobile_no: String? = ""
    lateinit var withdrawpoints: TextView
    var transferstatus: String = ""
    var withdrawstat: String = ""
    lateinit var addicon: TextView
    lateinit var imgback: ImageView
    lateinit var textmin: TextView
    var amount: String? = ""
    lateinit var transferbtn: ImageView
    /**
     * Backing list for the transaction adapter, shared by the refresh listener, which empties it,
     * and the history callback, which appends to it.
     */
    val noticeModel = ArrayList<WalletModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        mainrelay = findViewById(R.id.mainrelay)
        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh)
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black)
        // The screen starts with the spinner off; only a user swipe turns it on.
        mSwipeRefreshLayout.isRefreshing = false
        rvtransaction = findViewById(R.id.rvtransaction)
        rvtransaction.setHasFixedSize(true)
        rvtransaction.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        imgback = findViewById(R.id.imgback)
        imgback.setOnClickListener {
            onBackPressed()
        }
        addfundsbtn = findViewById(R.id.addfundsbtn)
        withdrawfundsbtn = findViewById(R.id.withdrawfundsbtn)
        transferbtn = findViewById(R.id.transferbtn)
        addfundsbtn.setOnClickListener { startActivity(Intent(this@Wallet, AddFunds::class.java)) }
        tvbalance = findViewById(R.id.tvbalance)
        // withdrawpoints and addicon are found by the same ids as withdrawfundsbtn and
        // addfundsbtn, so they reference the same widgets.
        withdrawpoints = findViewById(R.id.withdrawfundsbtn)
        addicon = findViewById(R.id.addfundsbtn)
        val info: SharedPreferences = getSharedPreferences("MyPrf", Context.MODE_PRIVATE)
        userid = info.getString("user_id", null)
        // A missing key becomes the text "null" rather than null, so later string comparisons
        // never meet a null value.
        transferstatus = info.getString("transfer_point_status", null) ?: "null"
        withdrawstat = info.getString("withdrawstatus", null) ?: "null"

        Log.e("transactionid1", "          " + transactionid1 + "       " + amountstatus)

        // Only an exact "0" blocks withdrawal; a missing preference gives "null", which falls to
        // the else branch and opens Withdrawfund. The choice is fixed when the activity is
        // created, so a changed preference takes effect only on the next creation.
        if (withdrawstat == "0") {
            withdrawfundsbtn.setOnClickListener {
                Toast.makeText(this@Wallet, "You can only Withdraw in Given Time", Toast.LENGTH_SHORT).show()
            }
        } else {
            withdrawfundsbtn.setOnClickListener {
                startActivity(Intent(this@Wallet, Withdrawfund::class.java))
            }
        }
        mSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                apiuserwalletbalance()
                apiwallettransactionhistory()
                // Clearing after enqueueing still happens before the history rows arrive, because
                // Retrofit delivers Android callbacks on the main thread, which is busy in this
                // method until it returns. Without the clear, every refresh would append a second
                // copy of the history.
                noticeModel.clear()
                // Keeps the spinner on until a response or a failure turns it off.
                mSwipeRefreshLayout.isRefreshing = true
            }
        })
        // The first load runs without the spinner, so the callbacks turning it off have no visible
        // effect here.
        apiuserwalletbalance()
        apiwallettransactionhistory()

    }


    /**
     * Requests the current balance and transfer permission; the result is applied only inside the
     * asynchronous callback, so nothing in the caller may read wallet_amt right after this
     * returns.
     */
    fun apiuserwalletbalance() {
        if (AppUtils.isNetworkAvalilable(this)) {
            val `object` = JsonObject()
            `object`.addProperty("app_key", AppUtils.getApiKey())
            `object`.addProperty("user_id", userid)
            AppUtils.getService().apiuserwalletbalance(`object`).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // Stopping the spinner before any parsing means success, a refused status and
                    // HTTP errors all end the refresh.
                    mSwipeRefreshLayout.isRefreshing = false
                    if (response.isSuccessful) {
                        // The Gson tree is serialised and reparsed with org.json, whose getString
                        // throws JSONException when a key is absent.
                        val jsob = JSONObject(response.body()!!.toString())
                        val status = jsob.getString("status")
                        // org.json getString turns a JSON boolean true into the text "true", so
                        // the check passes whether the server sends true or "true".
                        if (status == "true") {
                            wallet_amt = jsob.getString("wallet_amt")
                            tferstatus = jsob.getString("transfer_point_status")

                            tvbalance.text = wallet_amt
                            // The listener is replaced on every successful reply, so the most
                            // recent status decides the button's behaviour.
                            if (tferstatus != "0"){
                                transferbtn.setOnClickListener {
                                    startActivity(Intent(this@Wallet, transferpoints::class.java))
                                }
                            }else
                                transferbtn.setOnClickListener {
                                    Toast.makeText(this@Wallet,"You are not aouthorised to transfer points, Please Contact to Admin",Toast.LENGTH_SHORT).show()
                                }
                        } else {
                            Snackbar.make(mainrelay, jsob.getString("msg"), Snackbar.LENGTH_SHORT).show()
                        }
                    } else {
                        // A 500 gets its own message; any other unsuccessful code, such as 404 or
                        // 401, shows the generic server message.
                        if (response.code() == 500) {
                            Toast.makeText(this@Wallet, "Internal server error", Toast.LENGTH_SHORT).show()
                        } else
                            Toast.makeText(this@Wallet, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    mSwipeRefreshLayout.isRefreshing = false
                    Toast.makeText(this@Wallet, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Loads the user's transaction list and rebuilds the adapter from it. It runs alongside
     * apiuserwalletbalance, with no ordering between their replies.
     */
    fun apiwallettransactionhistory() {
        if (AppUtils.isNetworkAvalilable(this)) {
            val `object` = JsonObject()
            `object`.addProperty("app_key", AppUtils.getApiKey())
            `object`.addProperty("user_id", userid)
            AppUtils.getService().apiwallettransactionhistory(`object`).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    mSwipeRefreshLayout.isRefreshing = false
                    if (response.isSuccessful) {
                        val `object` = JSONObject(response.body()!!.toString())
                        val status = `object`.getString("status")
                        if (status == "true") {
                            // Each array entry must carry all eight string fields read below, or
                            // getString throws and stops the loop part way through.
                            val jArray = `object`.getJSONArray("transaction_history")
                            for (i in 0 until jArray.length()) {
                                val jsonObject = jArray.getJSONObject(i)
                                // Fields go to WalletModel positionally in this order: id, amount,
                                // type, transaction note, transfer note, amount status, insert
                                // date, request number.
                                noticeModel.add(
                                    WalletModel(jsonObject.getString("transaction_id"),
                                    jsonObject.getString("amount"), jsonObject.getString("transaction_type"),
                                    jsonObject.getString("transaction_note"),jsonObject.getString("transfer_note"),jsonObject.getString("amount_status"),
                                        jsonObject.getString("insert_date"),
                                    jsonObject.getString("tx_request_number")
                                    )
                                )
                            }
                            // A new adapter wraps the same list on each success, so the view shows
                            // whatever noticeModel holds at this moment.
                            val adapter = WalletAdapter(this@Wallet, noticeModel)
                            rvtransaction.adapter = adapter
                        } else {
                            Snackbar.make(mainrelay, `object`.getString("msg"), Snackbar.LENGTH_SHORT).show()
                        }
                    } else {
                        if (response.code() == 500) {
                            Toast.makeText(this@Wallet, "Internal server error", Toast.LENGTH_SHORT).show()
                        } else
                            Toast.makeText(this@Wallet, "Server has encountered a problem and needs to close. We are sorry for the inconvenience.", Toast.LENGTH_SHORT).show()
                    }
                }

                // A network or conversion failure shows the throwable's message and leaves the
                // current list untouched.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    mSwipeRefreshLayout.isRefreshing = false
                    Toast.makeText(this@Wallet, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }
}
