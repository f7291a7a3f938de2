/*
 * Shows a bottom pop-up with three linked wheels for the province, city and district of one
 * country, and returns the picks either as an activity result or as an EventBus message. Picking
 * on a wheel copies the chosen entry into a shared selection object, then refills the wheels below
 * it. The data comes from per-parent caches or, on a cache miss, from AddressApi requests whose
 * callbacks fill those caches. The wheel lists, the selection objects and the caches are state
 * that all handlers and callbacks change, and lower wheels show a loading entry until their data
 * arrives.
 */
package com.zalmetra.mobileshop.biz.address.editaddress

import app.ui.listener.RegionPickListener
import app.address.AddressApi
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.net.callback.TaskCallback
import com.zalmetra.component.ui.activity.PopBottomActivity
import com.zalmetra.mobileshop.biz.address.protocol.Region
import com.zalmetra.mobileshop.biz.address.protocol.RegionDistrict
import com.zalmetra.mobileshop.biz.popup.wheeldate.WheelPicker
import com.zalmetra.mobileshop.databinding.ActivityRegionWheelPickBinding
import de.greenrobot.event.EventBus
import event.EventMessage
import notice.RequestError
import text.StringUtils

class RegionWheelPickActivity : PopBottomActivity() {
    private lateinit var binding: ActivityRegionWheelPickBinding
    private val presenter: AddressApi = AddressApi(this)
    /**
     * Current selection objects. They are changed in place with copyFrom and never reassigned, so
     * the OK button sends whatever was last copied in.
     */
    private val country: Region = Region()
    private val province: Region = Region()
    private val city: Region = Region()
    private val district: RegionDistrict = RegionDistrict()
    /**
     * Backing lists for the wheels, in the same order as the names shown, so a picked position
     * indexes straight into them.
     */
    private val provinces: ArrayList<Region> = ArrayList()
    private val cities: ArrayList<Region> = ArrayList()
    private val districts: ArrayList<Region> = ArrayList()
    /**
     * Caches keyed by province id and by city id, where a hit skips the network request. Entries
     * are added but never removed.
     */
    private val provinceCities: HashMap<String, ArrayList<Region>> = HashMap()
    private val cityDistricts: HashMap<String, ArrayList<Region>> = HashMap()

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        // Locks the screen to portrait (1) on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = 1
        }
        binding = ActivityRegionWheelPickBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val countryId = intent.getStringExtra("country")
        // A missing or empty "country" extra falls back to id "86". Only "86" and "81" get a name
        // below; any other id keeps the name Region starts with.
        country.id = if (StringUtils.isEmpty(countryId)) {
            "86"
        } else {
            countryId
        }

        when (country.id) {
            "86" -> country.name = "中国"
            "81" -> country.name = "日本"
        }

        binding.wheelOk.setOnClickListener {
            val data = Intent()
            data.putExtra("country_region", country)
            data.putExtra("province_region", province)
            data.putExtra("city_region", city)
            data.putExtra("district_region", district)
            // Started for a result: answer the caller directly, otherwise broadcast the choice
            if (intent.getIntExtra("requestCode", -1) > 0) {
                // -1 is Activity.RESULT_OK. A missing requestCode extra defaults to -1, so callers
                // that pass none take the EventBus path.
                setResult(-1, data)
            } else {
                val event = EventMessage(34)
                event.setIntent(data)
                EventBus.getDefault().post(event)
            }
            finish()
        }
        // Each wheel gets a listener that carries this activity and the wheel's level index: 0 for
        // province, 1 for city, 2 for district.
        binding.provinceLevelWheel.setOnItemSelectedListener(RegionPickListener(this, 0))
        binding.cityLevelWheel.setOnItemSelectedListener(RegionPickListener(this, 1))
        binding.districtLevelWheel.setOnItemSelectedListener(RegionPickListener(this, 2))

        val countryCode = country.id
        // All three wheels show the loading entry until the province request is answered, and
        // WheelCountryLoadCallback handles that answer.
        showLoading(binding.provinceLevelWheel)
        showLoading(binding.cityLevelWheel)
        showLoading(binding.districtLevelWheel)
        presenter.getProvinces(countryCode, WheelCountryLoadCallback(this))
    }

    private fun toNameList(regions: List<Region>): List<String> {
        val names = ArrayList<String>()

        for (r in regions) {
            names.add(r.name)
        }

        return names
    }

    // Uses the cached districts of the city when present, otherwise requests them
    private fun loadDistricts(cityId: String) {
        val cItems: List<Region>? = cityDistricts[cityId]
        // StringUtils.isEmpty is applied to the list here. On a hit, the first district becomes
        // the selection and the wheel jumps back to position 0.
        if (!StringUtils.isEmpty(cItems)) {
            districts.clear()
            districts.addAll(cItems!!)
            district.copyFrom(cItems[0])
            binding.districtLevelWheel.setData(toNameList(cItems))
            binding.districtLevelWheel.setSelectedItemPosition(0)
        } else {
            showLoading(binding.districtLevelWheel)
            presenter.getDistricts(cityId, object : TaskCallback<List<Region>> {
                override fun onResult(taskId: String, success: Boolean, data: List<Region>?) {
                    val districts = data as List<Region>?
                    if (districts != null && districts.isNotEmpty()) {
                        cityDistricts[cityId] = districts as ArrayList<Region>
                        // The reply is cached first and only then dropped from display if the user
                        // has moved on. For example, pick city A, then city B before A's reply
                        // arrives: A's districts land in cityDistricts[A], but the wheel keeps
                        // waiting for B.
                        if (cityId != this@RegionWheelPickActivity.city.id) return
                        this@RegionWheelPickActivity.districts.clear()
                        this@RegionWheelPickActivity.districts.addAll(districts)
                        this@RegionWheelPickActivity.district.copyFrom(districts[0])
                        // The zipcode is copied separately, and only when the entry is a
                        // RegionDistrict.
                        if (districts[0] is RegionDistrict) {
                            this@RegionWheelPickActivity.district.zipcode = (districts[0] as RegionDistrict).zipcode
                        }

                        binding.districtLevelWheel.setData(this@RegionWheelPickActivity.toNameList(districts))
                        binding.districtLevelWheel.setSelectedItemPosition(0)
                    }
                }

                // Errors are ignored, so a failed or empty reply leaves the district wheel on its
                // loading entry.
                override fun onMessage(taskId: String?, error: RequestError?) {}
            })
        }

    }

    private fun showLoading(picker: WheelPicker<*>?) {
        // Replaces the wheel's items with a single loading entry and leaves the backing list
        // untouched.
        picker?.setData(listOf("加载中"))
    }

    companion object {
        /** The three wheels' picks in the form RegionPickListener calls. */
        @JvmStatic
        fun onFirstWheelPicked(activity: RegionWheelPickActivity, picker: WheelPicker<*>, data: Any?, position: Int) = activity.run {
            if (provinces.isNotEmpty()) {
                province.copyFrom(provinces[position])
                val provinceId = province.id
                // On a cache hit, the city wheel is refilled, its first city becomes the
                // selection, and districts load for that city. For example, picking position 3
                // copies provinces[3], then that province's cities[0], then that city's districts.
                val pItems: List<Region>? = provinceCities[provinceId]
                if (!StringUtils.isEmpty(pItems)) {
                    cities.clear()
                    cities.addAll(pItems!!)
                    city.copyFrom(pItems[0])
                    binding.cityLevelWheel.setData(toNameList(pItems))
                    binding.cityLevelWheel.setSelectedItemPosition(0)
                    loadDistricts(city.id)
                } else {
                    showLoading(binding.cityLevelWheel)
                    showLoading(binding.districtLevelWheel)
                    // On a cache miss, both lower wheels show the loading entry until
                    // WheelProvinceLoadCallback, which is given the province id, handles the
                    // reply.
                    presenter.getCities(provinceId, WheelProvinceLoadCallback(this, provinceId))
                }
            }
        }

        @JvmStatic
        fun onSecondWheelPicked(activity: RegionWheelPickActivity, picker: WheelPicker<*>, data: Any?, position: Int) = activity.run {
            if (cities.isNotEmpty()) {
                city.copyFrom(cities[position])
                // Picking a city resets the district wheel to that city's first district.
                loadDistricts(city.id)
            }
        }

        @JvmStatic
        fun onThirdWheelPicked(activity: RegionWheelPickActivity, picker: WheelPicker<*>, data: Any?, position: Int) = activity.run {
            if (districts.isNotEmpty()) {
                // Only the selection changes, because no wheel sits below the district wheel.
                district.copyFrom(districts[position])
            }
        }

        /**
         * These accessors give code outside the activity the current selection and the API object.
         */
        @JvmStatic
        fun getProvince(activity: RegionWheelPickActivity): Region = activity.province

        @JvmStatic
        fun getCity(activity: RegionWheelPickActivity): Region = activity.city

        @JvmStatic
        fun getPresenter(activity: RegionWheelPickActivity): AddressApi = activity.presenter

        /**
         * Waits for a districts reply while holding the cities of province parentId. On that reply
         * it fills the city and district wheels at position 0, both lists and both caches. The
         * districts are keyed by whatever activity.city.id holds when the reply arrives.
         */
        internal class CityBindCallback(private val activity: RegionWheelPickActivity, private val regions: List<Region>,
            private val parentId: String) : TaskCallback<@JvmSuppressWildcards List<Region>> {
            override fun onResult(taskId: String, success: Boolean, data: List<Region>?) {
                val districts = data as List<Region>?
                if (districts != null && districts.isNotEmpty()) {
                    activity.binding.cityLevelWheel.setData(activity.toNameList(regions))
                    activity.binding.cityLevelWheel.setSelectedItemPosition(0)
                    activity.binding.districtLevelWheel.setData(activity.toNameList(districts))
                    activity.binding.districtLevelWheel.setSelectedItemPosition(0)
                    activity.district.copyFrom(districts[0])
                    if (districts[0] is RegionDistrict) {
                        activity.district.zipcode = (districts[0] as RegionDistrict).zipcode
                    }

                    activity.provinceCities[parentId] = regions as ArrayList<Region>
                    activity.cityDistricts[activity.city.id] = districts as ArrayList<Region>
                    activity.cities.clear()
                    activity.cities.addAll(regions)
                    activity.districts.clear()
                    activity.districts.addAll(districts)
                }
            }

            override fun onMessage(taskId: String?, error: RequestError?) {}
        }

        /**
         * Holds a province list and a city list and waits for a districts reply. On that reply it
         * fills all three wheels, lists and caches, keying cities by activity.province.id and
         * districts by activity.city.id as they stand at that moment.
         */
        internal class ProvinceBindCallback(private val activity: RegionWheelPickActivity, private val provinces: List<Region>,
            private val cities: List<Region>) : TaskCallback<@JvmSuppressWildcards List<Region>> {
            override fun onResult(taskId: String, success: Boolean, data: List<Region>?) {
                val districts = data as List<Region>?
                if (districts != null && districts.isNotEmpty()) {
                    activity.district.copyFrom(districts[0])
                    if (districts[0] is RegionDistrict) {
                        activity.district.zipcode = (districts[0] as RegionDistrict).zipcode
                    }

                    // Unlike CityBindCallback, no wheel position is reset here.
                    activity.binding.provinceLevelWheel.setData(activity.toNameList(provinces))
                    activity.binding.cityLevelWheel.setData(activity.toNameList(cities))
                    activity.binding.districtLevelWheel.setData(activity.toNameList(districts))
                    activity.provinceCities[activity.province.id] = cities as ArrayList<Region>
                    activity.cityDistricts[activity.city.id] = districts as ArrayList<Region>
                    activity.provinces.clear()
                    activity.provinces.addAll(provinces)
                    activity.cities.clear()
                    activity.cities.addAll(cities)
                    activity.districts.clear()
                    activity.districts.addAll(districts)
                }
            }

            /**
             * Errors are ignored and leave all state as it was.
             */
            override fun onMessage(taskId: String?, error: RequestError?) {}
        }
    }
}
