/*
 * Shows a bottom-popup list of points of interest from an asynchronous AMap POI search. onCreate
 * reads the intent extras and builds a query, either from a passed location (its city code plus a
 * circular bound around it) or from a city and district name, then starts the search.
 * onPoiSearched fills poiList and only then attaches the adapter. The adapter binds each PoiItem
 * to an inflated row and highlights the row whose position equals poiIndex.
 */
package com.zalmetra.mobileshop.biz.address.editaddress

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.zalmetra.component.ui.activity.PopBottomActivity
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.mobileshop.R

/**
 * POI 列表
 *
 */
class PoiListActivity : PopBottomActivity() , PoiSearch.OnPoiSearchListener {
    companion object {
        const val ZERO_VALUE = 0
    }

    /**
     * Set once in onCreate from "map_loc". When non-null it selects the location-based query and
     * adds the circular search bound.
     */
    private var location: AMapLocation? = null
    //当前选择的index, -1则不需要标注
    private var poiIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poi_list)

        //关闭按钮事件
        (findCachedView(R.id.ic_close_gray) as FrameLayout).setOnClickListener{finish()}

        // Defaults to -1 when the extra is absent, so no row matches and none is highlighted.
        poiIndex = intent.getIntExtra("cnt_poi_index", -1);
        location = intent.getParcelableExtra("map_loc");
        // 配置并搜索
        val query = if (location == null) {
            val cityName = intent.getStringExtra("city_name")
            val districtName = intent.getStringExtra("district_name")
            // Without a location, the district name is the search keyword and the city name limits
            // the city.
            PoiSearch.Query(districtName, "", cityName)
        } else {
            // Empty keyword and type, so results come only from the location's city code narrowed
            // by the bound set below.
            PoiSearch.Query("", "", location?.cityCode)
        }
        // Only the first page is requested, so at most 40 items are ever listed.
        query.pageSize = 40
        val search = PoiSearch(this, query);
        search.setOnPoiSearchListener(this)
        location?.let {
            val cntPoint = LatLonPoint(it.latitude, it.longitude)
            // Restricts results to a circle of radius 1000 centred on the location's latitude and
            // longitude.
            search.bound = PoiSearch.SearchBound(cntPoint, 1000)
        }
        (findCachedView(R.id.loading) as LoadingView).g()
        // The result arrives later in onPoiSearched, because this activity is the registered
        // listener.
        search.searchPOIAsyn()
    }

    //Poi列表数据
    private val poiList: ArrayList<PoiItem> = arrayListOf()

    override fun onPoiSearched(result: PoiResult?, errorCode: Int) {
        (findCachedView(R.id.loading) as LoadingView).b()
        // A null result or empty pois returns early, leaving the list unset and empty; errorCode
        // is never checked.
        if (result == null) {
            return
        }
        result.pois.let {
            if (it.isNullOrEmpty()) {
                return
            }
            // The list is filled before the adapter is created, so getItemCount already sees every
            // item.
            poiList.addAll(it)
            (findCachedView(R.id.poi_list) as RecyclerView).let {
                it.layoutManager = LinearLayoutManager(this)
                it.adapter = PoiAdapter()
            }
        }
    }

    override fun onPoiItemSearched(item: PoiItem?, errorCode: Int) {
        // Do nothing.
    }


    /**
     * poi adapter
     */
    private inner class PoiAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return poiList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return PoiViewHolder(PoiItemView(getActivity()))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates PoiViewHolder.
            val poiHolder = holder as PoiViewHolder
            val item = poiList[position]
            val locationHint = poiHolder.itemView.findViewById<ImageView>(R.id.ic_location_img)
            val locationTitle = poiHolder.itemView.findViewById<TextView>(R.id.location_name)
            val locationName = poiHolder.itemView.findViewById<TextView>(R.id.location_name)
            val address = poiHolder.itemView.findViewById<TextView>(R.id.location_address)
            // 设置选中状态
            if (poiIndex == position) {
                // Both branches set the icon and colour because recycled rows keep their old
                // state. With poiIndex 2, row 2 is red and every other row grey.
                locationHint.setImageResource(R.drawable.ic_location_red)
                locationTitle.setTextColor(getResources().getColor(R.color.TextColorRed))
            } else {
                locationHint.setImageResource(R.drawable.ic_location)
                locationTitle.setTextColor(getResources().getColor(R.color.TextColorGrayDark))
            }

            locationName.text = item.title
            address.text = item.snippet
            // A new listener is attached on every bind, carrying this row's position and item.
            poiHolder.itemView.setOnClickListener(PoiItemClickListener(position, item, this@PoiListActivity))
        }
    }

    private inner class PoiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private inner class PoiItemView(context: Context) : FrameLayout(context) {
        init {
            // Inflating with this as the root attaches the row layout inside the FrameLayout.
            inflate(getContext(), R.layout.poi_list_item, this)
        }
    }
    /**
     * Lookups are keyed by view id.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Only non-null results are cached, so an id that is not found is looked up again on every
     * call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
