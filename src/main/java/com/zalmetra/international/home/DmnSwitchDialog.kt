/*
 * Shows a centred 270dp-wide dialog that lists the LandingGuideInfo entries from AppConfig.
 * Tapping an entry only moves the check icon, and nothing is applied until submit passes the
 * choice to the fragment. show() reloads the list and preselects the entry matching the current
 * dmnMode before displaying. The inner adapter and view holder read the dialog's list and
 * selection directly.
 */
package com.zalmetra.international.home

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.config.AppConfig
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ForeignDialogDmnBinding
import home.guide.LandingGuideInfo
import app.util3.ViewUtils

/**
 * Dmn选择对话框
 */
class DmnSwitchDialog(context: Context) : Dialog(context, R.style.Dialog_Center) {
    private var dmnSwitchListener: DmnSwitchListener? = null
    private var selectedDmn: LandingGuideInfo? = null //被选中的Dmn标签
    private var adapter: DmnListAdapter? = null
    private var dmnList = ArrayList<LandingGuideInfo>()

    init {
        val binding = ForeignDialogDmnBinding.inflate(LayoutInflater.from(context))
        this.setContentView(binding.root)
        this.setCanceledOnTouchOutside(true)
        val window = this.window
        var attributes: WindowManager.LayoutParams? = null
        // Without a window, the attributes stay null and the width is left unchanged.
        if (window != null) {
            attributes = window.attributes
        }
        attributes?.width = ViewUtils.dpToPxOrZero(context, 270)
        val currentWindow = this.window
        currentWindow?.attributes = attributes

        binding.close.setOnClickListener(this::onClick)
        // A tap only records the entry and redraws the rows so the check icon follows it.
        binding.listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            selectedDmn = dmnList[position]
            if (adapter != null) {
                adapter!!.notifyDataSetChanged()
            }
        }
        adapter = DmnListAdapter()
        binding.listView.adapter = adapter

        binding.submit.setOnClickListener(this::onClick)
    }

    fun setDmnSwitchListener(listener: DmnSwitchListener) {
        dmnSwitchListener = listener
    }

    override fun show() {
        // The list is reloaded on every show. The loop lets a later match overwrite an earlier
        // one, so the last entry whose dmn contains dmnMode is selected. With no match, the
        // previous selection stays.
        dmnList = AppConfig.getInstance().dmnList ?: ArrayList()
        for (info in dmnList) {
            val dmn = info.dmn
            if (dmn!!.contains(AppConfig.getInstance().dmnMode ?: "")) {
                selectedDmn = info
            }
        }
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
        super.show()
    }

    /**
     * Close dismisses the dialog. Submit does nothing unless both a listener and a selection
     * exist, and it does not dismiss the dialog itself.
     */
    private fun onClick(view: View) {
        when (view.id) {
            R.id.close -> dismiss()
            // The listener must be a DmnHomeCardFragment.DmnSwitchHandler, because the cast fails
            // for any other implementation.
            R.id.submit ->
                if (dmnSwitchListener != null && selectedDmn != null) {
                    (dmnSwitchListener as DmnHomeCardFragment.DmnSwitchHandler).fragment.switchRegion(selectedDmn!!)
                }
        }
    }

    /**
     * Has no members and is only cast to the fragment's handler on submit.
     */
    interface DmnSwitchListener

    inner class DmnListAdapter : BaseAdapter() {

        override fun getCount(): Int = dmnList.size

        override fun getItem(position: Int): Any = dmnList[position]

        override fun getItemId(position: Int): Long = 0

        /**
         * Recycled rows keep their ViewHolder in the tag, so each view is looked up only once.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var itemView = convertView
            val holder: ViewHolder
            if (itemView == null) {
                itemView = LayoutInflater.from(context).inflate(R.layout.foreign_dmn_dialog_item, parent, false)
                holder = ViewHolder(itemView)
                itemView.tag = holder
            } else {
                holder = itemView.tag as ViewHolder
            }
            holder.bind(dmnList[position])
            return itemView
        }
    }

    inner class ViewHolder(private val view: View) {
        private val nameText: TextView? = view.findViewById(R.id.name_tv)
        private val selectedIcon: ImageView? = view.findViewById(R.id.selected_ic)

        fun bind(dmn: LandingGuideInfo) {
            if (nameText != null) {
                nameText.text = dmn.name
            }
            // The selection is matched with equals. INVISIBLE keeps the icon's space, so names
            // stay aligned whether or not they are checked.
            selectedIcon?.visibility = if (selectedDmn == dmn) View.VISIBLE else View.INVISIBLE
        }

    }

    companion object {
        /** The dialog's clicks in the form LoginTipClickHandler calls. */
        @JvmStatic
        fun handleClick(dialog: DmnSwitchDialog, v: View) = dialog.onClick(v)
    }
}
