/*
 * Feeds a RecyclerView a fixed 40 rows, and each row shows its own position in both text views. It
 * holds no data source.
 */
package com.zalmetra.mobileshop.biz.rankboard

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmetra.mobileshop.databinding.FragmentHomeRecItemBinding

class MyItemRecyclerViewAdapter : RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because RecyclerView adds the row view itself.
        return ViewHolder(
            FragmentHomeRecItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Row 7 shows "7" in both fields.
        holder.numberView.text = position.toString()
        holder.contentView.text = position.toString()
    }

    override fun getItemCount(): Int {
        return 40
    }



    inner class ViewHolder(binding: FragmentHomeRecItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val numberView: TextView = binding.itemNumberView
        val contentView: TextView = binding.contentView

        /**
         * Appends the content text, so a logged holder shows which row it is.
         */
        override fun toString(): String {
            return super.toString() + " '" + contentView.text + "'"
        }
    }

}
