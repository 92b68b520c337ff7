/*
 * Checks how each home row renders dashboard games: the ten digit cells, the status text colour,
 * and what tapping chart and play does. Each test opens the home screen with a fixture dashboard,
 * then lays out the list to reach rows by position.
 */
package com.e.SamratMatka

import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class GameRowsTest : ServerTest() {
    /**
     * Ten cells make one result pattern: three open digits, a dash, the open single, the close
     * single, a dash, then three close digits.
     */
    private val stars = listOf(R.id.tvstar, R.id.tvstar1, R.id.tvstar2, R.id.tvstar3, R.id.tvstar4,
        R.id.tvstar5, R.id.tvstar6, R.id.tvstar7, R.id.tvstar8, R.id.tvstar9)

    private fun digits(row: View) = stars.joinToString("") { row.findViewById<TextView>(it).text }

    @Test
    fun digitsFollowWhichResultsAreDeclared() {
        val main = openHome(dashboard(listOf(game("1"), game("2", "123-6", "4-567"), game("3", "123-6"), game("4", close = "4-567"))))
        // A game with no declared results shows all placeholders. Open "123-6" with close "4-567"
        // reads "123-64-567". Open alone puts * in the close single cell, and close alone puts x
        // in the open single cell.
        assertEquals("xxx-xx-xxx", digits(row(main.recyclerView, 0)))
        assertEquals("123-64-567", digits(row(main.recyclerView, 1)))
        assertEquals("123-6*-xxx", digits(row(main.recyclerView, 2)))
        assertEquals("xxx-x4-567", digits(row(main.recyclerView, 3)))
    }

    @Test
    fun chartAndPlayFollowTheRowAndItsStatus() {
        val main = openHome(dashboard(listOf(game("1", msgStatus = 1), game("2", msgStatus = 0))))
        val open = row(main.recyclerView, 0)
        val closed = row(main.recyclerView, 1)
        val openMsg = open.findViewById<TextView>(R.id.playnowtext)
        assertEquals("Status 1", openMsg.text.toString())
        assertEquals(main.resources.getColor(R.color.golden), openMsg.currentTextColor)
        assertEquals(main.resources.getColor(R.color.red), closed.findViewById<TextView>(R.id.playnowtext).currentTextColor)

        // The chart button works even for a closed row and carries that row's chart URL.
        closed.findViewById<View>(R.id.tvcalender).performClick()
        val chart = started(main)!!
        assertEquals(webview::class.java.name, chart.component!!.className)
        assertEquals("http://charts.test/2", chart.getStringExtra("charturl"))

        open.findViewById<View>(R.id.playrelay).performClick()
        val game = started(main)!!
        assertEquals(Games::class.java.name, game.component!!.className)
        assertEquals("Game 1", game.getStringExtra("title"))
        assertEquals("1", game.getStringExtra("id"))

        // Tapping play on a closed row starts nothing and vibrates instead.
        closed.findViewById<View>(R.id.playrelay).performClick()
        assertNull(started(main))
        assertTrue(shadowOf(main.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).isVibrating)
    }

    @Test
    fun bettingOffHidesThePlayTextAndBlocksPlay() {
        // With betting_status "0" the play text is hidden but keeps its place in the layout
        // (INVISIBLE), and play starts nothing.
        val main = openHome(dashboard(listOf(game("1")), "betting_status" to "0"))
        val row = row(main.recyclerView, 0)
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.playnowtext).visibility)
        row.findViewById<View>(R.id.playrelay).performClick()
        assertNull(started(main))
    }
}
