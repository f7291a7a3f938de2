/*
 * Sends the card-page requests for home and scene pages and turns their JSON replies into PageCard
 * lists, HomeData, PageConfig and counts. Each fetch method fills an ApiRequest subclass with
 * parameters and enqueues it. That subclass's onParsed reads "data", parses "card_list" through
 * parseCardList, tags the modules through applyPageSource and passes the result to the callback.
 * When a reply lists "anchors", loadAnchors runs fetchPageCards once per anchor on an RxJava io
 * thread and returns to the main thread. The key set through setExtraParamKey is read while
 * requests are built, so it must be set before the fetch calls.
 */
package app.cart.service

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Pair
import app.card.ModuleFactory
import app.card.PageCard
import app.home.block.GoodsCardModule
import app.home.block.GoodsPairModule
import app.home.block.BannerModule
import app.home.block.TabBarModule
import app.home.block.TabMenuBlock
import app.home.block.TabModule
import app.net.callback.RequestCallback2
import app.net.callback.TaskCallback
import app.thread.ThreadUtils
import app.ui.progress.LoadingDialog
import app.util2.AppCommonUtils
import com.zalmetra.component.network.transmission.ApiClient
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.component.protocol.ImageAction
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.cardlist.CardListActivity
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods
import com.zalmetra.mobileshop.biz.cardlist.protocol.CloseableAdInfo
import com.zalmetra.mobileshop.biz.cardlist.protocol.HoverInfo
import com.zalmetra.mobileshop.biz.share.protocol.Share
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.observable.ObservableDoOnLifecycle
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.TreeMap
import json.model.HomeData
import json.model.MenuItem
import json.model.ModuleStyle
import json.model.PageConfig
import json.model.TabPage
import notice.RequestError
import org.json.JSONArray
import org.json.JSONObject
import text.StringUtils

class PageCardApi(context: Context?) : ApiClient(context) {

    /**
     * cancelRequests disposes this composite; under RxJava's rules, anything added after that is
     * disposed as soon as it is added.
     */
    private val disposables = CompositeDisposable()

    fun getDisposables(): CompositeDisposable {
        return disposables
    }

    /**
     * Asks for several cards in one call; cardIds is a comma-separated id list, and the reply's
     * "data" object is keyed by those same ids.
     */
    class PageCardsByIdsRequest(callback: TaskCallback<Map<String, PageCard>>?, private val cardIds: String) :
        ApiRequest<Map<String, PageCard>>("PageCard.getPageCardByIds", callback) {
        /**
         * The result always reaches the callback, even when "data" is missing (an empty map). Ids
         * whose entry is absent or that ModuleFactory cannot parse are left out. A repeated id
         * yields a single map entry. Example: "a,b" with only "a" parseable gives {a=card}.
         */
        override fun onParsed(jsonObject: JSONObject?, cacheHit: Boolean, status: RequestError) {
            val data = jsonObject?.optJSONObject("data")
            val cards = hashMapOf<String, PageCard>()
            if (null != data) {
                val ids = cardIds.split(",")
                for (id in ids) {
                    val module = ModuleFactory.parseModule(data.optJSONObject(id))
                    if (null != module) {
                        cards[id] = module
                    }
                }
            }
            notifySuccess(cards, false)
        }
    }

    /**
     * The request object is built either way, but it is enqueued only for a non-empty id list, so
     * an empty string never reaches the callback.
     */
    fun fetchCardsByIds(cardIds: String, callback: TaskCallback<Map<String, PageCard>>?) {
        val request = PageCardsByIdsRequest(callback, cardIds)
        if (!TextUtils.isEmpty(cardIds)) {
            request.putParam("page_card_ids", cardIds)
            enqueue2(request)
        }
    }

    /**
     * extraParams is the tag of the card being refreshed; it is copied onto the parsed card so the
     * new card keeps its page tag.
     */
    class PageCardByIdRequest(callback: TaskCallback<PageCard>?, private val extraParams: String?) :
        ApiRequest<PageCard>("PageCard.getPageCard", callback) {
        /**
         * A missing or unparseable "data" is still reported as a success, with a null card.
         */
        override fun onParsed(jsonObject: JSONObject?, cacheHit: Boolean, status: RequestError) {
            val data = jsonObject?.optJSONObject("data")
            val module = if (null != data) ModuleFactory.parseModule(data) else null
            module?.extraParams = extraParams ?: ""
            notifySuccess(module, false)
        }
    }

    /**
     * 通过id获取分块数据
     */
    fun fetchPageCardById(module: PageCard, callback: TaskCallback<PageCard>?) {
        // The callback fires only when the card has a non-empty cardId; otherwise nothing is sent.
        val request = PageCardByIdRequest(callback, module.extraParams)
        if (!TextUtils.isEmpty(module.cardId)) {
            request.putParam("page_card_id", module.cardId)
            enqueue2(request)
        }
    }

