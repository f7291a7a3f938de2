/*
 * Lets the user search community tags in a bottom-pop screen. Each edit of the search field stores
 * the raw text in query and enqueues a Community.getHotTagsList request with the trimmed text as
 * tag_name; onCreate first sends one with the empty query. Replies pass through callbackFor, which
 * drops any whose text no longer equals query, then through callback, which copies the data into
 * tags and hands the same list to MyAdapter, whose binding reads both query and tags.
 */
package com.zalmetra.mobileshop.biz.community

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import community.CommunityApi
import app.net.callback.RequestCallback2
import com.zalmetra.component.ui.activity.PopBottomActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.databinding.ActivitySearchCommunityTagsBinding

class DiaryPublishTagsActivity : PopBottomActivity(), View.OnClickListener {
    /**
     * Null until onCreate creates it; each request site checks it before enqueueing.
     */
    private var api: CommunityApi? = null
    private lateinit var binding: ActivitySearchCommunityTagsBinding
    private var adapter: MyAdapter? = null
    /**
     * Untrimmed text of the search field; starts empty, so the first request asks for the
     * unfiltered list.
     */
    private var query: String = ""
    private val callback: RequestCallback2<List<String>> = object : RequestCallback2<List<String>>(this) {
        public override fun onSuccess(requestName: String?, cached: Boolean, data: List<String>) {
            binding.loadingView.hideLoading()
            // tags gets its own copy of the elements, so the typed text that updateList may append
            // to data never reaches it, and an empty reply leaves tags empty.
            tags.clear()
            tags.addAll(data)
            // The hot-tags title is shown only for the unfiltered list
            val showHotTitle: Boolean = if (query.length == 0) true else false
            var tagAdapter: MyAdapter? = adapter
            if (tagAdapter != null) {
                tagAdapter.updateList(data as ArrayList<String>, showHotTitle)
            }
        }
    }

    // Passes a reply on to callback only while its text is still the current query.
    private fun callbackFor(text: String): RequestCallback2<List<String>> = object : RequestCallback2<List<String>>(this) {
        public override fun onSuccess(requestName: String?, cached: Boolean, data: List<String>) {
            // Example: typing "a" then "ab" sends two requests; if the "a" reply arrives after
            // query became "ab", it is dropped, so an older list never replaces a newer one.
            if (text == query) callback.onSuccess(requestName, cached, data)
        }
    }

    private var tags: ArrayList<String> = ArrayList()

    private inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var keywords: ArrayList<String> = ArrayList()
        // keywordsList becomes the backing list without a copy. showHotTitle only toggles the
        // hot-tags title.
        fun updateList(keywordsList: ArrayList<String>, showHotTitle: Boolean) {
            // keywords is now the very list the reply delivered, so the append below changes that
            // list too.
            keywords = keywordsList
            val empty: Boolean = keywordsList.isEmpty()
            // Offer the typed text itself when nothing matches
            if (empty && query.length > 0) {
                keywords.add(query)
            }

            val searchHotTitle = binding.hotTitle
            if (showHotTitle) {
                searchHotTitle.setVisibility(View.VISIBLE)
            } else {
                searchHotTitle.setVisibility(View.GONE)
            }

            notifyDataSetChanged()
        }

        public override fun getItemCount(): Int {
            return keywords.size
        }

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.community_tags_search_suggest_item, parent, false))
        }

        public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val keyword: String = keywords.get(position)
            var suggestHolder: ViewHolder = holder as ViewHolder
            var textView: TextView = suggestHolder.itemView.findViewById(R.id.tag_text) as TextView
            textView.setText(keyword)
            var view: View = suggestHolder.itemView.findViewById(R.id.tag_add)
            // tags is empty only when the server found nothing, so tag_add shows just on the row
            // made from the typed text.
            if (tags.isEmpty()) {
                view.setVisibility(View.VISIBLE)
            } else {
                view.setVisibility(View.GONE)
            }
            // Each bind attaches a fresh listener holding this row's keyword, so a recycled view
            // never keeps an earlier row's keyword.
            suggestHolder.itemView.setOnClickListener(ActionClickListener(keyword, this@DiaryPublishTagsActivity))
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.search_cancel) {
            finish()
            binding.searchEditText.clearFocus()
            (getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(binding.searchEditText.getWindowToken(), 0)
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivitySearchCommunityTagsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.api = CommunityApi(this)
        binding.searchCancel.setOnClickListener(this)
        adapter = MyAdapter()
        binding.tagRecyclerView.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        binding.tagRecyclerView.setAdapter(this.adapter)
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

            public override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }

            public override fun afterTextChanged(s: Editable) {
                // Set before the request is built, so callbackFor captures the same text later
                // replies are checked against.
                query = s.toString()
                if (api != null) {
                    var cal = CheckOrderExpandClickListener(api!!, "Community.getHotTagsList", callbackFor(query))
                    // The server gets the trimmed text, while the stale-reply check compares
                    // against the untrimmed query.
                    cal.putParam("tag_name", s.toString().trim())
                    api!!.enqueue2(cal)
                }
            }
        })
        // Stays visible until the first accepted reply calls hideLoading.
        binding.loadingView.showLoading()
        if (this.api != null) {
            var cal = CheckOrderExpandClickListener(api!!, "Community.getHotTagsList", callbackFor(query))
            cal.putParam("tag_name", query)
            api!!.enqueue2(cal)
        }
        Analysis.trackForumPublish(6)
    }
}
