/*
 * Drives the home screen of the app: onCreate binds the main layout and the views in the
 * navigation-drawer header, wires each button to another screen or to an external share, browse,
 * dial or WhatsApp intent, loads the user id, mobile number and name from the "MyPrf" preferences,
 * and requests the slider images. onResume reloads the saved countdown and sends the dashboard
 * request, while swipe-to-refresh calls apigetdashboarddata, whose response rebuilds homeModel,
 * binds it to the recycler, refreshes the user and status fields, and saves countdown back to
 * "MyPrf". That response also decides whether to open the maintenance screen, the popup screen or
 * the login screen. The single progress dialog pDialog is shown before each request and dismissed
 * on each outcome, so it must exist before any request method runs.
 */
package com.e.SamratMatka

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.e.SamratMatka.Adapters.MainSliderAdapter
import com.e.SamratMatka.Adapters.HomeRecyclerAdapter
import com.e.SamratMatka.Models.ResultHome
import com.e.SamratMatka.Utilty.PicassoImageLoadingService
import com.e.naseebgames.Utilty.Progressbar
import com.e.trustmatka.networkcall.AppUtils
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject

import java.util.ArrayList

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ss.com.bannerslider.Slider

class MainActivity : AppCompatActivity() {
    lateinit var listDialog1: Dialog
    lateinit var drawer: ImageView
    lateinit var drawerLayout: DrawerLayout
    /**
     * Only written to the log in onCreate.
     */
    var show = false
    lateinit var tooolbar: MaterialToolbar
    lateinit var btnstarline: Button
    private lateinit var navHeader: View
    lateinit var walletimagg: ImageView
    lateinit var withdimage:ImageView
    lateinit var transferimage:ImageView
    lateinit var lvcontactus: LinearLayout
    lateinit var tvlogout: TextView
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var imgRates:ImageView
    lateinit var imgHistory:ImageView
    lateinit var imgPlay:ImageView
    internal lateinit var recyclerviewcourse:RecyclerView
    lateinit var tvchangepssword: TextView
    lateinit var lvequiery: LinearLayout
    var rl1:RelativeLayout ?=null
    lateinit var winrelay:LinearLayout
    lateinit var tvusername: TextView
    lateinit var tvwallet: TextView
    lateinit var lvwhatsapp:TextView
    lateinit var lvcallme:TextView
    lateinit var walletll:LinearLayout
    lateinit var fundsimage:ImageView
    lateinit var recyclerView:RecyclerView
    lateinit var tvratespp:TextView
    lateinit var tvname: TextView
    lateinit var tvmobile: TextView
    lateinit var tvnumber: TextView
    lateinit var name: TextView