    /**
     * Loads a whole page into HomeData. name, pageId and isMain choose the page tag, skipAnchors
     * turns off anchor loading, and pageParams and extraValue are passed on when anchors are
     * loaded.
     */
    class PageCardRequest(
        path: String?,
        callback: TaskCallback<HomeData>?,
        private val name: String?,
        private val api: PageCardApi,
        private val isMain: Boolean,
        private val pageId: String?,
        private val skipAnchors: Boolean,
        private val pageParams: String?,
        private val extraValue: String?
    ) :
        ApiRequest<HomeData>(path, callback) {
        @SuppressLint("CheckResult")
        override fun onParsed(jsonObject: JSONObject?, cacheHit: Boolean, status: RequestError) {
            // A missing "data" object is sent to the callback as an error carrying a message, and
            // the method stops.
            val pageConfig = HomeData()
            val data = jsonObject?.optJSONObject("data")
            if (null == data) {
                status.setMessage("卡片数据为空")
                dispatchResult(status)
                return
            }
            pageConfig.title = data.optString("title")
            // The flag is true only when "is_show_cart" is exactly 1; a missing key reads as 0
            // (false).
            pageConfig.showCart = data.optInt("is_show_cart") == 1
            pageConfig.pageId = data.optString("page_id")
            // the page is known by its id under url too (the popups, closed ads and tabs read it there)
            pageConfig.url = pageConfig.pageId
            val share = Share()
            share.readFromJson(data.optJSONObject("share"))
            pageConfig.share = share
            pageConfig.pos = data.optString("pos")
            val array = data.optJSONArray("card_list")

            // Picks the page tag for every parsed card. A scene request (name given) uses the
            // page_id from the reply, a page request uses the page id it asked for, and with
            // neither the tag stays empty.
            val pageTag = if (!TextUtils.isEmpty(name)) {
                PageCardApi.resolvePageTag(api, isMain, pageConfig.pageId)
            } else if (!TextUtils.isEmpty(pageId)) {
                PageCardApi.resolvePageTag(api, isMain, pageId)
            } else {
                ""
            }
            pageConfig.banners = PageCardApi.parseCardModulesStatic(api, array, pageTag, null)

            val hover = data.optJSONObject("hover")
            val liveHover = data.optJSONObject("live_hover")
            pageConfig.hoverTop = HoverInfo.fromJson(hover)
            pageConfig.hoverBottom = HoverInfo.fromJson(liveHover)

            // Each "navigation" entry becomes a TabPage, in reply order.
            val naviArray = data.optJSONArray("navigation")
            if (null != naviArray) {
                for (i in 0 until naviArray.length()) {
                    val page = TabPage()
                    page.parseJson(naviArray.optJSONObject(i))
                    pageConfig.tabPages.add(page)
                }
            }

            val navBar = data.optJSONObject("nav_bar")
            val navStyle = ModuleStyle()
            // Without "nav_bar", topBar is still a default ModuleStyle, never null.
            if (null != navBar) {
                val bgColor = navBar.optString("bg_color")
                navStyle.bgColor = UIColor.parse(bgColor)
                val keywdColor = navBar.optString("kw_color")
                navStyle.keywordColor = UIColor.parse(keywdColor)
                navBar.optString("search_img")
                val searchPlaceholder = navBar.optString("search_kw")
                navStyle.hint = searchPlaceholder
                val searchHints = navBar.optJSONArray("search_kw_list")
                if (null != searchHints) {
                    for (i in 0 until searchHints.length()) {
                        val keyword = searchHints.optString(i)
                        // Blank entries in "search_kw_list" are skipped, so searchHints keeps only
                        // real keywords.
                        if (null != keyword && !keyword.isEmpty()) {
                            navStyle.searchHints.add(keyword)
                        }
                    }
                }
                val isCustom = navBar.optInt("style") == 1
                navStyle.selected = isCustom
                val navBtnType = navBar.optInt("nav_btn_type")
                navStyle.rightImageStyle = navBtnType
                val searchAction = navBar.optString("search_action")
                navStyle.searchAction = searchAction
                val searchBg = navBar.optString("title_bg_img")
                navStyle.titleBgImg = searchBg
                val bgImg = navBar.optString("bg_img")
                navStyle.bgImage = bgImg
                // "is_show_title" defaults to 1, so a missing key keeps the title shown; only an
                // explicit other value hides it.
                val showTitle = navBar.optInt("is_show_title", 1) == 1
                navStyle.enabled = showTitle
                val titleColor = navBar.optString("title_color")
                navStyle.textColor = UIColor.parse(titleColor)
                val selectColor = navBar.optString("title_selected_color")
                navStyle.titleSelectedColor = UIColor.parse(selectColor)
                val searchBoxBgColor = navBar.optString("search_bg_color")
                UIColor.parse(searchBoxBgColor)
                val searchRightAd = navBar.optJSONObject("search_right_ad")
                if (null != searchRightAd) {
                    val action = ImageAction()
                    action.readFromJson(searchRightAd)
                    navStyle.mainTabAd = action
                }
            }
            pageConfig.topBar = navStyle
            // Passing null as the fallback leaves the field null, not an empty string, when the
            // key is absent.
            pageConfig.bottomBuyBarGoodsId = data.optString("bottom_buy_bar_goods_id", null)
            val leftHover = data.optJSONObject("left_hover")
            // The left hover ad is built only when "left_hover" exists; the closeable and closed
            // flags are true only for a value of exactly 1.
            val leftHoverInfo = if (null != leftHover) {
                val info = CloseableAdInfo()
                info.image = leftHover.optString("logo")
                info.imagePag = leftHover.optString("logo_pag")
                info.action = leftHover.optString("action")
                info.isCloseable = leftHover.optInt("is_can_close") == 1
                val closeId = leftHover.optString("unique_id")
                info.closeTitle = closeId
                info.isClosed = (leftHover.optInt("is_animation") == 1)
                info
            } else {
                null
            }
            pageConfig.closeableAd = leftHoverInfo
            // The safe call leaves the field unset when there is no left hover ad.
            pageConfig.closeableAd?.closeAction = pageConfig.pageId

            val anchors = data.optJSONArray("anchors")
            // With anchors, the callback fires twice on the same HomeData: first with the page's
            // own cards, then again after the anchor cards are appended. pos is cleared before the
            // first delivery.
            if ((!skipAnchors) && null != anchors && anchors.length() > 0) {
                val modules = pageConfig.banners
                PageCardApi.applyPageSource(api, null, modules)
                pageConfig.pos = null
                notifySuccess(pageConfig, cacheHit)
                // loadAnchors is started from the main thread; its callback runs there too,
                // because loadAnchors observes on the main thread.
                ThreadUtils.runOnMainFunction {
                    PageCardApi.loadAnchors(
                        api,
                        anchors,
                        pageId,
                        pageParams,
                        name,
                        isMain,
                        extraValue
                    ) { status, modules ->
                        if (status.isError()) {
                            // If an anchor load fails, the error arrives after the first success
                            // has already been delivered.
                            dispatchResult(status)
                        } else {
                            if (null != modules) {
                                pageConfig.banners.addAll(modules)
                            }
                            // applyPageSource runs again over the full list so that tab menus can
                            // map the newly appended anchor cards.
                            PageCardApi.applyPageSource(api, null, pageConfig.banners)
                            notifySuccess(pageConfig, cacheHit)
                        }
                    }
                }
            } else {
                val modules = pageConfig.banners
                PageCardApi.applyPageSource(api, null, modules)
                notifySuccess(pageConfig, cacheHit)
            }
        }

        /**
         * Static bridges that let code outside this request class deliver a result or an error
         * through the request's own dispatch methods.
         */
        companion object {
            /** The request's error and result in the form MergeCartCardLambda calls. */
            @JvmStatic
            fun notifyError(request: PageCardRequest, status: RequestError) = request.dispatchResult(status)

            @JvmStatic
            fun notifyResult(request: PageCardRequest, data: HomeData, cacheHit: Boolean) = request.notifySuccess(data, cacheHit)
        }
    }

