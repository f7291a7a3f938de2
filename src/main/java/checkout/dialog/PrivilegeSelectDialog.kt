/*
 * Shows a bottom dialog that reuses the express layout with a fixed title, to list privilege
 * options and report the one tapped. showPrivileges installs the list and marks as selected the
 * first entry whose description equals the given type. The adapter and the click handler both
 * treat a privilege as selected by its description, not by object identity. Getters expose the
 * current selection and list to callers.
 */
package checkout.dialog

import text.StringUtils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.zalmetra.component.ui.view.CheckImage
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.checkout.protocol.PrivilegeType

class PrivilegeSelectDialog(context: Context) : Dialog(context, R.style.Dialog_Bottom) {

    private var selectedPrivilege: PrivilegeType? = null
    private val adapter = PrivilegeAdapter()
    private var privilegeList = ArrayList<PrivilegeType>()
    private var listener: OnPrivilegeSelectedListener? = null

    interface OnPrivilegeSelectedListener {
        fun onSelected(privilegeType: PrivilegeType)
    }

    init {
        val contentView = View.inflate(this.context, R.layout.dialog_check_order_express, null)
        setContentView(contentView)
        // Gives the shared layout this dialog's own title.
        contentView.findViewById<TextView>(com.lihang.R.id.title).setText("特权优惠")
        window?.setGravity(Gravity.BOTTOM)
        contentView.findViewById<ImageView>(R.id.close).setOnClickListener({
            dismiss()
        })
        val privilegeListView = contentView.findViewById<ListView>(R.id.list_view)
        privilegeListView.adapter = adapter
        // A tap is ignored when the row's description equals the selected one's. With nothing
        // selected, the right side is null, so only a row whose description is null is ignored.
        // Any other tap selects the row, notifies the listener and closes.
        privilegeListView.setOnItemClickListener { _, _, position, _ ->
            if (privilegeList[position].description != selectedPrivilege?.description) {
                selectedPrivilege = privilegeList[position]
                adapter.notifyDataSetChanged()
                val privilegeType = selectedPrivilege
                if (privilegeType != null) {
                    listener?.onSelected(privilegeType)
                }
                this.dismiss()
            }
        }
    }

    fun getSelectedPrivilege(): PrivilegeType? {
        return selectedPrivilege
    }

    fun getPrivilegeList() : ArrayList<PrivilegeType> {
        return privilegeList
    }

    fun setListener(listener: OnPrivilegeSelectedListener) {
        this.listener = listener
    }

    /**
     * The first entry whose description equals selectType becomes selected. If none match, the
     * earlier selection is kept. If two entries share the matching description, only the first is
     * stored, but both rows draw as checked.
     */
    fun showPrivileges(privilegeList: ArrayList<PrivilegeType>, selectType: String) {
        this.privilegeList = privilegeList
        val selectedPrivilegeTypeList = ArrayList<PrivilegeType>()
        for (privilegeType in privilegeList) {
            if (privilegeType.description == selectType) {
                selectedPrivilegeTypeList.add(privilegeType)
            }
        }

        if (!StringUtils.isEmpty(selectedPrivilegeTypeList)) {
            selectedPrivilege = selectedPrivilegeTypeList[0]
        }

        adapter.notifyDataSetChanged()
        show()
    }

    /**
     * Reads the dialog's current privilegeList on every call.
     */
    inner class PrivilegeAdapter : BaseAdapter() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getCount(): Int {
            return privilegeList.size
        }

        override fun getItem(position: Int): Any {
            return privilegeList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView1: View?, parent: ViewGroup?): View? {
            var convertView = convertView1
            val holder: PrivilegeViewHolder
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.check_order_privilege_item, parent, false)
                holder = PrivilegeViewHolder(convertView)
                convertView.tag = holder
            } else {
                holder = convertView.tag as PrivilegeViewHolder
            }

            val privilegeType = privilegeList[position]
            holder.name.text = privilegeType.title
            // Compares by description, so every row sharing the selected description shows
            // checked.
            holder.check.setChecked(privilegeType.description == selectedPrivilege?.description)

            return convertView
        }
    }

    /**
     * Holds the row's name and check views, looked up once per inflated row.
     */
    private class PrivilegeViewHolder  {
        val name : TextView
        val check : CheckImage

        constructor(v: View) {
            name = v.findViewById<TextView>(R.id.privilege_name)
            check = v.findViewById<CheckImage>(R.id.privilege_check)
        }
    }
}