    lateinit var tvplay: TextView
    lateinit var tvrates: TextView
    lateinit var tvshare: TextView
    lateinit var tvmyprofile: TextView
    lateinit var tvbidhistory: TextView
    lateinit var pDialog : ProgressDialog
    lateinit var sliderr: Slider
    lateinit var imagelist : ArrayList<String>
    lateinit var mainrelay : RelativeLayout
    /**
     * Filled from the "user_id" preference in onCreate and sent as "user_id" with both dashboard
     * requests.
     */
    var userid: String? = ""
    private lateinit var wallettxt: RelativeLayout
    var charturl: String? = ""
    var accountblockstatus: String? = ""
    var app_maintainence_msg:String? = ""
    var rvstatus: String? = ""
    var maintenacestatus: String? = ""
    var blockstatus: String? = ""
    var transfer_point_status: String = ""
    /**
     * Starts as "0", is replaced in onResume by the stored "countdown" preference (null when that
     * key is absent), and is replaced again by each successful dashboard-data response, which also
     * saves it.
     */
    var countdown: String? = "0"
    var user_current_version: String = ""
    var user_minimum_version: String=""
    var pop_status: String= ""
    var messagebtn :String = ""
    var link:String =""
    var link_btn_text: String = ""
    var action_type: String =""
    var action_btn_text: String = ""
    var app_date: String=""
    /**
     * Sent with apigetdashboarddata and then overwritten with the response's player_id, so each
     * refresh after the first sends the server's value.
     */
    var player_id: String? = ""
    var currentVersion: String = ""
    var currentVersion1: Double = 0.0
    /**
     * Compared with currentVersion1 to pick the popup case: current 1.0 with minimum 1.2 counts as
     * below the minimum, and current 1.3 with minimum 1.2 counts as above it.
     */
    var user_minimum_version1: Double = 0.0
    var username:String?=""
    var share_msg:String?=""
    var app_link:String?=""
    var mobile_no:String?=""
    /**
     * One list instance holds the game rows: each response builds a new HomeRecyclerAdapter over
     * it, and onResume, the refresh listener and the response all clear it.
     */
    val homeModel = ArrayList<ResultHome>()
    lateinit var imgback:ImageView
    var withdrawstatus:String = ""
    var game_id: String? = ""
    var wallet_amt: String? = ""
    lateinit var wintxt:TextView
    lateinit var gameratetxt:TextView
    lateinit var bidtxt:TextView
    lateinit var profiletxt: TextView
    lateinit var addkatext: TextView
    lateinit var addkaimge: ImageView
    /**
     * Steps run in order: views are looked up before listeners use them, pDialog and imagelist are
     * created before apigetsliderimages shows the dialog and clears the list, and onResume then
     * starts the dashboard request right after this method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        currentVersion = packageManager.getPackageInfo(packageName, 0).versionName
        listDialog1 = Dialog(this)
        btnstarline=findViewById(R.id.btnstarline)
        // Must exist before apigetsliderimages clears it and before setupViews passes it to the
        // slider adapter.
        imagelist= ArrayList()

        mainrelay=findViewById(R.id.mainrelayapp)
        addkatext=findViewById(R.id.addfundstext)
        addkaimge = findViewById(R.id.addfundkaimage)
        recyclerView = findViewById(R.id.rcvhome)
        mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh)
        walletimagg=findViewById(R.id.walletimage)
        tvusername=findViewById(R.id.tvusername)
        tvwallet=findViewById(R.id.tvwallet)
        lvwhatsapp=findViewById(R.id.lvwhatsapp)
        lvcallme=findViewById(R.id.lvcallme)
        wallettxt=findViewById(R.id.wallettext)
        drawerLayout = findViewById(R.id.drawer_layout)
        val navigationView: NavigationView = findViewById(R.id.nav_view)
        // The name, mobile, wallet and menu entries below are looked up in this first drawer
        // header view, not in the activity layout.
        navHeader = navigationView.getHeaderView(0)
        walletll=navHeader.findViewById(R.id.walletll)
        tvname=navHeader.findViewById(R.id.tvname)
        tvmobile=navHeader.findViewById(R.id.tvmobile)

        tvlogout=navHeader.findViewById(R.id.tvlogout)
        tvchangepssword=navHeader.findViewById(R.id.tvchangepssword)

        tvplay=navHeader.findViewById(R.id.tvplay)
        tvrates=navHeader.findViewById(R.id.tvrates)
        tvratespp=navHeader.findViewById(R.id.tvratespp)
        tvshare=navHeader.findViewById(R.id.tvshare)
        tvmobile=navHeader.findViewById(R.id.tvmobile)
        tvmyprofile=navHeader.findViewById(R.id.tvmyprofile)
        tvbidhistory = navHeader.findViewById(R.id.tvHistory)
        lvcontactus = navHeader.findViewById(R.id.lvcontactus)
        imgRates=navHeader.findViewById(R.id.imgRates)
        imgHistory=navHeader.findViewById(R.id.imgHistory)
        imgPlay=navHeader.findViewById(R.id.imgPlay)
        winrelay = navHeader.findViewById(R.id.winhistoryll)


        drawer=findViewById(R.id.drawer)
        fundsimage=findViewById(R.id.funds)
        transferimage=findViewById(R.id.transferrr)
        withdimage=findViewById(R.id.withdraw)


        // The funds image, the add-fund image and the add-fund text all open the same AddFunds
        // screen.
        fundsimage.setOnClickListener {
            val i = Intent(this, AddFunds::class.java)
            startActivity(i)
        }

        addkaimge.setOnClickListener {
            val i = Intent(this, AddFunds::class.java)
            startActivity(i)
        }

        addkatext.setOnClickListener {
            val i = Intent(this, AddFunds::class.java)
            startActivity(i)
        }

        drawer.setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }



        // The header wallet row and the main-screen wallet text both open Wallet.
        walletll.setOnClickListener {
            val i = Intent(this, Wallet::class.java)
            startActivity(i)
        }
        wallettxt.setOnClickListener {
            val i = Intent(this, Wallet::class.java)
            startActivity(i)
        }
        winrelay.setOnClickListener {
            val i = Intent(this, WinningHistory::class.java)
            startActivity(i)
        }
        Log.e("maaaagg", "" + show)



        tvlogout.setOnClickListener(LogoutClickListener(this))

        btnstarline.setOnClickListener {

            val i = Intent(this, starline::class.java)
            startActivity(i)

        }
        tvmyprofile.setOnClickListener {
            val i = Intent(this, Profile::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        }

        // Sends share_msg as plain text through an implicit ACTION_SEND intent, and the system
        // lets the user pick the receiving app.
        tvshare.setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, share_msg)
            sendIntent.type = "text/plain"
            startActivity(sendIntent)
        }
        // Opens app_link with whatever app handles that URI.
        tvratespp.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(app_link)
            startActivity(intent)
        }
        lvcontactus.setOnClickListener {
            val i = Intent(this, contactus::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        }
        tvrates.setOnClickListener {
            val i = Intent(this, Gamerates::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        }
        tvchangepssword.setOnClickListener {
            val i = Intent(this, changepasswordinapp::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        }
        tvplay.setOnClickListener {
            val i = Intent(this, howtoplay::class.java)
            startActivity(i)
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        }
        // Passes "back" = "1" to Bidhistory, unlike the other menu entries, which pass no extras.
        tvbidhistory.setOnClickListener {
            val i = Intent(this, Bidhistory::class.java)
            i.putExtra("back","1")
            startActivity(i)
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        }

        // Sets the black refresh spinner and makes sure it is hidden at start.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black)
        mSwipeRefreshLayout.isRefreshing = false

        // The dialog is created here and dismissed at once, so it starts hidden, and each request
        // method shows it again.
        pDialog = Progressbar.progressDialog(this)

        pDialog.dismiss()


        // Builds a WhatsApp click-to-chat link by appending mobile_no: for example, 12345 gives
        // the link ending in send?phone=12345.
        lvwhatsapp.setOnClickListener {
            val url = "https://api.whatsapp.com/send?phone=" + mobile_no
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }


        // A pull to refresh calls apigetdashboarddata, not apigetdashboard, so a refresh also
        // sends player_id and handles the reply in the inline callback below.
        mSwipeRefreshLayout.setOnRefreshListener {

            apigetdashboarddata()
            // The request above is only enqueued, so this clear runs before the response arrives.
            // The response clears homeModel again before it refills it, so the response to
            // another request still in flight adds no second copy of each game row.
            homeModel.clear()
            // The spinner stops straight away, without waiting for the response, and pDialog shows
            // the load that is still running.
            mSwipeRefreshLayout.isRefreshing = false
        }

        // The divider and the vertical layout manager are set once here, and each dashboard-data
        // response sets only a new adapter.
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.layoutManager = LinearLayoutManager(this)

        // This reads the same "MyPrf" file used by logout and the countdown.
        var sp = getSharedPreferences("MyPrf", MODE_PRIVATE);
        // Any of these keys may be missing, which leaves the field null.
        userid = sp.getString("user_id", null)
        mobile_no = sp.getString("mobileno", null)
        username = sp.getString("user_name", null)

        // Kotlin string concatenation turns a null username into "Welcome null" until a
        // dashboard-data response sets the real name.
        tvusername.text = "Welcome " + username
        tvname.text = username
        tvmobile.text =  mobile_no





        // At this point player_id still holds its initial value, because only a dashboard-data
        // response sets it.
        Log.e("player_id","player_id"+player_id)


        // ACTION_DIAL opens the dialer with mobile_no filled in and does not place the call
        // itself.
        lvcallme.setOnClickListener {
            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile_no"))
            startActivity(callIntent)
        }



        // blocked accounts are logged out
        if (accountblockstatus.equals("0")) {
            // The keys are removed with commit, which writes them synchronously before login
            // starts, so the login screen reads preferences that no longer hold them.
            val shared = getSharedPreferences("MyPrf",
                Context.MODE_PRIVATE)
            val editor = shared.edit()
            editor.remove("user_id")
            editor.remove("mobile")

            editor.commit()

            val i = Intent(this@MainActivity, login::class.java)
            // CLEAR_TOP removes the activities above an existing login instance in the task, and
            // this activity is not finished here.
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(i)
        }

        // Runs last, once pDialog, imagelist and mainrelay (used for the Snackbar) are all set.
        apigetsliderimages()

    }

   override fun onResume() {
       val data = getSharedPreferences(
           "MyPrf",
           MODE_PRIVATE
       )
       // Reads the countdown that the last dashboard-data response saved, or null if none has been
       // saved yet.
       countdown = data.getString("countdown", null)
       // onResume also runs right after onCreate, so on first launch the slider and dashboard
       // requests share pDialog, and whichever answers first dismisses it.
       apigetdashboard()

       super.onResume()

       // apigetdashboard() returns right after enqueueing, so the list is emptied before
       // DashboardCallback adds the new result rows.
       homeModel.clear()
   }

    /**
     * Called only from the slider response, after imagelist is filled and Slider.init has run, so
     * the adapter is built over the final image URLs. Sliding starts at slide 0, moves every 1000
     * ms and does not wrap past the last slide.
     */
    private fun setupViews() {
        sliderr = findViewById(R.id.banner_slider)

        val adapter = MainSliderAdapter(this, imagelist)
        sliderr.setAdapter(adapter)

        sliderr.setSelectedSlide(0)

        sliderr.setInterval(1000)

        sliderr.setLoopSlides(false)

        sliderr.setOnSlideClickListener(SlideClickHandler)
    }