    /**
     * Page loader behind fetchPageCardDetailSimple. Each parameter is sent only when non-empty,
     * and the extra value is sent only when extraParamKey is also set. extraMap entries are put
     * last, so they replace any parameter with the same key.
     */
    fun fetchPageCardDetail(
        pageId: String?,
        pageParams: String?,
        name: String?,
        isMain: Boolean,
        extraValue: String?,
        skipAnchors: Boolean,
        extraMap: Map<String, String>?,
        callback: TaskCallback<HomeData>?
    ) {
        val api = "PageCard.index"
        // 有name时请求场景数据，否则有pageId时请求首页接口
        var url = ""
        // name takes priority: with both name and pageId, the scene endpoint is called, and
        // page_id is still sent. With neither, url stays empty.
        if (!TextUtils.isEmpty(name)) {
            url = "PageCard.scene"
        } else if (!TextUtils.isEmpty(pageId)) {
            url = api
        }
        val request = PageCardRequest(
            url,
            callback,
            name,
            this,
            isMain,
            pageId,
            skipAnchors,
            pageParams,
            extraValue
        )
        if (!TextUtils.isEmpty(pageId)) {
            request.putParam("page_id", pageId!!)
        }
        if (!TextUtils.isEmpty(name)) {
            request.putParam("name", name!!)
        }
        if (!TextUtils.isEmpty(pageParams)) {
            request.putParam("params", pageParams!!)
        }
        if (!TextUtils.isEmpty(extraValue) && !TextUtils.isEmpty(extraParamKey)) {
            request.putParam(extraParamKey!!, extraValue!!)
        }
        // Copied straight into the request's parameter map after the named parameters, so a clash
        // with "page_id", "name" or "params" is won by extraMap.
        if (!extraMap.isNullOrEmpty()) {
            request.params.putAll(extraMap)
        }

        enqueue2(request)
    }

    /**
     * 首页、场景页共用，不加载anchor（当做普通卡片处理）
     */
    fun fetchPageCardDetailSimple(pageId: String?, pageParams: String?, name: String?, isMain: Boolean, callback: TaskCallback<HomeData>?) {
        // Passing skipAnchors = true means the callback fires once, with only the cards listed
        // directly on the page.
        fetchPageCardDetail(pageId, pageParams, name, isMain, null, true, null, callback)
    }

