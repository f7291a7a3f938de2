/*
 * Builds the card-page API requests for a card list screen and turns their JSON replies into
 * CardItem lists. Each public load method fills an ApiRequest subclass with only its non-empty
 * parameters and queues it with enqueue2. The nested request classes then read the reply's "data"
 * object in onParse and report through notifyResult, notifyError or notifyFailure. parseModules
 * converts a card_list array into modules, and applySource then spreads tab sources over them.
 * When a reply carries "anchors", observeAnchors runs the blocking requestPageCards once per
 * distinct anchor, merges the cards back in anchor order, and only then is the final result
 * reported.
 */
package com.zalmetra.mobileshop.biz.cardlist.model

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import com.zalmetra.component.common.CommonUtils
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.component.network.transmission.BaseModel
import com.zalmetra.component.network.transmission.listener.ResultListener
import com.zalmetra.component.protocol.ApiResult
import app.ui.progress.LoadingDialog
import com.zalmetra.component.ui.view.BannerView
import com.zalmetra.component.util.task.TaskExecutor
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.cardlist.CardListActivity
import com.zalmetra.mobileshop.biz.cardlist.module.CardItem
import com.zalmetra.mobileshop.biz.cardlist.module.entity.ModuleGoods
import com.zalmetra.mobileshop.biz.cardlist.module.impl.CompositeModule
import com.zalmetra.mobileshop.biz.cardlist.module.impl.PositionedModule
import com.zalmetra.mobileshop.biz.cardlist.module.impl.SourceBoundaryModule
import com.zalmetra.mobileshop.biz.cardlist.module.impl.TabModule
import com.zalmetra.mobileshop.biz.cardlist.module.impl.ThreeGoodsModule
import com.zalmetra.mobileshop.biz.cardlist.module.impl.TwoGoodsModule
import com.zalmetra.mobileshop.biz.cardlist.protocol.CardListData
import com.zalmetra.mobileshop.biz.cardlist.protocol.CloseableAdInfo
import com.zalmetra.mobileshop.biz.cardlist.protocol.HoverInfo
import com.zalmetra.mobileshop.biz.cardlist.protocol.NavBarInfo
import com.zalmetra.mobileshop.biz.cardlist.protocol.NavigationItem
import com.zalmetra.mobileshop.biz.share.protocol.Share
import com.zalmetra.mobileshop.biz.share.weibo.WeiboShareInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * The context given to BaseModel is also used to build loading dialogs. When that context is a
 * CardListActivity, resolvePagePath reads its page level and src to build page paths.
 */
class CardModel(context: Context) : BaseModel(context) {
    /**
     * One container is shared by the anchor loads of every request this model issues. getLocation
     * hands it to each anchor observer, and disposeAll disposes it.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Holds the name of an extra request parameter. Callers add that parameter only when both this
     * name and the value they pass are non-empty, so it stays out of every request until
     * setParamKey is called.
     */
    private var paramKey: String? = null

    /**
     * Returns the shared container itself rather than a copy, so anchor observers and disposeAll
     * act on the same object.
     */
    fun getLocation(): CompositeDisposable {
        return disposables
    }

    fun disposeAll() {
        disposables.dispose()
    }

    fun setParamKey(paramKey: String?) {
        this.paramKey = paramKey
    }

    // Main card page
    fun loadCardPage(mainPageId: String?, navParams: String?, sceneName: String?, isPush: Boolean, pos: String?, throwAnchors: Boolean, pagingParams: Map<String, String>?, callback: BannerView.ResultCallback<CardListData>?) {
        // Chooses the API path, and a scene name wins over a page id. For example, sceneName "x"
        // with mainPageId "12" gives PageCard.scene. If both are empty, pageRef stays "" and the
        // request is built with that empty path.
        var pageRef = ""
        if (!TextUtils.isEmpty(sceneName)) {
            pageRef = "PageCard.scene"
        } else if (!TextUtils.isEmpty(mainPageId)) {
            pageRef = "PageCard.index"
        }
        // MainCardRequest is an inner class, so its onParse can call this model's resolvePagePath
        // and observeAnchors directly.
        val request = MainCardRequest(sceneName, isPush, mainPageId, throwAnchors, navParams, pos, pageRef, callback)
        if (!TextUtils.isEmpty(mainPageId)) {
            request.addParam("page_id", mainPageId)
        }
        if (!TextUtils.isEmpty(sceneName)) {
            request.addParam("name", sceneName)
        }
        if (!TextUtils.isEmpty(navParams)) {
            request.addParam("params", navParams)
        }
        // Here the position is sent under the configurable paramKey name, whereas loadCardList and
        // requestPageCards send it under "pos".
        if (!TextUtils.isEmpty(pos) && !TextUtils.isEmpty(paramKey)) {
            request.addParam(paramKey, pos)
        }
        if (pagingParams != null && !pagingParams.isEmpty()) {
            request.addParams(pagingParams)
        }
        // Queued with enqueue2, and the outcome reaches the callback from MainCardRequest.onParse.
        // The anchor requests in requestPageCards use execute2 instead and read its result in
        // place.
        enqueue2(request)
    }

