/*
 * Decides at launch whether to show the sign-in form at all. onCreate looks for a user_id in the
 * shared preferences file; if one is there, it goes home without setting a layout, so the lateinit
 * fields stay unset. Otherwise the button runs apiuserlogin, which validates the input, shows the
 * blocking dialog and enqueues the request. The callback dismisses the dialog and, on success,
 * writes the session before opening home.
 */
package com.e.SamratMatka

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.e.naseebgames.Utilty.Progressbar
import com.e.trustmatka.networkcall.AppUtils
import com.google.gson.JsonObject

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The launcher. A stored user_id skips straight to the home screen; otherwise the mobile number
 * and password are checked by the server.
 */
class login : AppCompatActivity() {
    lateinit var etmobile: EditText
    lateinit var etpassword: EditText
    lateinit var pDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getSharedPreferences("MyPrf", Context.MODE_PRIVATE).getString("user_id", null) != null) {
            // The return keeps onCreate from inflating the form after finish has been requested.
            openHome()
            return
        }
        setContentView(R.layout.activity_login)
        etmobile = findViewById(R.id.etmobile)
        etpassword = findViewById(R.id.etpassword)
        pDialog = Progressbar.progressDialog(this)
        findViewById<Button>(R.id.btnlogin).setOnClickListener { apiuserlogin() }
    }

    /**
     * Finishing removes this screen from the back stack, so pressing back from home does not
     * return to the form.
     */
    private fun openHome() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    fun apiuserlogin() {
        // Only the mobile number is trimmed; the password is sent exactly as typed.
        val mobile = etmobile.text.toString().trim()
        val password = etpassword.text.toString()
        // Empty input stops here before any request, and LoginTest checks that no body reaches the
        // server.
        if (mobile.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Enter mobile number and password", Toast.LENGTH_SHORT).show()
            return
        }
        if (!AppUtils.isNetworkAvalilable(this)) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
            return
        }
        pDialog.show()
        val body = JsonObject()
        body.addProperty("app_key", AppUtils.getApiKey())
        body.addProperty("mobile", mobile)
        body.addProperty("password", password)
        AppUtils.getService().apiuserlogin(body).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                pDialog.dismiss()
                if (!response.isSuccessful) {
                    // Every non-2xx answer ends here: 500 gets a short text, and every other code
                    // gets the longer apology.
                    val msg = if (response.code() == 500) "Internal server error"
                    else "Server has encountered a problem and needs to close. We are sorry for the inconvenience."
                    Toast.makeText(this@login, msg, Toast.LENGTH_SHORT).show()
                    return
                }
                // The Gson body is re-parsed with org.json, and status is compared as the text
                // "true", not as a boolean.
                val obj = JSONObject(response.body()!!.toString())
                if (obj.getString("status") == "true") {
                    // commit writes synchronously, so user_id, user_name and mobileno (the
                    // answer's mobile) are stored before home starts; a stored user_id is what
                    // makes the next launch skip this form.
                    getSharedPreferences("MyPrf", Context.MODE_PRIVATE).edit()
                        .putString("user_id", obj.getString("user_id"))
                        .putString("user_name", obj.getString("user_name"))
                        .putString("mobileno", obj.getString("mobile"))
                        .commit()
                    openHome()
                } else {
                    Toast.makeText(this@login, obj.getString("msg"), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                pDialog.dismiss()
                Toast.makeText(this@login, t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