    // --------------------------------- 获取新消息个数 ---------------------------------

    class NewMessageCountRequest(callback: TaskCallback<Int>?) :
        ApiRequest<Int>("Message.getNewMessage", callback) {

        /**
         * Only a reply with "data" reaches the callback; a missing "message_count" reads as 0.
         */
        override fun onParsed(jsonObject: JSONObject?, cacheHit: Boolean, status: RequestError) {
            val data = jsonObject?.optJSONObject("data")
            if (null != data) {
                notifySuccess(data.optInt("message_count"), false)
            }
        }
    }

    fun fetchNewMessageCount(callback: TaskCallback<Int>?) {
        val request = NewMessageCountRequest(callback)
        enqueue2(request)
    }

    /**
     * 获取分块数据
     */
    class ModuleIndexRequest(
        callback: TaskCallback<Array<Any?>>?,
        private val module: PageCard,
        private val pageId: String?,
        private val api: PageCardApi,
        private val pageParams: String?,
        private val extraValue: String?
    ) :
        ApiRequest<Array<Any?>>("PageCard.index", callback) {
        @SuppressLint("CheckResult")
        override fun onParsed(jsonObject: JSONObject?, cacheHit: Boolean, status: RequestError) {
            // A missing "data" is passed on as the status unchanged, with no message set.
            val data = jsonObject?.optJSONObject("data")
            if (null == data) {
                dispatchResult(status)
                return
            }
            val pos = data.optString("pos")
            val array = data.optJSONArray("card_list")
            // module.extraParams must be non-null here. Example: extraParams "home" and pageId
            // "42" give the tag "home||p:42"; an empty extraParams gives "p:42".
            val pageTag = if (module.extraParams!!.isNotEmpty()) {
                "${module.extraParams}||p:$pageId"
            } else {
                "p:$pageId"
            }
            // Passing module as parent makes every parsed card except tab menus point its
            // pageTarget at module's cardId.
            val pageContent = PageCardApi.parseCardModulesStatic(api, array, pageTag, module)

            val anchors = data.optJSONArray("anchors")
            if (null != anchors && anchors.length() > 0) {
                // Unlike PageCardRequest, this calls loadAnchors directly and delivers only once,
                // after the anchors are merged.
                PageCardApi.loadAnchors(api, anchors, pageId, pageParams, null, false, extraValue) { status, modules ->
                    if (status.isError()) {
                        dispatchResult(status)
                    } else {
                        if (null != modules) {
                            pageContent.addAll(modules)
                        }
                        PageCardApi.applyPageSource(api, null, pageContent)
                        notifySuccess(arrayOf(module, pageContent, pos), false)
                    }
                }
            } else {
                PageCardApi.applyPageSource(api, null, pageContent)
                notifySuccess(arrayOf(module, pageContent, pos), false)
            }
        }
    }

    /**
     * Loads the cards of one page for the card module. ignoreMultiNav sends
     * "ignore_multi_navigation=1", and showDialog attaches a LoadingDialog built on this client's
     * context.
     */
    fun fetchModuleBatch(
        pageId: String?,
        pageParams: String?,
        module: PageCard,
        ignoreMultiNav: Boolean,
        showDialog: Boolean,
        extraValue: String?,
        callback: TaskCallback<Array<Any?>>?
    ) {
        val request = ModuleIndexRequest(callback, module, pageId, this, pageParams, extraValue)
        if (!TextUtils.isEmpty(pageId)) {
            request.putParam("page_id", pageId!!)
        }
        if (ignoreMultiNav) {
            request.putParam("ignore_multi_navigation", "1")
        }
        if (!TextUtils.isEmpty(pageParams)) {
            request.putParam("params", pageParams!!)
        }
        if (showDialog) {
            request.dialog = LoadingDialog(context, false)
        }
        if (!TextUtils.isEmpty(extraValue) && !TextUtils.isEmpty(extraParamKey)) {
            request.putParam(extraParamKey!!, extraValue!!)
        }
        enqueue2(request)
    }

