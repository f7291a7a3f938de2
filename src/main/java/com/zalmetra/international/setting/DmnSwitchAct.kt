/*
 * Lets the user switch region ("dmn") from the list stored in AppConfig. The entry whose dmn
 * equals the current dmnMode starts checked. Tapping an entry whose dmn is not "CN" opens its
 * action link right away. Tapping the "CN" entry only makes it the pending selectedDmn and moves
 * the check mark. Submit sends the pending choice through UserApi.changeDmn, and
 * DmnSwitchChangeCallback later reads selectedDmn back from this activity.
 */
package com.zalmetra.international.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.click.SchemeRouter
import app.config.AppConfig
import app.security.ToastUtils2
import app.userapi.UserApi
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.databinding.ForeignActDmnSwitchBinding
import home.guide.LandingGuideInfo
import text.StringUtils

class DmnSwitchAct : BaseActivity() {
    private var dmnPresenter: UserApi? = null
    private var dmnList: ArrayList<LandingGuideInfo> = ArrayList()
    /**
     * Internal so that DmnSwitchChangeCallback can read the pending choice; it stays null when no
     * entry matches dmnMode.
     */
    internal var selectedDmn: LandingGuideInfo? = null
    private var adapter: DmnSwitchAdapter? = null

    fun onDmnItemClick(view: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
        val selectedDmn = dmnList[position]
        if (selectedDmn.dmn != "CN") {
            SchemeRouter.openLink(activity, selectedDmn.action)
        } else {
            this.selectedDmn = selectedDmn
            // Redraws the list so that DmnSwitchViewHolder.bind moves the check mark to the new
            // selection.
            adapter?.notifyDataSetChanged()
        }
    }

    fun onSubmitClick(view: View?) {
        val selectedDmn = AppConfig.getInstance().selectedDmn
        val dmn = selectedDmn?.dmn
        // Compares with AppConfig's selectedDmn rather than dmnMode; for example, the saved "CN"
        // against a pending "CN" only shows a toast, and so does null against null.
        if (dmn == this.selectedDmn?.dmn) {
            ToastUtils2.showToast("已处于当前地区")
            return
        }

        val dmn2 = this.selectedDmn?.dmn
        // A null or empty pending dmn sends no request.
        if (!StringUtils.isEmpty(dmn2)) {
            dmnPresenter?.changeDmn(dmn2!!, DmnSwitchChangeCallback(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ForeignActDmnSwitchBinding =
            ForeignActDmnSwitchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        dmnPresenter = UserApi(this)
        // Without a configured list there is nothing to choose, so the activity closes at once.
        if (AppConfig.getInstance().dmnList == null) {
            finish()
            return
        }

        dmnList = AppConfig.getInstance().dmnList ?: ArrayList()
        // The loop keeps the last entry that matches dmnMode; a null dmnMode is compared as "".
        for (config in dmnList) {
            if (config.dmn == (AppConfig.getInstance().dmnMode ?: "")) {
                selectedDmn = config
            }
        }
        binding.listView.setOnItemClickListener { parent, itemView, position, id ->
            onDmnItemClick(parent, itemView, position, id)
        }
        adapter = DmnSwitchAdapter()
        binding.listView.adapter = adapter
        binding.submit.setOnClickListener { onSubmitClick(it) }
        val dmn = AppConfig.getInstance().dmnMode ?: ""
        // Logs the entry event with the current dmnMode as "mt" and the fixed value "2" as "ent".
        val params: MutableMap<String, String> = HashMap()
        params["mt"] = dmn
        params["ent"] = "2"
        Analysis.trackEvent("change_dmn_entry", params)
    }

    inner class DmnSwitchAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return dmnList.size
        }

        override fun getItem(position: Int): Any {
            return dmnList[position]
        }

        override fun getItemId(position: Int): Long {
            // Every row reports id 0, so row ids cannot tell entries apart.
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var view = convertView
            val holder: DmnSwitchViewHolder
            // New rows keep their holder in the view tag; recycled rows reuse that holder and are
            // rebound.
            if (view == null) {
                view = LayoutInflater.from(this@DmnSwitchAct)
                    .inflate(R.layout.foreign_dmn_act_item, parent, false)
                holder = DmnSwitchViewHolder(view)
                view.tag = holder
            } else {
                holder = view.tag as DmnSwitchViewHolder
            }
            holder.bind(dmnList[position])
            return view
        }
    }

    inner class DmnSwitchViewHolder(private val view: View) {
        private var iconView: NetImageView? =
            view.findViewById<NetImageView>(R.id.dmn_icon)
        private var nameView: TextView? = view.findViewById<TextView>(R.id.name_tv)
        private var checkView: ImageView? = view.findViewById<ImageView>(R.id.selected_ic)

        fun bind(info: LandingGuideInfo) {
            iconView?.setImageURI(info.icon)
            nameView?.text = info.name
            // The check shows only on the entry equal to selectedDmn, which was taken from this
            // same dmnList.
            checkView?.visibility = if (info == selectedDmn) View.VISIBLE else View.INVISIBLE
        }
    }
}
