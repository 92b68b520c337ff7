/*
 * Binds a list of ResultHome entries into rows of the gameshome layout, showing name, open and
 * close times, a ten-cell result strip, a status message, a chart button and a play area.
 * onBindViewHolder derives every cell from the row's openResult and closeResult. It then wires the
 * clicks: the chart icon opens the webview activity with the row's chart URL, and the play area
 * either toasts, opens Games, or vibrates and shakes, depending on rvstatus and msgStatus.
 * rvstatus is fixed for the adapter's life, so every row follows the same click mode.
 */
package com.e.SamratMatka.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.e.SamratMatka.Games
import com.e.SamratMatka.Models.ResultHome
import com.e.SamratMatka.R
import com.e.SamratMatka.webview

/**
 * result is read by position during binding and again in click callbacks, so changes to it must be
 * reported to the adapter before rows are rebound.
 */
class HomeRecyclerAdapter(
    val context: Context,
    val result: ArrayList<ResultHome>,
    val rvstatus: String
) : RecyclerView.Adapter<HomeRecyclerAdapter.ViewHolder>() {

    // create a variable for onItemClickListener
    private var onItemClickListener: ItemClickListener? = null

    // onCreateViewHolder creates UI by inflating the recyclerView item layout
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving attachment to RecyclerView.
        val view : View = LayoutInflater.from(parent.context).inflate(R.layout.gameshome, parent, false)
        return ViewHolder(view)
    }

    // onBindViewHolder sets the data to the UI
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvtitle.text = result[position].gameName
        holder.tvopentime.text = "Open: "+result[position].openTime
        holder.tvclosetime.text = "Close: "+result[position].closeTime

        // Four cases, chosen by which of the two results is empty; an empty side shows x
        // placeholders. Each non-empty result must hold at least five characters, or substring
        // throws.
        if(result[position].openResult.equals("") && result[position].closeResult.equals("")){

            holder.tvstar.text = "x"
            holder.tvstar1.text = "x"
            holder.tvstar2.text = "x"
            holder.tvstar3.text = "-"
            holder.tvstar4.text = "x"

            holder.tvstar5.text = "x"
            holder.tvstar6.text = "-"
            holder.tvstar7.text = "x"
            holder.tvstar8.text = "x"
            holder.tvstar9.text = "x"

        }else if(!result[position].openResult.equals("") && !result[position].closeResult.equals("")){
            // Open cells take characters 0, 1, 2 and 4, and index 3 is always drawn as a fixed
            // dash. For "123-4" the strip reads 1 2 3 - 4.
            holder.tvstar.text = result[position].openResult.substring(0,1)
            holder.tvstar1.text = result[position].openResult.substring(1,2)
            holder.tvstar2.text = result[position].openResult.substring(2,3)
            holder.tvstar3.text = "-"
            holder.tvstar4.text = result[position].openResult.substring(4,5)

            // Close cells take characters 0, 2, 3 and 4, skipping index 1, with a fixed dash after
            // the first. For "5-678" the cells read 5 - 6 7 8.
            holder.tvstar5.text = result[position].closeResult.substring(0,1)
            holder.tvstar6.text = "-"
            holder.tvstar7.text = result[position].closeResult.substring(2,3)
            holder.tvstar8.text = result[position].closeResult.substring(3,4)
            holder.tvstar9.text = result[position].closeResult.substring(4,5)

        }else if(!result[position].openResult.equals("") ){

            holder.tvstar.text = result[position].openResult.substring(0,1)
            holder.tvstar1.text = result[position].openResult.substring(1,2)
            holder.tvstar2.text = result[position].openResult.substring(2,3)
            holder.tvstar3.text = "-"
            holder.tvstar4.text = result[position].openResult.substring(4,5)

            // With only the open result known, the first close cell shows an asterisk instead of
            // x.
            holder.tvstar5.text = "*"
            holder.tvstar6.text = "-"
            holder.tvstar7.text = "x"
            holder.tvstar8.text = "x"
            holder.tvstar9.text = "x"

        }else{

            holder.tvstar.text = "x"
            holder.tvstar1.text = "x"
            holder.tvstar2.text = "x"
            holder.tvstar3.text = "-"
            holder.tvstar4.text = "x"

            holder.tvstar5.text = result[position].closeResult.substring(0,1)
            holder.tvstar6.text = "-"
            holder.tvstar7.text = result[position].closeResult.substring(2,3)
            holder.tvstar8.text = result[position].closeResult.substring(3,4)
            holder.tvstar9.text = result[position].closeResult.substring(4,5)

        }

        // Reloaded on every bind, so a recycled row fades in again as well.
        holder.lvstar.animation = AnimationUtils.loadAnimation(context, R.anim.fadein)


        // Mode "0" hides the message text and limits the play area to a toast.
        if(rvstatus == "0"){
            holder.playrelay.setOnClickListener {
                Toast.makeText(context,"Game",Toast.LENGTH_SHORT).show()
            }
            holder.playnowtxt.visibility = View.INVISIBLE
        }



        // A status of 1 shows the message in golden, and any other number shows it in red.
        if(result[position].msgStatus == 1){
            holder.playnowtxt.setTextColor(context.resources.getColor(R.color.golden))
            holder.playnowtxt.text = result[position].msg
            holder.img.setVisibility(View.VISIBLE)

        }else{
            // Both branches make the image visible; only the message color differs.
            holder.img.setVisibility(View.VISIBLE)
            holder.playnowtxt.text = result[position].msg
            holder.playnowtxt.setTextColor(context.resources.getColor(R.color.red))
        }



        // Tapping reads result[position] using the position captured at bind time.
        holder.chartimg.setOnClickListener {

            val intent = Intent(context, webview::class.java)

            intent.putExtra("charturl",result[position].webchart)

            context.startActivity(intent)

        }


        // With rvstatus "0" the row keeps the toast listener set above.
        if (rvstatus != "0") holder.playrelay.setOnClickListener {
            // Only rows whose msgStatus is 1 open the Games screen, passing gameName as title and
            // gameId as id.
            if (result[position].msgStatus == 1) {

                val intent = Intent(context, Games::class.java)
                intent.putExtra("title",result[position].gameName)
                intent.putExtra("id",result[position].gameId)

                context.startActivity(intent)

            }else {
                // Any other status gives feedback instead: a one-shot buzz through VibrationEffect
                // on API 26 and later, or vibrate(long) on older versions, followed by a shake
                // animation on the play area.
                val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Vibrate for 500 milliseconds
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    v.vibrate(500)
                }
                val myAnim: Animation = AnimationUtils.loadAnimation(context, R.anim.shake)
                holder.playrelay.startAnimation(myAnim)
            }
        }

    }


    // return the number of the items in the list
    override fun getItemCount(): Int {
        // Count follows the list directly, so each entry gets exactly one row.
        return result.size
    }

    // setting the onItemClickListener to the recyclerView
    fun setItemClickListener(clickListener: ItemClickListener) {
        // Stores the listener, replacing any earlier one.
        onItemClickListener = clickListener
    }

    // create an interface for onItemClickListener
    interface ItemClickListener {
        fun onItemClick(view: View?, category_id: String, gamename: String)
    }

    // Holds the views of one game item
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once, in the property initializers, so later binds reuse them
         * without further findViewById calls.
         */
        var playrelay : RelativeLayout = itemView.findViewById(R.id.playrelay)
        lateinit var mainrelayhome : RelativeLayout
        var chartimg : ImageView = itemView.findViewById(R.id.tvcalender)
        var img : ImageView = itemView.findViewById(R.id.imgbtn)
        var playnowtxt : TextView = itemView.findViewById(R.id.playnowtext)
        var lvstar : LinearLayout = itemView.findViewById(R.id.lvstar)

        /**
         * tvstar to tvstar4 hold the open result and tvstar5 to tvstar9 the close result, with
         * tvstar3 and tvstar6 always set to dashes.
         */
        var tvstar : TextView = itemView.findViewById(R.id.tvstar)
        var tvstar1 : TextView = itemView.findViewById(R.id.tvstar1)
        var tvstar2 : TextView = itemView.findViewById(R.id.tvstar2)
        var tvstar3 : TextView = itemView.findViewById(R.id.tvstar3)
        var tvstar4 : TextView = itemView.findViewById(R.id.tvstar4)
        var tvstar5 : TextView = itemView.findViewById(R.id.tvstar5)
        var tvstar6 : TextView = itemView.findViewById(R.id.tvstar6)
        var tvstar7 : TextView = itemView.findViewById(R.id.tvstar7)
        var tvstar8 : TextView = itemView.findViewById(R.id.tvstar8)
        var tvstar9 : TextView = itemView.findViewById(R.id.tvstar9)

        var tvtitle : TextView = itemView.findViewById(R.id.tvtitle)
        var tvopentime : TextView = itemView.findViewById(R.id.tvopentime)
        var tvclosetime : TextView = itemView.findViewById(R.id.tvclosetime)

    }

}