    /**
     * Loads a page with no navigation params, no position and no paging params. throwAnchors is
     * true, so any anchors in the reply are ignored.
     */
    fun loadCardPageWithDefaults(mainPageId: String?, sceneName: String?, isPush: Boolean, callback: BannerView.ResultCallback<CardListData>?) {
        loadCardPage(mainPageId, null, sceneName, isPush, null, true, null, callback)
    }

    // Recommend pagination
    fun loadRecommend(module: CardItem, source: String?, mainPageId: String?, page: Int, showLoading: Boolean, callback: ResultListener<Pair<Int, List<CardItem>>>) {
        // The same listener is stored as resultListener and also given as the ApiRequest callback.
        // onParse reports the page number and the rebuilt rows through notifyResult.
        val request = RecommendRequest(this, module, source, callback, "Recommend.getCatBottom", callback)
        request.addParam("page_id", mainPageId)
        // The module's placeholder paging params are sent without an emptiness check, unlike most
        // parameters in this class.
        request.addParam("placeholder_paging_params", module.placeholderPagingParams)
        request.addIntParam("page", page)
        if (showLoading) {
            // A loading dialog is attached only when asked for.
            request.setLoadingDialog(LoadingDialog(context))
        }
        enqueue2(request)
    }

    // Card list / anchors
    fun loadCardList(mainPageId: String?, navParams: String?, sceneName: String?, isPush: Boolean, pos: String?, module: CardItem?, paramKey: String?, callback: BannerView.ResultCallback<Array<Any>>?) {
        // Unlike loadCardPage, this falls back to PageCard.index even when mainPageId is empty, so
        // the path is never "".
        val pageRef = if (!TextUtils.isEmpty(sceneName)) "PageCard.scene" else "PageCard.index"
        // pageRef and callback are each passed twice: once into fields of the request and once to
        // the ApiRequest base.
        val request = CardListRequest(this, sceneName, isPush, mainPageId, module, navParams, paramKey, pageRef, callback, pageRef, callback)
        if (!TextUtils.isEmpty(mainPageId)) {
            request.addParam("page_id", mainPageId)
        }
        if (!TextUtils.isEmpty(navParams)) {
            request.addParam("params", navParams)
        }
        if (!TextUtils.isEmpty(sceneName)) {
            request.addParam("name", sceneName)
        }
        if (!TextUtils.isEmpty(pos)) {
            request.addParam("pos", pos)
        }
        // The paramKey argument is the value, and the model's own paramKey field is the parameter
        // name. Both must be non-empty.
        if (!TextUtils.isEmpty(paramKey) && !TextUtils.isEmpty(this.paramKey)) {
            request.addParam(this.paramKey, paramKey)
        }
        enqueue2(request)
    }

    /**
     * Always uses PageCard.index. The reply is handed to ModuleCardsRequest, which reports the
     * module, its cards and the position together.
     */
    fun loadModuleCards(mainPageId: String?, navParams: String?, module: CardItem, ignoreMultiNav: Boolean, showLoading: Boolean, paramKey: String?, callback: BannerView.ResultCallback<Array<Any>>?) {
        val request = ModuleCardsRequest(this, module, mainPageId, navParams, paramKey, callback, "PageCard.index")
        if (!TextUtils.isEmpty(mainPageId)) {
            request.addParam("page_id", mainPageId)
        }
        if (ignoreMultiNav) {
            // The server receives the flag as the string "1" only when ignoreMultiNav is true, and
            // nothing is sent otherwise.
            request.addParam("ignore_multi_navigation", "1")
        }
        if (!TextUtils.isEmpty(navParams)) {
            request.addParam("params", navParams)
        }
        if (showLoading) {
            request.setLoadingDialog(LoadingDialog(context))
        }
        if (!TextUtils.isEmpty(paramKey) && !TextUtils.isEmpty(this.paramKey)) {
            request.addParam(this.paramKey, paramKey)
        }
        enqueue2(request)
    }

