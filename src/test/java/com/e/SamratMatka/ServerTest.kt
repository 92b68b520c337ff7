/*
 * Gives every Robolectric test a local MockWebServer, which the app's Retrofit service reaches
 * through the "api.url" system property. Tests register answers per endpoint with answer, drive
 * the UI, then call settle so that queued calls finish and their main-looper callbacks run; bodies
 * records what was sent. The JSON builders produce dashboard fixtures, and the view helpers lay
 * out lists, fire refresh and read started intents.
 */
package com.e.SamratMatka

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.e.trustmatka.networkcall.AppUtils

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.After
import org.junit.Before
import org.json.JSONArray
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the app against a MockWebServer that answers each endpoint with the JSON a test gives. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    val server = MockWebServer()
    /**
     * Answers are keyed by endpoint path without the leading slash, and a test may replace one
     * before the next request.
     */
    private val answers = HashMap<String, MockResponse>()
    /** Request bodies by endpoint, in the order they came. */
    val bodies = HashMap<String, MutableList<String>>()

    @Before
    fun startServer() {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Paths arrive with a leading slash; trimming it makes them match the keys that
                // tests use.
                val path = request.path!!.trimStart('/')
                // dispatch runs on the server's own thread, hence the lock around recording.
                synchronized(bodies) { bodies.getOrPut(path) { ArrayList() }.add(request.body.readUtf8()) }
                // Endpoints with no answer get 404, which the app treats as a non-successful
                // response.
                return answers[path] ?: MockResponse().setResponseCode(404)
            }
        })
        server.start()
        // Points the app at this server for the current test.
        System.setProperty("api.url", server.url("/").toString())
    }

    @After
    fun stopServer() {
        server.shutdown()
    }

    fun answer(path: String, json: String, code: Int = 200) {
        answers[path] = MockResponse().setResponseCode(code).setBody(json)
    }

    fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrf", Context.MODE_PRIVATE)

    fun signIn(userId: String = "7") {
        prefs().edit().putString("user_id", userId).putString("user_name", "Asha").putString("mobileno", "9000000001").commit()
    }

    /** Waits for every request in flight and runs the callbacks they posted, until none is left. */
    fun settle() {
        val dispatcher = AppUtils.client.dispatcher()
        do {
            shadowOf(Looper.getMainLooper()).idle()
            // Each round waits at most five seconds for running calls before idling the looper
            // again.
            val deadline = System.currentTimeMillis() + 5000
            while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(5)
            // Idling again delivers callbacks posted while waiting; they may enqueue further
            // calls, which is why the loop repeats until none run.
            shadowOf(Looper.getMainLooper()).idle()
        } while (dispatcher.runningCallsCount() > 0)
    }

    /** A row of the dashboard's "result" array. */
    fun game(id: String, open: String = "", close: String = "", msgStatus: Int = 1): JSONObject = JSONObject()
        .put("close_result", close).put("close_time", "17:00").put("game_id", id).put("game_name", "Game $id")
        .put("game_name_hindi", "").put("game_name_letter", "G").put("msg", "Status $msgStatus")
        .put("msg_status", msgStatus).put("open_result", open).put("open_time", "10:00")
        .put("open_time_sort", "1000").put("web_chart_url", "http://charts.test/$id")

    /** The answer DashboardCallback reads; `changes` replace its fields. */
    fun dashboard(games: List<JSONObject> = listOf(game("1")), vararg changes: Pair<String, String>): String {
        // The defaults describe an open, unblocked account with betting, transfer and withdraw on,
        // no maintenance and an inactive popup; the games fill the "result" array.
        val answer = JSONObject().put("status", "true").put("msg", "").put("withdraw_status", "1")
            .put("maintainence_msg_status", "0").put("app_maintainence_msg", "Back soon").put("share_msg", "Play now")
            .put("wallet_amt", "750").put("mobile_no", "9111111111").put("betting_status", "1")
            .put("transfer_point_status", "1").put("account_block_status", "1").put("app_link", "http://app.test/")
            .put("user_current_version", "1.0").put("user_minimum_version", "1.0").put("pop_status", "inactive")
            .put("message", "").put("link", "http://app.test/update").put("link_btn_text", "Update")
            .put("action_type", "Update").put("action_btn_text", "Later").put("app_date", "2026-12-15")
            .put("result", JSONArray(games))
        // A later pair overwrites the default for the same key, so tests can flip one flag at a
        // time.
        for ((key, value) in changes) answer.put(key, value)
        return answer.toString()
    }

    /** Starts the home screen as login does, answering its slider and dashboard requests. */
    fun openHome(dashboardAnswer: String = dashboard(), code: Int = 200): MainActivity {
        // signIn stores a user_id first, as login would before opening home.
        signIn()
        // An empty slider list keeps the slider request from answering 404.
        answer("apigetsliderimages", """{"status":"true","sliderdata":[]}""")
        answer("apigetdashboard", dashboardAnswer, code)
        // setup runs create, start and resume, so the start-up requests are enqueued before
        // settle.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        return main
    }

    fun pullToRefresh(layout: SwipeRefreshLayout) {
        // The listener is private in SwipeRefreshLayout, so it is read by reflection and called
        // directly instead of simulating a drag.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        field.isAccessible = true
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle()
    }

    fun row(list: RecyclerView, position: Int): View {
        // Measuring and giving the list a tall layout make it create view holders for the visible
        // rows; without them findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 480, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Robolectric hands back each started intent once, so repeated calls walk the queue and return
     * null when it is empty.
     */
    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun snackbarText(activity: Activity): String? = activity.window.decorView
        .findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}