    /**
     * Loads a scene or page as a plain list of cards for the parent card. The result is [cards,
     * pos]; when anchors were loaded, the second slot is null.
     */
    class SceneModuleRequest(
        path: String?,
        callback: TaskCallback<Array<Any?>>?,
        private val name: String?,
        private val api: PageCardApi,
        private val isMain: Boolean,
        private val pageId: String?,
        private val parent: PageCard?,
        private val pageParams: String?,
        private val extraValue: String?
    ) :
        ApiRequest<Array<Any?>>(path, callback) {

        @SuppressLint("CheckResult")
        override fun onParsed(jsonObject: JSONObject?, cacheHit: Boolean, status: RequestError) {
            val data = jsonObject?.optJSONObject("data") ?: return
            val pos = data.optString("pos")
            val array = data.optJSONArray("card_list")

            // The tag comes from the reply's page_id for a scene (name given) and from the
            // requested pageId otherwise; buildPageTag builds it either way.
            val pageTag = if (!TextUtils.isEmpty(name)) {
                PageCardApi.resolvePageTag(api, isMain, data.optString("page_id"))
            } else {
                PageCardApi.resolvePageTag(api, isMain, pageId)
            }
            val pageContent = PageCardApi.parseCardModulesStatic(api, array, pageTag, parent)

            val anchors = data.optJSONArray("anchors")
            if (null != anchors && anchors.length() > 0) {
                PageCardApi.loadAnchors(api, anchors, pageId, pageParams, null, false, extraValue) { status, modules ->
                    if (status.isError()) {
                        dispatchResult(status)
                    } else {
                        if (null != modules) {
                            pageContent.addAll(modules)
                        }
                        PageCardApi.applyPageSource(api, null, pageContent)
                        notifySuccess(arrayOf(pageContent, null), cacheHit)
                    }
                }
            } else {
                PageCardApi.applyPageSource(api, null, pageContent)
                notifySuccess(arrayOf(pageContent, pos), cacheHit)
            }
        }
    }

    /**
     * 通过场景入口点进来，获取场景数据，作为普通的模块返回
     */
    fun requestPageCard(pageId: String?, pageParams: String?, name: String?, isMain: Boolean, pos: String?, parent: PageCard?, extraValue: String?, callback: TaskCallback<Array<Any?>>?) {
        val api = "PageCard.index"
        // As in fetchPageCardDetail, a non-empty name selects the scene endpoint; without one the
        // page endpoint is used even if pageId is empty.
        val url = if (!TextUtils.isEmpty(name)) {
            // 有name时请求场景数据，否则请求首页接口
            "PageCard.scene"
        } else {
            api
        }
        val request = SceneModuleRequest(
            url,
            callback,
            name,
            this,
            isMain,
            pageId,
            parent,
            pageParams,
            extraValue
        )
        if (!TextUtils.isEmpty(pageId)) {
            request.putParam("page_id", pageId!!)
        }
        if (!TextUtils.isEmpty(pageParams)) {
            request.putParam("params", pageParams!!)
        }
        if (!TextUtils.isEmpty(name)) {
            request.putParam("name", name!!)
        }
        if (!TextUtils.isEmpty(pos)) {
            request.putParam("pos", pos!!)
        }
        if (!TextUtils.isEmpty(extraValue) && !TextUtils.isEmpty(extraParamKey)) {
            request.putParam(extraParamKey!!, extraValue!!)
        }
        enqueue2(request)
    }

    /**
     * Loads one more page of recommended goods below a category and rebuilds them into copies of
     * the original card's layout. The result pairs the reply's page number with the new cards.
     */
    class CatBottomRequest(
        listener: RequestCallback2<Pair<Int, MutableList<PageCard>>>?,
        private val original: PageCard,
        private val api: PageCardApi,
        private val pageTag: String?
    ) :
        ApiRequest<Pair<Int, MutableList<PageCard>>>("Recommend.getCatBottom", listener) {
        override fun onParsed(
            jsonObject: JSONObject?,
            cacheHit: Boolean,
            status: RequestError
        ) {
            val data = jsonObject?.optJSONObject("data")
            if (null != data) {
                val page = data!!.optInt("page")
                val array = data.optJSONArray("recommends")
                val rawList = mutableListOf<ModuleGoods>()
                if (null != array) {
                    for (i in 0 until array.length()) {
                        rawList.add(ModuleGoods(array.optJSONObject(i)))
                    }
                }
                var index = 0
                val count = rawList.size
                val consList = mutableListOf<PageCard>()
                // Only GoodsPairModule and GoodsCardModule originals produce cards; any other type
                // yields an empty list, which is still delivered.
                when (original) {
                    is GoodsPairModule -> {
                        // Two goods per card, with the last right slot null on odd counts.
                        // Example: 5 goods give (0,1), (2,3), (4,null), so three cards.
                        while (index < count) {
                            val left = rawList[index]
                            ++index
                            val right = if (index < count) rawList[index] else null
                            ++index
                            val module = GoodsPairModule(original as GoodsPairModule, left, right)
                            consList.add(module)
                        }
                    }
                    is GoodsCardModule -> {
                        // Up to three goods per card, advancing three at a time (one, then two).
                        // Example: 5 goods give [0,1,2] and [3,4].
                        while (index < count) {
                            val list = mutableListOf<ModuleGoods>()
                            list.add(rawList[index++])
                            if (index < count) {
                                list.add(rawList[index])
                            }
                            if (index + 1 < count) {
                                list.add(rawList[index + 1])
                            }
                            index += 2
                            val module = GoodsCardModule(original as GoodsCardModule, list)
                            consList.add(module)
                        }
                    }
                }
                // The caller's pageTag is passed in, so every new card outside a tab menu gets
                // that tag as its pageTarget.
                PageCardApi.applyPageSource(api, pageTag, consList)
                notifySuccess(Pair<Int, MutableList<PageCard>>(page, consList), cacheHit)
            }
        }
    }