    /**
     * The request is queued only when the module has an id. Otherwise nothing is sent and the
     * callback is never called.
     */
    fun loadModulePageCard(module: CardItem, callback: BannerView.ResultCallback<CardItem>?) {
        val request = ModulePageCardRequest(module.pageKey, callback, "PageCard.getPageCard")
        if (!TextUtils.isEmpty(module.id)) {
            request.addParam("page_card_id", module.id)
            enqueue2(request)
        }
    }

    /**
     * ids is a comma-separated list that CardsByIdsRequest splits again to look up each card. An
     * empty list queues nothing, and the callback is not called.
     */
    fun loadCardsByIds(ids: String, callback: BannerView.ResultCallback<Map<String, CardItem>>?) {
        val request = CardsByIdsRequest(ids, callback, "PageCard.getPageCardByIds")
        if (!TextUtils.isEmpty(ids)) {
            request.addParam("page_card_ids", ids)
            enqueue2(request)
        }
    }

    /**
     * Fetches the new-message count, which NewMessageRequest reports as an Int.
     */
    fun applyDialog(callback: BannerView.ResultCallback<Int>?) {
        enqueue2(NewMessageRequest(callback, "Message.getNewMessage"))
    }

    fun loadBottomNav(mainPageId: String?, pageKey: String?, callback: BannerView.ResultCallback<WeiboShareInfo>?) {
        // Returns without queuing anything or calling the callback when there is no page id.
        if (TextUtils.isEmpty(mainPageId)) return
        val request = BottomNavRequest(callback, "PageCard.getBottomNav")
        request.addParam("page_id", mainPageId)
        if (!CommonUtils.isEmpty(pageKey)) {
            request.addParam("params", pageKey)
        }
        enqueue2(request)
    }

    // Synchronously loads the cards of a single anchor
    private fun requestPageCards(mainPageId: String?, navParams: String?, sceneName: String?, isPush: Boolean, pos: String?, paramKey: String?):
            Pair<ApiResult, List<CardItem>?> {
        // Builds the same parameters as loadCardList for one anchor, but runs synchronously on the
        // calling thread and returns a status and card list pair instead of using a callback.
        val pageRef = if (!TextUtils.isEmpty(sceneName)) "PageCard.scene" else "PageCard.index"
        val request = PageCardRequest(pageRef, pageRef)
        if (!TextUtils.isEmpty(mainPageId)) {
            request.addParam("page_id", mainPageId)
        }
        if (!TextUtils.isEmpty(navParams)) {
            request.addParam("params", navParams)
        }
        if (!TextUtils.isEmpty(sceneName)) {
            request.addParam("name", sceneName)
        }
        if (!TextUtils.isEmpty(pos)) {
            request.addParam("pos", pos)
        }
        if (!TextUtils.isEmpty(paramKey) && !TextUtils.isEmpty(this.paramKey)) {
            request.addParam(this.paramKey, paramKey)
        }
        // Failures map as follows: a missing reply or status gives unknownError, an error status
        // is passed through, a missing body gives emptyDataError and a missing "data" object gives
        // unknownError. Each of these returns a null list.
        val raw = execute2(request)
        if (raw == null || raw.first == null) {
            return Pair(ApiResult.unknownError(), null)
        }
        val status = raw.first!!
        if (status.isError()) {
            return Pair(status, null)
        }
        if (raw.second == null) {
            return Pair(ApiResult.emptyDataError(), null)
        }
        val data = (raw.second as JSONObject).optJSONObject("data")
            ?: return Pair(ApiResult.unknownError(), null)
        val cardArray = data.optJSONArray("card_list")
        var pagePath: String
        // A scene request named no page, so the page id comes from the reply; otherwise the
        // requested id is used.
        pagePath = if (!TextUtils.isEmpty(sceneName)) {
            resolvePagePath(isPush, data.optString("page_id"))
        } else {
            resolvePagePath(isPush, mainPageId)
        }
        // No parent module is passed, so anchor cards keep whatever source parsing gave them until
        // the caller runs applySource.
        val modules = parseModules(cardArray, pagePath, null)
        return Pair(ApiResult(), modules)
    }