    /**
     * Clearing first means a repeated call replaces the image URLs instead of adding a second copy
     * of each.
     */
    fun apigetsliderimages() {
        imagelist.clear()
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val internalObject = JsonObject()
            internalObject.addProperty("app_key",AppUtils.getApiKey())
            Log.e("internalObject", "res     $internalObject")

            val call =
                AppUtils.getService().apigetsliderimages(internalObject)

            call.enqueue(object : Callback<JsonObject> {


                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    if (response.isSuccessful) {
                        val res = response.body()!!.toString()

                        val `object` = JSONObject(res)
                        val status = `object`.getString("status")
                        // The status is compared as the string "true", and any other value shows
                        // the server's "msg" text in a Snackbar.
                        if (status == "true") {
                            pDialog.dismiss()

                            val dataarr = `object`.getJSONArray("sliderdata")
                            val size = dataarr.length()

                            // Each array element adds its slider_image in server order, so a
                            // three-element array gives three URLs at indexes 0 to 2.
                            for (i in 0 until size) {

                                val sliderobj = dataarr.getJSONObject(i)

                                imagelist.add(sliderobj.getString("slider_image"))

                            }
                            // The Picasso loading service is set before setupViews attaches the
                            // adapter, so the slides have a loader when they bind.
                            Slider.init(PicassoImageLoadingService(this@MainActivity))
                            sliderr = findViewById(R.id.banner_slider)

                            sliderr.setInterval(1000)


                            setupViews()


                        } else {
                            pDialog.dismiss()
                            val errormsg = `object`.getString("msg")

                            Snackbar.make(mainrelay, errormsg, Snackbar.LENGTH_SHORT).show()
                        }
                    } else {
                        pDialog.dismiss()
                        // HTTP 500 gets its own message, and every other non-successful code gets
                        // the generic one.
                        if (response.code() == 500) {
                            Toast.makeText(
                                this@MainActivity,
                                "Internal server error",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@MainActivity,
                                "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                // Runs on network or conversion failures and shows the throwable's message.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(this@MainActivity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            // Dismisses any dialog that another request may have left open, then reports the
            // missing connection on the main layout.
            pDialog.dismiss()
            Snackbar.make(mainrelay, "No Internet Connection", Snackbar.LENGTH_SHORT).show()
        }
    }


    /**
     * Sends the dashboard request that DashboardCallback handles: statuses, wallet and the games
     * list of the home screen.
     */
    fun apigetdashboard() {
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val internalObject = JsonObject()
            internalObject.addProperty("app_key", AppUtils.getApiKey())
            internalObject.addProperty("user_id", userid)
            // The request carries only app_key and user_id, not player_id, and DashboardCallback
            // receives this activity to handle the reply.
            AppUtils.getService().apigetdashboard(internalObject).enqueue(DashboardCallback(this))
        } else {
            pDialog.dismiss()
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends app_key, user_id and player_id, then on a "true" status rebuilds the games list,
     * refreshes the user and status fields, saves countdown, and routes to the maintenance, popup
     * or login screen.
     */
    fun apigetdashboarddata() {
        if (AppUtils.isNetworkAvalilable(this)) {
            pDialog.show()
            val internalObject = JsonObject()
            internalObject.addProperty("app_key", AppUtils.getApiKey())
            internalObject.addProperty("user_id", userid)
            internalObject.addProperty("player_id", player_id)
            val call =
                AppUtils.getService().apigetdashboarddata(internalObject)
            call.enqueue(object : Callback<JsonObject> {

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // Parsing and UI updates all sit inside this try, so a missing key or an
                    // unparsable version dismisses the dialog and shows the exception message
                    // instead of leaving the dialog open.
                    try {
                        if (response.isSuccessful()) {
                            val res = response.body().toString()
                            pDialog.dismiss()
                            Log.e("error", "resp     $res")
                            val `object` = JSONObject(res)
                            val status = `object`.getString("status")
                            if (status == "true") {
                                pDialog.dismiss()
                                val dataArray1 = `object`.getJSONArray("gamedata")
                                // Rows left by a response to an overlapping request are dropped
                                // first.
                                homeModel.clear()
                                // One ResultHome per gamedata element, with an empty first
                                // argument followed by ten string fields. If an element lacks a
                                // key, getString throws and leaves homeModel holding only the rows
                                // built before it.
                                for (i in 0 until dataArray1.length()) {
                                    val d1 = dataArray1.getJSONObject(i)
                                    homeModel.add(
                                        ResultHome(
                                            "",
                                            d1.getString("game_id"),
                                            d1.getString("game_title"),
                                            d1.getString("open_result"), d1.getString("close_result"),
                                            d1.getString("active_status"),
                                            d1.getString("timer_status"),
                                            d1.getString("current_game_status"),
                                            d1.getString("open_time"),
                                            d1.getString("close_time"),
                                            d1.getString("chart_url")
                                        )
                                    )
                                }


                                // A new adapter is attached on every response, always over the
                                // same homeModel list.
                                val adapter = HomeRecyclerAdapter(this@MainActivity, homeModel, rvstatus!!)
                                recyclerView.adapter = adapter
                                recyclerView.setHasFixedSize(true)
                                val resultOb = `object`.getJSONObject("result")
                                username = resultOb.getString("user_name")
                                tvusername.text = "Welcome " + username
                                tvwallet.text = "₹ " + resultOb.getString("wallet_amt")
                                tvname.text = username
                                // Stored so the next refresh sends the server's player_id.
                                player_id= resultOb.getString("player_id")
                                tvmobile.text =  resultOb.getString("mobile")
                                countdown = resultOb.getString("countdown")


                                accountblockstatus = resultOb.getString("blockstatus")
                                maintenacestatus = resultOb.getString("maintenancestatus")
                                transfer_point_status = resultOb.getString("transfer_point_status")
                                app_maintainence_msg =  resultOb.getString("app_maintainence_msg")

                                link= resultOb.getString("link")
                                link_btn_text= resultOb.getString("link_btn_text")
                                action_type= resultOb.getString("action_type")
                                messagebtn = resultOb.getString("messagebtn")


                                action_btn_text= resultOb.getString("action_btn_text")
                                app_date= resultOb.getString("app_date")
                                pop_status= resultOb.getString("pop_status")

                                user_current_version=resultOb.getString("user_current_version")

                                // Both versions are parsed here: an app version "2.0" against a
                                // server minimum "2.1" gives 2.0 < 2.1, which is the below-minimum
                                // case.
                                currentVersion1 = currentVersion.toDouble()

                                user_minimum_version=resultOb.getString("user_minimum_version")

                                user_minimum_version1 = user_minimum_version.toDouble()

                                val dataa = getSharedPreferences("MyPrf", MODE_PRIVATE)
                                val editorr = dataa.edit()
                                // Saving countdown lets the next onResume read the latest value
                                // before any new response arrives.
                                editorr.putString("countdown", countdown)
                                editorr.apply()

                                    // A maintenance status of "0" opens maintenancescreen and
                                    // finishes this activity. The code does not return, so the
                                    // block-status check further down still runs after it.
                                    if(maintenacestatus=="0") {

                                        val i = Intent(
                                            this@MainActivity,
                                            maintenancescreen::class.java
                                        )
                                        startActivity(i)
                                        finish()
                                    }

                                    else {
                                        // When rvstatus is not "0", the popup opens only if
                                        // pop_status is "active" and the app version equals or is
                                        // below the minimum. For example, 1.2 against 1.2, or 1.0
                                        // against 1.2, opens exitactivity, and 1.3 against 1.2
                                        // opens nothing.
                                        if(rvstatus!="0") {
                                            if (pop_status.equals("active")) {
                                                if(currentVersion1 == user_minimum_version1){
                                                    Animatoo.animateCard(this@MainActivity)
                                                    val i = Intent(this@MainActivity, exitactivity::class.java)
                                                    i.putExtra("link", link)
                                                    i.putExtra("link_btn_text", link_btn_text)
                                                    i.putExtra("action_type", action_type)
                                                    i.putExtra("action_btn_text", action_btn_text)
                                                    startActivity(i)
                                                }else{
                                                    if(currentVersion1 < user_minimum_version1){
                                                        // Whether action_type is "Update" or not, both
                                                        // branches start exitactivity with the same four
                                                        // extras.
                                                        if(action_type=="Update"){
                                                            Animatoo.animateCard(this@MainActivity)
                                                            val i = Intent(this@MainActivity, exitactivity::class.java)
                                                            i.putExtra("link", link)
                                                            i.putExtra("link_btn_text", link_btn_text)
                                                            i.putExtra("action_type", action_type)
                                                            i.putExtra("action_btn_text", action_btn_text)
                                                            startActivity(i)
                                                        }else{
                                                            Animatoo.animateCard(this@MainActivity)
                                                            val i = Intent(this@MainActivity, exitactivity::class.java)
                                                            i.putExtra("link", link)
                                                            i.putExtra("link_btn_text", link_btn_text)
                                                            i.putExtra("action_type", action_type)
                                                            i.putExtra("action_btn_text", action_btn_text)
                                                            startActivity(i)
                                                        }
                                                    }
                                                }


                                            }
                                        }else{
                                            // When rvstatus is "0", an active popup opens without
                                            // any version comparison.
                                            if (pop_status.equals("active")) {
                                                Animatoo.animateCard(this@MainActivity)
                                                val i = Intent(this@MainActivity, exitactivity::class.java)
                                                i.putExtra("link", link)
                                                i.putExtra("link_btn_text", link_btn_text)
                                                i.putExtra("action_type", action_type)
                                                i.putExtra("action_btn_text", action_btn_text)
                                                startActivity(i)
                                            }
                                        }





                                    }


                                // A block status of "0" removes the stored login keys and opens
                                // login, after any maintenance or popup screen has already been
                                // started above.
                                if (accountblockstatus.equals("0")) {

                                    val editor =
                                        getSharedPreferences("MyPrf", MODE_PRIVATE).edit()
                                    editor.remove("user_id")
                                    editor.remove("mobile")
                                    editor.commit()
                                    val intent = Intent(
                                        this@MainActivity, login::class
                                            .java
                                    )
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    startActivity(intent)
                                }

                            } else {
                                // A status other than "true" shows the server's "msg" text in a
                                // long Snackbar.
                                pDialog.dismiss()
                                val errormsg = `object`.getString("msg")

                                Snackbar.make(mainrelay, errormsg, Snackbar.LENGTH_LONG).show()

                            }

                        } else {
                            pDialog.dismiss()
                            if (response.code() == 500) {
                                Toast.makeText(
                                    this@MainActivity,
                                    "Internal server error",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    this@MainActivity,
                                    "Server has encountered a problem and needs to close. We are sorry for the inconvenience.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    } catch (e: Exception) {
                        // Parsing errors land here together with UI errors, and the dialog is
                        // dismissed so it does not stay on screen.
                        pDialog.dismiss()
                        Toast.makeText(this@MainActivity, e.message, Toast.LENGTH_SHORT)
                            .show()
                        Log.e("onResponseError", e.message!!)
                    }
                }

                // Runs on network or conversion failures, shows the throwable's message with the
                // application context and logs it.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    pDialog.dismiss()
                    Toast.makeText(applicationContext, t.message, Toast.LENGTH_SHORT).show()
                    Log.e("onFailure", t.message!!)
                }
            })
        } else {
            // With no connection, no request is sent and only a Toast is shown.
            pDialog.dismiss()
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()

        }
    }



}