    /**
     * The "placeholder_paging_params" come from the original card, and page is sent as a number.
     * showLoading attaches a LoadingDialog to the request.
     */
    fun fetchCatBottom(original: PageCard, pageTag: String?, pageId: String?, page: Int, showLoading: Boolean, listener: RequestCallback2<Pair<Int, MutableList<PageCard>>>) {
        val request = CatBottomRequest(listener, original, this, pageTag)
        request.putParam("page_id", pageId)
        request.putParam("placeholder_paging_params", original.placeholderPagingParams)
        request.addParam("page", page)
        if (showLoading) {
            request.dialog = LoadingDialog(context, false)
        }
        enqueue2(request)
    }

    class SearchSuggestRequest(callback: TaskCallback<HomeData>?, private val api: PageCardApi) :
        ApiRequest<HomeData>("PageCard.getSearchSuggestBottomRecommend", callback) {
        @SuppressLint("CheckResult")
        override fun onParsed(jsonObject: JSONObject?, cacheHit: Boolean, status: RequestError) {
            val pageConfig = HomeData()
            val data = jsonObject?.optJSONObject("data")
            if (null == data) {
                status.setMessage("卡片数据为空")
                dispatchResult(status)
                return
            }
            pageConfig.title = data.optString("title")
            pageConfig.pageId = data.optString("page_id")
            pageConfig.pos = data.optString("pos")
            val array = data.optJSONArray("card_list")

            val pageTag = ""
            pageConfig.banners = PageCardApi.parseCardModulesStatic(api, array, pageTag, null)

            notifySuccess(pageConfig, cacheHit)
        }
    }

    fun fetchSearchSuggestRecommend(callback: TaskCallback<HomeData>?) {
        val request = SearchSuggestRequest(callback, this)
        request.setShowError(false)
        enqueue2(request)
    }

    fun cancelRequests() {
        disposables.dispose()
    }

    /**
     * Name of the request parameter that carries extraValue. Until it is set, every extra value is
     * dropped from the requests.
     */
    private var extraParamKey: String? = null
    fun setExtraParamKey(extraParam: String?) {
        extraParamKey = extraParam
    }

    /**
     * 请求底部导航
     */
    class BottomNavRequest(callback: TaskCallback<PageConfig>?) :
        ApiRequest<PageConfig>("PageCard.getBottomNav", callback) {
        /**
         * A missing "data" produces no callback at all. Otherwise every "material" entry becomes
         * one tab, in order.
         */
        override fun onParsed(jsonObject: JSONObject?, cacheHit: Boolean, status: RequestError) {
            val data = jsonObject?.optJSONObject("data")
            val pageConfig = if (null == data) {
                null
            } else {
                PageConfig().apply {
                    val conf = data.optJSONObject("conf")
                    val bottomMaterial = data.optJSONArray("material")
                    val percents = mutableListOf<Int>()
                    if (null != conf) {
                        // optDouble returns NaN for a missing "scale", so columns becomes NaN in
                        // that case.
                        columns = conf.optDouble("scale").toFloat()
                        val ratio = conf.optString("ratio")
                        if (!TextUtils.isEmpty(ratio)) {
                            // Splits a ratio such as "1:2:1" into [1,2,1]. Trailing empty parts
                            // are dropped, so "1:2:" gives [1,2]. A non-numeric or empty middle
                            // part makes parseInt throw NumberFormatException.
                            for (percent in ratio.split(":").dropLastWhile { it.isEmpty() }) {
                                percents.add(Integer.parseInt(percent))
                            }
                        }
                    }
                    if (null != bottomMaterial) {
                        for (idx in 0 until bottomMaterial.length()) {
                            val tab = MenuItem()
                            val material = bottomMaterial.optJSONObject(idx)
                            if (material != null) {
                                tab.title = material.optString("img")
                                tab.subtitle = material.optString("selected_img")
                                tab.icon = material.optString("link_type")
                                tab.link = material.optString("link_value")
                                tab.color = material.optString("btm_tag_key")
                                tab.badge = material.optString("btm_tag_val")
                            }
                            // Each tab takes the ratio part at its own position; tabs beyond the
                            // ratio list get 1. Example: ratio "2:1" with three tabs gives 2, 1,
                            // 1.
                            if (percents.size > idx) {
                                tab.sort = percents[idx]
                            } else {
                                tab.sort = 1
                            }
                            tabs.add(tab)
                        }
                    }
                }
            }
            pageConfig?.let { notifySuccess(it, cacheHit) }
        }
    }

    fun fetchBottomNav(pageId: String?, pageParams: String?, callback: TaskCallback<PageConfig>?) {
        // With no page id, no request is made and the callback is never called.
        if (TextUtils.isEmpty(pageId)) {
            return
        }
        val request = BottomNavRequest(callback)
        request.putParam("page_id", pageId!!)
        if (!StringUtils.isEmpty(pageParams)) {
            request.putParam("params", pageParams!!)
        }
        enqueue2(request)
    }