    /**
     * A push opens the main card page path. A CardListActivity deeper than level 1 with a
     * non-empty PAGE_SRC in its src gets that value prefixed. For example, level 2 with PAGE_SRC
     * "a" gives "a||" followed by the card page path. All other cases get the plain card page
     * path.
     */
    private fun resolvePagePath(isPush: Boolean, mainPageId: String?): String {
        if (isPush) {
            return Analysis.PathConstants.getMainCardPageValue(mainPageId)
        }
        val ctx = context
        if (ctx is CardListActivity) {
            if (ctx.getPageLevel() > 1) {
                val src = (context as CardListActivity).getSrc()
                if (src != null) {
                    val pageSrcId = src[Analysis.PathConstants.PAGE_SRC]
                    if (!CommonUtils.isEmpty(pageSrcId)) {
                        return pageSrcId + "||" + Analysis.PathConstants.getCardPage(mainPageId)
                    }
                }
            }
        }
        return Analysis.PathConstants.getCardPage(mainPageId)
    }

    // Loads every anchor in the background and hands back all their cards in anchor order
    private fun observeAnchors(anchors: JSONArray?, mainPageId: String?, navParams: String?, sceneName: String?, isPush: Boolean, paramKey: String?,
                              callback: (ApiResult, List<CardItem>?) -> Unit) {
        // Returns without calling the callback on empty input. The callers only invoke this when
        // anchors is non-empty, so they never wait on a callback that cannot come.
        if (anchors == null || anchors.length() <= 0) return
        // Maps each anchor to its index. A duplicate anchor keeps its last index and is requested
        // only once, because the map's key set drives the requests.
        val anchorMap = HashMap<String, Int>()
        for (i in 0 until anchors.length()) {
            val anchor = anchors.optString(i)
            anchorMap[anchor] = i
        }
        // Keying by index lets onComplete emit cards in anchor order whatever order replies
        // arrive. For example, with anchors ["b","a"], if "a" finishes first it is stored at 1 and
        // "b" at 0, so b's cards still come first.
        val resultMap = TreeMap<Int, List<CardItem>?>()
        val anchorKeys = anchorMap.keys
        // Each anchor becomes its own Observable whose Function calls the blocking
        // requestPageCards. The result is paired with the anchor string so onNext can find its
        // index.
        Observable.fromIterable(anchorKeys)
            .a(Schedulers.a())
            .b(Function<String, ObservableSource<Pair<String, Pair<ApiResult, List<CardItem>?>>>> { pos ->
                Thread.currentThread()
                Observable.just(pos)
                    .b(Schedulers.a())
                    .c(Function<String, Pair<String, Pair<ApiResult, List<CardItem>?>>> { pos2 ->
                        Pair(pos2, requestPageCards(mainPageId, navParams, sceneName, isPush, pos2, paramKey))
                    })
            })
            .a(Schedulers.a())
            .a(AndroidSchedulers.mainThread())
            .b(CardModel.DisposeLogger)
            .a(object : Observer<Pair<String, Pair<ApiResult, List<CardItem>?>>> {
                // Keeps the subscription so onNext can dispose it on an error status, and so
                // onError and onComplete can pass it back to getLocation().
                private var d: Disposable? = null

                override fun onSubscribe(disposable: Disposable) {
                    Thread.currentThread()
                    this.d = disposable
                    getLocation().a(disposable)
                }

                override fun onNext(t: Pair<String, Pair<ApiResult, List<CardItem>?>>) {
                    Thread.currentThread()
                    t.second.second?.size
                    // An error status from any anchor disposes the whole subscription and reports
                    // that status with no cards.
                    if (t.second.first.isError()) {
                        d?.dispose()
                        callback(t.second.first, null)
                    }
                    val pos = t.first
                    // Results are stored by the anchor's index in the original array, not by
                    // arrival order.
                    val idx = anchorMap[pos]
                    if (idx != null) {
                        resultMap[idx] = t.second.second
                    }
                }

                override fun onError(e: Throwable) {
                    Thread.currentThread()
                    d?.let { getLocation().b(it) }
                    // Any throwable in the chain is reported as unknownError, without the original
                    // exception.
                    callback(ApiResult.unknownError(), null)
                }

                override fun onComplete() {
                    Thread.currentThread()
                    d?.let { getLocation().b(it) }
                    // Flattens in index order and skips null lists from failed anchors. Success is
                    // reported even when no anchor returned cards.
                    val cards = ArrayList<CardItem>()
                    for (list in resultMap.values) {
                        if (list != null) {
                            cards.addAll(list)
                        }
                    }
                    callback(ApiResult(), cards)
                }
            })
    }

