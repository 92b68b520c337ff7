/*
 * Binds wallet transaction models to rows of a RecyclerView. onCreateViewHolder inflates one row
 * layout and caches its three text views in the holder. onBindViewHolder then fills those views
 * from the model at the same position, so holders are reused as rows scroll.
 */
package com.e.SamratMatka.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.e.SamratMatka.Models.WalletModel
import com.e.SamratMatka.R

/** Lists wallet transactions: note, date and amount. */
class WalletAdapter(
    val context: Context,
    val list: ArrayList<WalletModel>
) : RecyclerView.Adapter<WalletAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.walletrow, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvnote.text = list[position].transactionNote
        holder.tvdate.text = list[position].insertDate
        // The amount stays the server's text with a rupee sign and a space in front, so an amount
        // of "900" shows as "₹ 900".
        holder.tvamount.text = "₹ " + list[position].amount
    }

    override fun getItemCount(): Int = list.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvnote: TextView = itemView.findViewById(R.id.tvnote)
        var tvdate: TextView = itemView.findViewById(R.id.tvdate)
        var tvamount: TextView = itemView.findViewById(R.id.tvamount)
    }
}
