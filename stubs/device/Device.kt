// Stand-in for a phone running the app: starts the launcher activity under Robolectric, follows the
// activities it starts and finishes, prints the screen in front after each step and takes typed
// commands from standard input: tap ID [ROW], type ID TEXT, refresh, back, quit. Run by stubs/run.
package device

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.e.trustmatka.networkcall.AppUtils

import java.time.Duration

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * A tall 400 by 1000 dp screen, so lists lay out more rows before printing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class Device {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Controllers in the order their activities came up; the last is the one in front.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /** Toasts, snackbars and outside intents seen since the last screen was printed. */
    private val news = ArrayList<String>()
    private var toasts = 0
    /**
     * Snackbar text at the last check, so one snackbar is reported once.
     */
    private var snack: CharSequence? = null

    @Test
    fun run() = try {
        session()
    } catch (e: Throwable) {
        println("(the app stopped: $e)")
        throw e
    }

    private fun session() {
        follow(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        step()
        val input = System.`in`.bufferedReader()
        while (stack.isNotEmpty()) {
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            println("> $line")
            // At most three parts, so typed text keeps its spaces: "type note paid in cash" gives
            // type, note and "paid in cash".
            val w = line.split(Regex("\\s+"), 3)
            when (w[0]) {
                "quit" -> break
                "tap" -> find(w.getOrNull(1), w.getOrNull(2))?.let { tap(it) }
                "type" -> (find(w.getOrNull(1), null) as? EditText)?.setText(w.getOrElse(2) { "" })
                "refresh" -> refresh()
                "back" -> dialog()?.onBackPressed() ?: drawer()?.closeDrawers() ?: top().onBackPressed()
                else -> println("commands: tap ID [ROW], type ID TEXT, refresh, back, quit")
            }
            step()
        }
    }

    private fun top() = stack.last().get()

    private fun decor() = top().window.decorView

    /** Waits for the requests in flight and lets the main looper run, then follows the activities. */
    private fun step() {
        // The app client's dispatcher: its running call count tells when requests on other threads
        // are done.
        val calls = AppUtils.client.dispatcher()
        val looper = shadowOf(Looper.getMainLooper())
        var rounds = 0
        // The outer loop repeats while activities were started or finished, since a new one may
        // make calls or finish at once; the inner loop repeats while calls still run, as their
        // callbacks can start more.
        do {
            do {
                looper.idle()
                val end = System.currentTimeMillis() + 10000
                // Calls run on other threads, so this waits in real time, capped at ten seconds,
                // not on the looper's clock.
                while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(5)
                repeat(12) {
                    // Twelve 50 ms slices move the looper's clock 600 ms ahead, with a frame after
                    // each so scrolls and drawer slides advance.
                    looper.idleFor(Duration.ofMillis(50))
                    frame()
                }
                note()
            } while (calls.runningCallsCount() > 0)
            var moved = false
            while (true) {
                follow(shadowOf(app).nextStartedActivity ?: break)
                moved = true
            }
            for (c in stack.filter { it.get().isFinishing }) {
                drop(c)
                moved = true
            }
        } while (moved && stack.isNotEmpty() && ++rounds < 20)
        show()
    }

    /** An intent the app started: its own activity goes on top, any other is only reported. */
    private fun follow(intent: Intent) {
        // Only explicit intents to this package are followed; all others, implicit ones included,
        // are listed as news.
        val name = intent.component?.takeIf { it.packageName == app.packageName }?.className
        if (name == null) {
            val extras = intent.extras?.let { b -> b.keySet().joinToString(", ") { "$it=${b.get(it)}" } }
            news += "intent: action=${intent.action} data=${intent.data} type=${intent.type} extras={${extras ?: ""}}"
            return
        }
        @Suppress("UNCHECKED_CAST") val cls = Class.forName(name) as Class<Activity>
        val at = stack.indexOfFirst { it.get().javaClass == cls }
        // With CLEAR_TOP and the class already on the stack, everything above it is dropped: for
        // Main, Wallet, AddFunds targeting Main, AddFunds then Wallet go, each drop bringing back
        // the one beneath.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && at >= 0) {
            while (stack.size > at + 1) drop(stack.last())
            return
        }
        // The old front activity is paused before the new one is set up and stopped after, as
        // Android orders it.
        val prev = stack.lastOrNull()
        prev?.pause()
        stack += Robolectric.buildActivity(cls, intent).setup()
        prev?.stop()
    }

    /** Ends an activity; when it was in front, the one under it comes back (onRestart, onResume). */
    private fun drop(c: ActivityController<out Activity>) {
        // Only the front activity runs; one beneath was already stopped by follow, so it only
        // needs destroying.
        val wasTop = c == stack.last()
        if (wasTop) c.pause().stop()
        c.destroy()
        stack.remove(c)
        if (wasTop) stack.lastOrNull()?.restart()?.resume()?.topActivityResumed(true)
    }

    /** A tap reaches the nearest clickable view, as a touch would. */
    private fun tap(view: View) {
        var v = view
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
    }

    private fun find(name: String?, row: String?): View? {
        // An open dialog of the front activity covers it, so its views are searched instead.
        var root = dialog()?.window?.decorView ?: decor()
        if (row != null) {
            // ROW is an adapter position in the first visible list; only laid-out rows have
            // holders, and a non-number becomes -1, which finds none.
            val list = shown(root).firstOrNull { isList(it) } as RecyclerView?
            root = list?.findViewHolderForAdapterPosition(row.toIntOrNull() ?: -1)?.itemView
                ?: return null.also { println("no row $row in a visible list") }
        }
        // When several visible views share an id name, as list rows do, the first in tree order
        // wins.
        return shown(root).firstOrNull { idName(it) == name } ?: null.also { println("no visible view $name") }
    }

    private fun refresh() {
        val srl = shown(decor()).firstOrNull { it is SwipeRefreshLayout } as SwipeRefreshLayout?
            ?: return println("nothing to refresh here")
        // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
        // read by reflection.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        field.isAccessible = true
        srl.isRefreshing = true
        (field.get(srl) as SwipeRefreshLayout.OnRefreshListener?)?.onRefresh()
    }

    /** The dialog showing over the activity in front, if any. */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { d ->
        var c = d.context
        // A dialog's context may wrap the activity, so it is unwrapped to check the dialog belongs
        // to the front one.
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        d.isShowing && c == top()
    }

    /** The open drawer's layout, which Back closes before anything else. */
    private fun drawer() = shown(decor()).firstOrNull { isDrawer(it) }?.parent as DrawerLayout?

    /** What a drawn frame does for scrolls and drawer slides: Robolectric draws none itself. */
    private fun frame() = shown(decor()).forEach { it.computeScroll() }

    private fun note() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            news += "toast: " + ShadowToast.getTextOfLatestToast()
        }
        // Found by its id, snackbar_text; snack returns to null when it goes, so a later identical
        // snackbar is reported again.
        val text = (shown(decor()).firstOrNull { idName(it) == "snackbar_text" } as TextView?)?.text?.toString()
        if (text != null && text != snack) news += "snackbar: $text"
        snack = text
    }

    private fun show() {
        if (stack.isEmpty()) return println("(no activity left: the app is closed)")
        println("== " + top().javaClass.simpleName)
        render(decor(), "  ")
        dialog()?.let {
            println("  dialog:")
            render(it.window!!.decorView, "    ")
        }
        news.forEach { println(it) }
        news.clear()
        System.out.flush()
    }

    private fun render(v: View, indent: String) {
        if (!visible(v)) return
        label(v)?.let { println(indent + it) }
        if (isList(v)) {
            val list = v as RecyclerView
            println(indent + idName(v) + ":")
            // Only attached, laid-out rows print, each under its adapter position, e.g. "row 3:
            // tvnote: Winning | tvamount: ₹ 250".
            for (i in 0 until list.childCount) {
                val row = list.getChildAt(i)
                println("$indent  row ${list.getChildAdapterPosition(row)}: " +
                    shown(row).mapNotNull { label(it) }.joinToString(" | "))
            }
        } else if (v is ViewGroup) for (i in 0 until v.childCount) render(v.getChildAt(i), indent)
    }

    /** What a person sees of one view: its text with the id name, or the id of an icon to tap. */
    private fun label(v: View): String? {
        val id = idName(v)
        return when {
            v is WebView -> "[web page: ${v.url}]"
            // Left out here because note reports it as news.
            id == "snackbar_text" -> null
            // An empty field shows its hint: amount with hint "Enter points" prints as amount: ""
            // (Enter points).
            v is EditText -> "$id: \"${v.text}\"" + if (v.text.isEmpty() && v.hint != null) " (${v.hint})" else ""
            v is TextView -> if (v.text.isNullOrEmpty()) null else if (id == null) "\"${v.text}\"" else "$id: ${v.text}"
            v is ImageView && v.isClickable && id != null -> "[$id]"
            else -> null
        }
    }

    private fun shown(v: View, out: MutableList<View> = ArrayList()): List<View> {
        if (!visible(v)) return out
        out += v
        if (v is ViewGroup) for (i in 0 until v.childCount) shown(v.getChildAt(i), out)
        return out
    }

    /** Seen unless hidden, and not inside a closed drawer. */
    private fun visible(v: View) =
        v.visibility == View.VISIBLE && !(isDrawer(v) && !(v.parent as DrawerLayout).isDrawerVisible(v))

    private fun isDrawer(v: View) =
        v.parent is DrawerLayout && (v.layoutParams as DrawerLayout.LayoutParams).gravity != 0

    /** The app's own lists; the drawer's menu, a RecyclerView subclass, shows as plain views. */
    private fun isList(v: View) = v.javaClass == RecyclerView::class.java

    private fun idName(v: View): String? =
        if (v.id <= 0) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Runs the class through JUnit so it starts as a program, exiting 1 on failure.
            val result = JUnitCore.runClasses(Device::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
