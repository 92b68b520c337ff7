package com.e.SamratMatka

import android.content.Context
import android.os.Looper

import com.e.trustmatka.networkcall.AppUtils

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the app against a MockWebServer that answers each endpoint with the JSON a test gives. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    val server = MockWebServer()
    private val answers = HashMap<String, MockResponse>()
    /** Request bodies by endpoint, in the order they came. */
    val bodies = HashMap<String, MutableList<String>>()

    @Before
    fun startServer() {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!.trimStart('/')
                synchronized(bodies) { bodies.getOrPut(path) { ArrayList() }.add(request.body.readUtf8()) }
                return answers[path] ?: MockResponse().setResponseCode(404)
            }
        })
        server.start()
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
            val deadline = System.currentTimeMillis() + 5000
            while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        } while (dispatcher.runningCallsCount() > 0)
    }
}
