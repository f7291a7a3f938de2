package com.zalmetra.mobileshop.biz.community

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.login.listeners.EditorActionDispatcher
import app.net.callback.TaskCallback
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.search.protocol.Filter
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData
import notice.RequestError
import search.SearchApi

/**
 * Picks one goods to attach to a diary post: the user searches by keyword (Search, goods results)
 * and taps a goods, which goes back to the publish screen as the "goods" extra.
 */
class DiaryPublishAttachGoodsActivity : BaseActivity() {

    private lateinit var keywordEdit: EditText
    private val goodsList = ArrayList<SimpleGoods>()
    private val goodsAdapter = GoodsAdapter()
    private lateinit var searchApi: SearchApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchApi = SearchApi(this)
        val padding = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        keywordEdit = EditText(this)
        keywordEdit.setSingleLine()
        keywordEdit.imeOptions = EditorInfo.IME_ACTION_SEARCH
        keywordEdit.setOnEditorActionListener(EditorActionDispatcher(this))
        keywordEdit.setPadding(padding, padding, padding, padding)
        root.addView(keywordEdit, LinearLayout.LayoutParams(-1, -2))
        val listView = ListView(this)
        listView.adapter = goodsAdapter
        root.addView(listView, LinearLayout.LayoutParams(-1, 0, 1f))
        setContentView(root)
    }

    private fun search(keyword: String) {
        val filter = Filter()
        filter.keyword = keyword
        searchApi.searchAll("0", filter, object : TaskCallback<SearchAllData> {
            override fun onResult(method: String?, isCache: Boolean, data: SearchAllData?) {
                goodsList.clear()
                data?.items?.forEach { item -> (item.data as? SimpleGoods)?.let { goodsList.add(it) } }
                goodsAdapter.notifyDataSetChanged()
            }

            override fun onMessage(method: String?, error: RequestError?) {
            }
        }, true)
    }

    private inner class GoodsAdapter : BaseAdapter() {
        override fun getCount(): Int = goodsList.size

        override fun getItem(position: Int): Any = goodsList[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val row = (convertView as TextView?) ?: TextView(parent.context).apply {
                val padding = (16 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }
            val goods = goodsList[position]
            row.text = goods.goodsName
            row.setOnClickListener(ActionClickListener(goods, this@DiaryPublishAttachGoodsActivity))
            return row
        }
    }

    companion object {
        /** The keyword field's search key runs the search. */
        @JvmStatic
        fun onEditorAction(activity: DiaryPublishAttachGoodsActivity, v: TextView?, actionId: Int, event: KeyEvent?) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                val keyword = activity.keywordEdit.text.toString().trim()
                if (keyword.isNotEmpty()) {
                    activity.search(keyword)
                }
            }
        }
    }
}
