/*
 * Displays a single stored message: onCreate reads "maintenancemsg" from the shared preferences
 * file and puts it in the text view, showing an empty string when nothing is stored.
 */
package com.e.SamratMatka

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/** Shows the maintenance message that the dashboard stored as "maintenancemsg". */
class maintenancescreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maintenance)
        findViewById<TextView>(R.id.tvmaintenance).text =
            getSharedPreferences("MyPrf", Context.MODE_PRIVATE).getString("maintenancemsg", "")
    }
}