    companion object {
        /**
         * Parses each card and drops those whose id is in the excluded set. Kept cards get
         * pageKey, and they get the parent module's id as source unless they are tabs. A
         * composite's attached module follows it in the list, and its child modules inherit its
         * pageKey. A mutable list is returned so callers can append anchor cards.
         */
        private fun parseModules(cardArray: JSONArray?, pageKey: String?, module: CardItem?): MutableList<CardItem> {
            val modules = mutableListOf<CardItem>()
            if (cardArray != null) {
                val hidden = CommonUtils.getExcludedCardIds()
                for (i in 0 until cardArray.length()) {
                    val item = CommonUtils.parseCard(cardArray.optJSONObject(i))
                    // An empty excluded set keeps every parsed card without any lookup.
                    if (item != null && (hidden.size == 0 || !hidden.contains(item.id))) {
                        item.pageKey = pageKey
                        modules.add(item)
                        if (module != null && item !is TabModule) {
                            item.source = module.id
                        }
                    }
                    // The attached module is appended right after its composite. It is not
                    // filtered itself and does not get pageKey or source here.
                    if (item is CompositeModule && (hidden.size == 0 || !hidden.contains(item.id))) {
                        val moduleItem = item.getAttachedModule()
                        if (moduleItem != null) {
                            modules.add(moduleItem)
                        }
                        for (nested in item.getChildModules()) {
                            nested?.pageKey = item.pageKey
                        }
                    }
                    // isFirst uses the raw array index, so it is true only for a card parsed from
                    // position 0 of the array.
                    if (item is PositionedModule) {
                        item.isFirst = i == 0
                    }
                }
            }
            return modules
        }

        // Hands each tab's source on to the modules after it and maps the cards under each tab to that tab
        private fun applySource(source: String?, modules: List<CardItem>) {
            // Walks the modules in order with a running source. It starts as the given source and
            // becomes each tab's own source once that tab is reached. Each non-tab module takes
            // the running source when it is non-empty. The walk stops at the first
            // SourceBoundaryModule, leaving it and everything after untouched.
            var diversionId = source
            // Ids are collected first so each tab can find its sub cards by position. A repeated
            // id resolves to its first position.
            val ids = ArrayList<String>()
            for (item in modules) {
                ids.add(item.id)
            }
            for (item in modules) {
                if (item is TabModule) {
                    val tab = item
                    diversionId = tab.getTabSource()
                    val positions = ArrayList<Int>()
                    val diversionIds = HashMap<Int, String>()
                    for (sub in tab.getTabs()) {
                        // Sub cards whose id is not among the modules are skipped.
                        val posIndex = ids.indexOf(sub.getCardId())
                        if (posIndex >= 0) {
                            positions.add(posIndex)
                            diversionIds[posIndex] = sub.getCardId()
                        }
                    }
                    if (!positions.isEmpty()) {
                        positions.sort()
                        // Extends the last tab range forward to the next TabModule or the list
                        // end. Example: ids [T, A, x, B, y, T2], where tab T has subs A and B.
                        // Positions [1,3] become [1,3,5], so A and x map to A, and B and y map to
                        // B.
                        var upper = positions[positions.size - 1]
                        while (upper < modules.size && modules[upper] !is TabModule) {
                            upper++
                        }
                        positions.add(upper)
                        for (i in 0 until positions.size - 1) {
                            val start = positions[i]
                            val end = positions[i + 1]
                            // A repeated position forms an empty range and is skipped.
                            if (start < end) {
                                val tabIds = ids.subList(start, end)
                                for (id in tabIds) {
                                    // start is always one of the original positions, each of which
                                    // has an entry in diversionIds, so the lookup is non-null.
                                    tab.getCardTabMap()[id] = diversionIds[start]!!
                                }
                            }
                        }
                    }
                } else {
                    if (item is SourceBoundaryModule) {
                        // Returning here ends the walk for all later modules, tabs included.
                        return
                    }
                    if (!TextUtils.isEmpty(diversionId)) {
                        item.source = diversionId
                    }
                }
            }
        }
    }

    private object DisposeLogger : Action {
        @Throws(Exception::class)
        override fun run() {
            Thread.currentThread()
        }
    }