    /**
     * Static helpers that let the request classes above call this client's private parsing and
     * tagging.
     */
    companion object {
        // ---------------------------------------------------------------------------
        // 静态辅助方法，供内部请求类调用
        // ---------------------------------------------------------------------------

        fun fetchPageCards(
            client: PageCardApi,
            pageId: String?,
            pageParams: String?,
            name: String?,
            isMain: Boolean,
            pos: String?,
            extraValue: String?
        ): Pair<RequestError, MutableList<PageCard>?> {
            val api = "PageCard.index"
            val url = if (!TextUtils.isEmpty(name)) {
                // 有name时请求场景数据，否则请求首页接口
                "PageCard.scene"
            } else {
                api
            }
            val transmission = EmptyCartGroupTransmission(url)
            if (!TextUtils.isEmpty(pageId)) {
                transmission.putParam("page_id", pageId!!)
            }
            if (!TextUtils.isEmpty(pageParams)) {
                transmission.putParam("params", pageParams!!)
            }
            if (!TextUtils.isEmpty(name)) {
                transmission.putParam("name", name!!)
            }
            if (!TextUtils.isEmpty(pos)) {
                transmission.putParam("pos", pos!!)
            }
            if (!TextUtils.isEmpty(extraValue) && !TextUtils.isEmpty(client.extraParamKey)) {
                transmission.putParam(client.extraParamKey!!, extraValue!!)
            }
            // The result is used straight away, so the request has already completed when execute2
            // returns.
            val result = client.execute2(transmission)
            val status = result?.first
            // A null status counts as unknown, an error status is returned as is, a null body is
            // an empty-data error, and a body without "data" is unknown again.
            if (null == status) {
                return Pair(RequestError.unknownError(), null)
            } else if (status.isError()) {
                return Pair(status, null)
            }
            val data = result?.second as JSONObject? ?: return Pair(RequestError.emptyDataError(), null)
            val json = data.optJSONObject("data") ?: return Pair(RequestError.unknownError(), null)
            val array = json.optJSONArray("card_list")

            val pageTag = if (!TextUtils.isEmpty(name)) {
                resolvePageTag(client, isMain, json.optString("page_id"))
            } else {
                resolvePageTag(client, isMain, pageId)
            }
            val modules = client.parseCardList(array, pageTag, null)
            // A fresh RequestError marks success alongside the parsed list.
            return Pair(RequestError(), modules)
        }

        fun parseCardModulesStatic(client: PageCardApi, array: JSONArray?, pageTag: String?, parent: PageCard?): MutableList<PageCard> {
            return client.parseCardList(array, pageTag, parent)
        }

        fun resolvePageTag(client: PageCardApi, isMain: Boolean, pageId: String?): String {
            return client.buildPageTag(isMain, pageId)
        }

        /**
         * Loads the cards of every anchor id with up to 5 fetches in parallel on RxJava's io
         * scheduler, then delivers results on the main thread. Callers invoke it only when anchors
         * are non-empty; with none it returns without calling back.
         */
        fun loadAnchors(
            client: PageCardApi,
            anchors: JSONArray?,
            pageId: String?,
            pageParams: String?,
            name: String?,
            isMain: Boolean,
            extraValue: String?,
            callback: (RequestError, List<PageCard>?) -> Unit
        ) {
            if (null == anchors || anchors.length() <= 0) {
                return
            }
            // Maps each anchor id to its position in the reply. A repeated id keeps its last
            // position and is fetched once. anchorPairs is a TreeMap, so its entries stay sorted
            // by that position.
            val anchorList = HashMap<String, Int>()
            for (i in 0 until anchors.length()) {
                val anchorId = anchors.optString(i)
                anchorList[anchorId] = i
            }
            val anchorPairs = TreeMap<Int, List<PageCard>?>()
            val observable = Observable.fromIterable(anchorList.keys)
                .subscribeOn(Schedulers.io())
                .flatMap(
                    MappingFunction(
                        FetchCartGroupLambda(client, pageId, pageParams, name, isMain, extraValue),
                        1
                    ) as io.reactivex.functions.Function<String, io.reactivex.ObservableSource<Any?>>, 5
                )
                .observeOn(AndroidSchedulers.mainThread())
            // RxJava's lifecycle wrapper: the empty consumer runs on subscribe, and
            // CurrentThreadAction runs on dispose.
            ObservableDoOnLifecycle(observable, Functions.emptyConsumer(), CurrentThreadAction.INSTANCE)
                .subscribe(
                    CartGroupResponseObserver(client, callback, anchorList, anchorPairs)
                )
        }

        /**
         * Tags cards for tracking. Each TabMenuBlock records which anchor section every following
         * card belongs to. Cards that are not tab menus get the current tag as pageTarget, and
         * from each tab menu on, that tag is the menu's cardId. The loop stops at the first
         * TabBarModule.
         */
        fun applyPageSource(client: PageCardApi, pageTag0: String?, originalList: MutableList<PageCard>) {
            var pageTag = pageTag0
            val sources = mutableListOf<String>()
            for (module in originalList) {
                sources.add(module.cardId)
            }
            for (module in originalList) {
                if (module is TabMenuBlock) {
                    pageTag = module.cardId
                    val indexSourceMap = mutableMapOf<Int, String?>()
                    val indexes = mutableListOf<Int>()
                    val navItems = module.items
                    for (navItem in navItems) {
                        val anchorId = navItem.anchorId
                        // indexOf finds the first card with that id; nav items whose anchor is not
                        // in the list are ignored.
                        val index = sources.indexOf(anchorId)
                        if (index >= 0) {
                            indexes.add(index)
                            indexSourceMap[index] = anchorId
                        }
                    }
                    // A tab menu with no matching anchors adds no extras, but later cards still
                    // take its cardId as their tag.
                    if (indexes.isEmpty()) {
                        continue
                    }
                    indexes.sort()
                    // Extends the last section from the last anchor up to the next TabMenuBlock,
                    // or to the end of the list.
                    var i = indexes[indexes.size - 1]
                    while (i < originalList.size) {
                        if (originalList[i] is TabMenuBlock) {
                            break
                        }
                        i++
                    }
                    indexes.add(i)
                    i = 0
                    // Maps each card id in [begin, end) to the anchor at begin. Example: ids [T,
                    // A, x, B, y, T2] with anchors B and A give indexes [1,3,5], so A and x map to
                    // A, and B and y map to B. Equal indexes from repeated anchors skip the empty
                    // range.
                    while (i < indexes.size - 1) {
                        val begin = indexes[i]
                        val end = indexes[i + 1]
                        if (begin < end) {
                            for (str in sources.subList(begin, end)) {
                                module.extras.put(str, indexSourceMap[begin]!!)
                            }
                        }
                        i++
                    }
                } else if (module is TabBarModule) {
                    break
                } else {
                    // A null or empty tag leaves pageTarget as it was. When callers pass null,
                    // cards before the first tab menu are left as they were.
                    if (!TextUtils.isEmpty(pageTag)) {
                        module.pageTarget = pageTag
                    }
                }
            }
        }
    }

