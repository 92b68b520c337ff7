/*
 * Checks the login screen's three paths: a user who is already stored goes straight home, and a
 * successful answer stores the session and opens home. Empty fields or a refused answer leave the
 * user on the form.
 */
package com.e.SamratMatka

import android.widget.EditText

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class LoginTest : ServerTest() {
    /**
     * Fills both fields, taps the button and waits for any request it started to finish.
     */
    private fun tryLogin(screen: login, mobile: String, password: String) {
        screen.findViewById<EditText>(R.id.etmobile).setText(mobile)
        screen.findViewById<EditText>(R.id.etpassword).setText(password)
        screen.findViewById<android.view.View>(R.id.btnlogin).performClick()
        settle()
    }

    @Test
    fun startWithAStoredUserOpensHomeAtOnce() {
        signIn()
        val screen = Robolectric.buildActivity(login::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, started(screen)!!.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun loginStoresTheSessionAndOpensHome() {
        answer("apiuserlogin", """{"status":"true","msg":"ok","user_id":"12","user_name":"Asha","mobile":"9000000001"}""")
        val screen = Robolectric.buildActivity(login::class.java).setup().get()
        tryLogin(screen, "9000000001", "secret")
        val body = bodies["apiuserlogin"]!![0]
        // The request body holds the typed mobile number and password.
        assertTrue(body.contains("\"mobile\":\"9000000001\"") && body.contains("\"password\":\"secret\""))
        assertEquals("12", prefs().getString("user_id", null))
        assertEquals("Asha", prefs().getString("user_name", null))
        // The answer's mobile field is stored under "mobileno".
        assertEquals("9000000001", prefs().getString("mobileno", null))
        assertEquals(MainActivity::class.java.name, started(screen)!!.component!!.className)
    }

    @Test
    fun emptyFieldsSendNothingAndAWrongPasswordShowsTheServersMsg() {
        answer("apiuserlogin", """{"status":"false","msg":"Wrong mobile number or password"}""")
        val screen = Robolectric.buildActivity(login::class.java).setup().get()
        tryLogin(screen, "9000000001", "")
        tryLogin(screen, "", "secret")
        // Neither empty-field attempt reached the server, so no body was recorded for the
        // endpoint.
        assertNull(bodies["apiuserlogin"])

        // A refused answer shows its msg, stores nothing and starts nothing.
        tryLogin(screen, "9000000001", "wrong")
        assertEquals("Wrong mobile number or password", ShadowToast.getTextOfLatestToast())
        assertNull(prefs().getString("user_id", null))
        assertNull(started(screen))
    }
}