    /**
     * Used only through execute2 in requestPageCards, which reads the raw reply itself. onParse
     * therefore does nothing, and no callback is given.
     */
    class PageCardRequest(private val source: String, pageKey: String) : ApiRequest<Array<Any>>(pageKey, null) {
        override fun onParse(data: JSONObject, status: ApiResult) {}
    }

    class BottomNavRequest(private val callback: BannerView.ResultCallback<WeiboShareInfo>?, pageKey: String) : ApiRequest<WeiboShareInfo>(pageKey, callback) {
        override fun onParse(data: JSONObject, status: ApiResult) {
            val shareInfo = WeiboShareInfo.parse(data.optJSONObject("data"))
            // When share info cannot be parsed, nothing is reported and the callback is not
            // called.
            if (shareInfo != null) {
                this.notifyResult(shareInfo, false)
            }
        }
    }

    class ModulePageCardRequest(private val pageKey: String?, private val callback: BannerView.ResultCallback<CardItem>?, requestPath: String) : ApiRequest<CardItem>(requestPath, callback) {
        override fun onParse(data: JSONObject, status: ApiResult) {
            var moduleItem: CardItem? = null
            val dataObject = data.optJSONObject("data")
            if (dataObject != null) {
                // The parsed card gets the requesting module's pageKey. A missing "data" object or
                // an unparsed card is reported as null.
                moduleItem = CommonUtils.parseCard(dataObject)
                moduleItem?.pageKey = this.pageKey
            }
            this.notifyResult(moduleItem, false)
        }
    }

    class CardsByIdsRequest(private val ids: String, private val callback: BannerView.ResultCallback<Map<String, CardItem>>?, pageKey: String) : ApiRequest<Map<String, CardItem>>(pageKey, callback) {
        override fun onParse(data: JSONObject, status: ApiResult) {
            val dataObject = data.optJSONObject("data")
            val result = HashMap<String, CardItem>()
            if (dataObject != null) {
                // Each id in the comma list is looked up as a key of the data object, and missing
                // or unparsed ids are left out. For example, "3,7" with only "3" present gives a
                // map holding just 3. The map is always delivered, possibly empty.
                val parts = ids.split(",").toTypedArray()
                for (key in parts) {
                    val item = CommonUtils.parseCard(dataObject.optJSONObject(key))
                    if (item != null) {
                        result[key] = item
                    }
                }
            }
            this.notifyResult(result, false)
        }
    }

    class NewMessageRequest(private val callback: BannerView.ResultCallback<Int>?, pageKey: String) : ApiRequest<Int>(pageKey, callback) {
        override fun onParse(data: JSONObject, status: ApiResult) {
            val dataObject = data.optJSONObject("data")
            if (dataObject != null) {
                // A missing message_count is reported as 0. With no data object, nothing is
                // reported.
                this.notifyResult(dataObject.optInt("message_count"), false)
            }
        }
    }

    class RecommendRequest(private val model: CardModel, private val base: CardItem, private val source: String?,
                           private val resultListener: ResultListener<Pair<Int, List<CardItem>>>, pageKey: String,
                           callback: BannerView.ResultCallback<Pair<Int, List<CardItem>>>?) :
        ApiRequest<Pair<Int, List<CardItem>>>(pageKey, callback) {

        override fun onParse(data: JSONObject, status: ApiResult) {
            val dataObject = data.optJSONObject("data")
            if (dataObject != null) {
                // The page number comes from the reply and is 0 when absent, so callers page from
                // what the server returned.
                val returnedPage = dataObject.optInt("page")
                val goodsArray = dataObject.optJSONArray("recommends")
                val goodsList = mutableListOf<ModuleGoods>()
                if (goodsArray != null) {
                    for (i in 0 until goodsArray.length()) {
                        val goods = ModuleGoods(goodsArray.optJSONObject(i))
                        goodsList.add(goods)
                    }
                }
                val goodsCount = goodsList.size
                val modules = mutableListOf<CardItem>()
                // Groups goods into rows of two, and the last row may have a null second item.
                // Example: 5 goods give rows (0,1), (2,3) and (4,null), which is 3 modules.
                if (base is TwoGoodsModule) {
                    var index = 0
                    while (index < goodsCount) {
                        val first = goodsList[index]
                        var second: ModuleGoods? = null
                        if (index + 1 < goodsCount) {
                            second = goodsList[index + 1]
                        }
                        modules.add(TwoGoodsModule(base, first, second))
                        index += 2
                    }
                } else if (base is ThreeGoodsModule) {
                    // Groups goods into rows of up to three. Example: 7 goods give rows of 3, 3
                    // and 1.
                    var index = 0
                    while (index < goodsCount) {
                        val list = ArrayList<ModuleGoods>()
                        list.add(goodsList[index])
                        if (index + 1 < goodsCount) {
                            list.add(goodsList[index + 1])
                        }
                        if (index + 2 < goodsCount) {
                            list.add(goodsList[index + 2])
                        }
                        modules.add(ThreeGoodsModule(base, list))
                        index += 3
                    }
                }
                // Rows take the caller's source; any other base type yields an empty list that is
                // still reported.
                applySource(source, modules)
                notifyResult(Pair(returnedPage, modules), false)
            }
        }
    }

