/*
 * Parses a brand home page response into display modules and a list of page cards, which callers
 * read after parse returns. parse clears every field first. If the response has a "data" object,
 * parse fills each field from its own key and passes each card_list entry through createModule,
 * which keeps only cards of a fixed set of types. Fields whose key is missing stay null, except
 * discoverList, videoModule and cards, which are always built once "data" exists.
 */
package app.brand2

import android.text.TextUtils
import app.card.ModuleFactory
import app.card.PageCard
import app.home.block.GoodsCardModule
import app.home.block.RecommendUserModule
import app.home.block.VideoModule
import com.zalmetra.mobileshop.biz.discover.Discover
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import org.json.JSONObject

class BrandHomeData {
    var discoverList: List<Discover>? = null
        private set
    var videoModule: VideoModule? = null
        private set
    var communityModule: RecommendUserModule? = null
        private set
    var brandGoodsModule: GoodsCardModule? = null
        private set
    var recommendGoods: ArrayList<SimpleGoods>? = null
        private set
    var cards: ArrayList<PageCard>? = null
        private set

    /**
     * Because every field is cleared first, a response without "data" leaves all fields null
     * instead of keeping results from an earlier call.
     */
    fun parse(response: JSONObject?) {
        discoverList = null
        videoModule = null
        communityModule = null
        brandGoodsModule = null
        recommendGoods = null
        cards = null

        // data
        val data = response?.optJSONObject("data") ?: return

        // page list(discover)
        discoverList = ArrayList<Discover>().apply {
            // A missing page_list leaves discoverList as an empty list, not null.
            data.optJSONArray("page_list")?.let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    val pageData = jsonArray.optJSONObject(i)
                    val discover = Discover().apply {
                        cover = pageData.optString("cover")
                        action = pageData.optString("action")
                    }
                    add(discover)
                }
            }
        }

        // video list
        VideoModule().apply {
            // The video module is built even when video_list is absent, and in that case
            // parseMaterials receives a null array.
            type = "video_n"
            parseMaterials(null, data.optJSONArray("video_list"))
        }.let {
            videoModule = it
        }

        // community
        data.optJSONArray("community")?.let { jsonArray ->
            RecommendUserModule().apply {
                type = "community"
                tagText = "公主测评"
                parseMaterials(null, jsonArray)
            }.let {
                communityModule = it
            }
        }

        // ace_goods
        data.optJSONArray("ace_goods_list")?.let { jsonArray ->
            GoodsCardModule().apply {
                parseData(null, jsonArray, -1, -1)
                type = "brand_goods_n"
                subType = "v3"
                goodsNameVisible = true
                leftPadding = 15
            }.let {
                brandGoodsModule = it
            }
        }

        // recommend_goods
        data.optJSONArray("recommend_list")?.let { jsonArray ->
            recommendGoods = ArrayList()
            // recommendGoods becomes a new list only when recommend_list exists, and each element
            // is parsed by SimpleGoods.fromJson in array order.
            for (i in 0 until jsonArray.length()) {
                recommendGoods?.add(SimpleGoods().apply {
                    fromJson(jsonArray.optJSONObject(i))
                })
            }
        }

        // page info
        cards = ArrayList()
        // cards is a fresh empty list whenever "data" exists, so a missing page_info or card_list
        // gives an empty list rather than null.
        data.optJSONObject("page_info")?.let { pageJson->
            pageJson.optJSONArray("card_list")?.let { cardArray ->
                for (i in 0 until cardArray.length()) {
                    val cardJson = cardArray.optJSONObject(i)
                    val module = createModule(cardJson)

                    // Entries for which createModule returns null are dropped, so cards can be
                    // shorter than card_list.
                    module?.let {
                        cards?.add(it)
                    }
                }
            }
        }
    }

    /**
     * Returns null when the factory cannot parse the card or when its type is outside the listed
     * basic types; otherwise it returns the base module or a brand module built from the same
     * JSON.
     */
    private fun createModule(json: JSONObject): PageCard? {
        // try base module factory
        val module = ModuleFactory.parseModule(json) ?: return null

        // check type
        val type = json.optString("type")
        // Example: a card of type "title" that the factory parses passes this check, while a card
        // of type "brand_story" returns null here.
        when (type) {
            "banner", "slider", "brand_goods_two", "brand_goods_n",
            "goods_two_cart", "title", "image", "goods_n", "metro_n",
            "blank_line" -> true
            else -> false
        }.let { isBasicType ->
            if (!isBasicType) return null
        }

        // brand module replaces the base one only when the factory knows the type
        var brandModule: PageCard? =
                if (TextUtils.isEmpty(type)) null
                else ModuleFactory.createModule(type)?.let {
                    // Example: for "banner" the when takes the else branch and the chain yields
                    // null, so the elvis returns the module from parseModule; a null from
                    // ModuleFactory.createModule ends the same way.
                    when (type) {
                        "brand_story" -> {
                            BrandStoryModule()
                        }
                        "brand_keyword_list" -> {
                            JaldaFenModule()
                        }
                        "brand_recommend_goods_list_title" -> {
                            BrandRecommendModule()
                        }
                        else -> null
                    }
                }?.apply {
                    parseFromJson(json)
                } ?: return module

        return brandModule
    }

}