    /**
     * Main pages use the main-page value. Otherwise, in a CardListActivity holding more than one
     * card, a non-empty "sa" value from its src is put in front. Example: "sa" = "x" gives "x||"
     * followed by the card-page value.
     */
    private fun buildPageTag(isMain: Boolean, pageId: String?): String {
        if (isMain) {
            return Analysis.AnalysisEncoder.getMainCardPageValue(pageId)
        } else {
            var context = this.context
            if (context is CardListActivity) {
                context = context as CardListActivity
                val sceneCount = context.getCardCount()
                if (sceneCount > 1) {
                    context = context as CardListActivity
                    val pageSrc = context.src
                    if (null != pageSrc) {
                        var sceneSrc = pageSrc!!.get("sa")
                        if (!StringUtils.isEmpty(sceneSrc)) {
                            return sceneSrc + "||" + Analysis.AnalysisEncoder.getCardPage(pageId)
                        }
                    }
                }
            }
            return Analysis.AnalysisEncoder.getCardPage(pageId)
        }
    }

    /**
     * Turns "card_list" into cards in reply order. Cards whose id is among the recently removed
     * ones are skipped. Every kept card gets the page tag as extraParams.
     */
    private fun parseCardList(array: JSONArray?, pageTag: String?, parent: PageCard?): MutableList<PageCard> {
        val modules = mutableListOf<PageCard>()
        if (null != array) {
            val removedCards = AppCommonUtils.getRecentlyRemovedCards()
            val length = array.length()
            for (i in 0 until length) {
                val data = array.optJSONObject(i)
                val module = ModuleFactory.parseModule(data)
                if (null != module) {
                    if (removedCards.isEmpty() || (!removedCards.contains(module.cardId))) {
                        module.extraParams = pageTag ?: ""
                        modules.add(module)
                        // Tab menus keep their own pageTarget; every other card under a parent
                        // points at the parent's cardId.
                        if (null != parent && module !is TabMenuBlock) {
                            module.pageTarget = parent.cardId
                        }
                    }
                }
                if (module is TabModule) {
                    // 当前选中的子分块紧跟在标签分块之后
                    var selectedContainer: PageCard? = null
                    if (module.tabItems.size > 0) {
                        // The selected child is picked with selectedIndex, which must lie inside
                        // tabItems when that list is not empty.
                        selectedContainer = module.tabItems[module.selectedIndex]
                    }
                    if (null != selectedContainer) {
                        modules.add(selectedContainer)
                    }
                    for (subModule in module.children) {
                        if (null == subModule) {
                            continue
                        }
                        // Children of a tab card inherit its page tag, so cards that are not in
                        // the list are still tagged.
                        subModule.extraParams = module.extraParams
                    }
                }
                if (module is BannerModule) {
                    // A banner is visible only when it is the first entry of the raw array (i ==
                    // 0), counted before any card is skipped.
                    module.visible = (i == 0)
                }
            }
        }
        return modules
    }

}