    class ModuleCardsRequest(private val mainModel: CardModel, private val module: CardItem, private val pageId: String?,
                             private val params: String?, private val paramKey: String?, callback: BannerView.ResultCallback<Array<Any>>?,
                             pageKey: String) : ApiRequest<Array<Any>>(pageKey, callback) {

        override fun onParse(data: JSONObject, status: ApiResult) {
            val dataObject = data.optJSONObject("data")
            if (dataObject == null) {
                notifyFailure(ApiResult.emptyDataError())
            } else {
                val pos = dataObject.optString("pos")
                val cardArray = dataObject.optJSONArray("card_list")
                // Requires the module's pageKey to be non-null. Example: pageKey "k" with pageId
                // "5" gives "k||p:5", and an empty pageKey gives "p:5".
                var pagePath = if (module.pageKey!!.length > 0) {
                    module.pageKey + "||p:" + pageId
                } else {
                    "p:" + pageId
                }
                // Passing the module stamps its id as the source of every non-tab card.
                val modules = parseModules(cardArray, pagePath, module)
                val anchors = dataObject.optJSONArray("anchors")
                if (anchors != null && anchors.length() > 0) {
                    // With anchors, the result waits for every anchor, using no scene name and no
                    // push flag. Any anchor error reports notifyError and no result.
                    mainModel.observeAnchors(anchors, pageId, params, null, false, paramKey) { apiResult, result ->
                        if (apiResult.isError()) {
                            notifyError(apiResult)
                        } else {
                            if (result != null) {
                                modules.addAll(result)
                            }
                            applySource(null, modules)
                            // Reports the module, all its cards and the reply's position as a
                            // three-element array.
                            notifyResult(arrayOf<Any>(module, modules, pos), false)
                        }
                    }
                } else {
                    applySource(null, modules)
                    notifyResult(arrayOf<Any>(module, modules, pos), false)
                }
            }
        }
    }

    class CardListRequest(private val model: CardModel, private val sceneName: String?, private val isPush: Boolean,
                     private val mainPageId: String?, private val module: CardItem?, private val navParams: String?,
                     private val paramKey: String?, private val pageRef: String, private val callback: BannerView.ResultCallback<Array<Any>>?,
                     private val pageRefKey: String, cbRef: BannerView.ResultCallback<Array<Any>>?)
        : ApiRequest<Array<Any>>(pageRefKey, cbRef) {
        override fun onParse(data: JSONObject, status: ApiResult) {
            val dataObject = data.optJSONObject("data")
            if (dataObject == null) {
                notifyFailure(ApiResult.emptyDataError())
                return
            }
            val pos = dataObject.optString("pos")
            val cardArray = dataObject.optJSONArray("card_list")
            // Uses the reply's page id for scene requests and the requested page id otherwise, as
            // requestPageCards does.
            val pagePath = if (!TextUtils.isEmpty(sceneName)) {
                model.resolvePagePath(isPush, dataObject.optString("page_id"))
            } else {
                model.resolvePagePath(isPush, mainPageId)
            }
            val modules = parseModules(cardArray, pagePath, module)
            val anchors = dataObject.optJSONArray("anchors")
            if (anchors != null && anchors.length() > 0) {
                model.observeAnchors(anchors, mainPageId, navParams, null, false, paramKey) { apiResult, result ->
                    if (apiResult.isError()) {
                        notifyError(apiResult)
                    } else {
                        if (result != null) {
                            modules.addAll(result)
                        }
                        applySource(null, modules)
                        // With anchors, the second element is null rather than the reply's
                        // position. Without anchors, it is the position.
                        @Suppress("UNCHECKED_CAST")
                        notifyResult(arrayOf<Any?>(modules, null) as Array<Any>, false)
                    }
                }
            } else {
                applySource(null, modules)
                notifyResult(arrayOf<Any>(modules, pos), false)
            }
        }
    }

    /**
     * Inner so that parsing can use this model's resolvePagePath and observeAnchors.
     */
    inner class MainCardRequest(private val sceneName: String?, private val isPush: Boolean, private val mainPageId: String?,
                          private var throwAnchors: Boolean, private val navParams: String?, private val pos: String?,
                          private val pageRefKey: String, private val callback: BannerView.ResultCallback<CardListData>?)
        : ApiRequest<CardListData>(pageRefKey, callback) {
        override fun onParse(data: JSONObject, status: ApiResult) {
            val cardListData = CardListData()
            val dataObject = data.optJSONObject("data")
            if (dataObject == null) {
                // Sets a message saying the card data is empty on the status before reporting it
                // as an error.
                status.setMessage("卡片数据为空")
                notifyError(status)
            } else {
                cardListData.title = dataObject.optString("title")
                cardListData.isShowCart = dataObject.optInt("is_show_cart") == 1
                cardListData.pageId = dataObject.optString("page_id")
                cardListData.share = Share()
                cardListData.share.parse(dataObject.optJSONObject("share"))
                cardListData.pos = dataObject.optString("pos")
                val cardArray = dataObject.optJSONArray("card_list")
                // The page path stays "" when neither a scene nor a page id was requested.
                val pagePath = if (!TextUtils.isEmpty(sceneName)) {
                    resolvePagePath(isPush, cardListData.pageId)
                } else if (!TextUtils.isEmpty(mainPageId)) {
                    resolvePagePath(isPush, mainPageId)
                } else {
                    ""
                }
                cardListData.modules = parseModules(cardArray, pagePath, null)
                cardListData.hover = HoverInfo.parse(dataObject.optJSONObject("hover"))
                cardListData.liveHover = HoverInfo.parse(dataObject.optJSONObject("live_hover"))
                val navArray = dataObject.optJSONArray("navigation")
                if (navArray != null) {
                    for (i in 0 until navArray.length()) {
                        val nav = NavigationItem()
                        nav.parse(navArray.optJSONObject(i))
                        cardListData.navigation.add(nav)
                    }
                }
                cardListData.navBar = NavBarInfo.parse(dataObject.optJSONObject("nav_bar"))
                // Passing null as the fallback yields null rather than "" when the key is missing.
                cardListData.bottomBuyBarGoodsId = dataObject.optString("bottom_buy_bar_goods_id", null)
                cardListData.leftHover = CloseableAdInfo.parse(dataObject.optJSONObject("left_hover"))
                if (cardListData.leftHover != null) {
                    // The left hover ad is given the page id taken from this reply.
                    cardListData.leftHover!!.setPageId(cardListData.pageId)
                }
                val anchors = dataObject.optJSONArray("anchors")
                // When anchors are kept, the top-level cards are reported at once with pos
                // cleared. AnchorLoader then runs through TaskExecutor, and the same CardListData
                // is reported again with the anchor cards appended. With throwAnchors true,
                // anchors are ignored.
                if (!throwAnchors && anchors != null && anchors.length() > 0) {
                    applySource(null, cardListData.modules)
                    cardListData.pos = null
                    notifyResult(cardListData, false)
                    TaskExecutor.execute(AnchorLoader(anchors, cardListData))
                } else {
                    applySource(null, cardListData.modules)
                    notifyResult(cardListData, false)
                }
            }
        }

        /**
         * Run by TaskExecutor. It passes the request's pos as the paramKey argument of
         * observeAnchors, so each anchor request sends it under the model's paramKey name.
         */
        private inner class AnchorLoader(
            private val anchors: JSONArray,
            private val cardData: CardListData
        ) : () -> Unit {
            private val skipAnchors = false

            override fun invoke() {
                requestAnchors()
            }

            private fun requestAnchors() {
                this@CardModel.observeAnchors(anchors, mainPageId, navParams, sceneName, isPush, pos) { result, anchorList ->
                    if (result.isError()) {
                        notifyError(result)
                    } else {
                        // Appends to the same CardListData object already handed to the callback,
                        // so any earlier reference sees the new cards.
                        anchorList?.let { cardData.modules.addAll(it) }
                        // applySource runs again over the full list so tab ranges and sources also
                        // cover the anchor cards.
                        applySource(null, cardData.modules)
                        cardData.pos = null
                        notifyResult(cardData, false)
                    }
                }
            }
        }
    }
}
