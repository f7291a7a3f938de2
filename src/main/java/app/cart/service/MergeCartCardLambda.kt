package app.cart.service

import app.card.PageCard
import json.model.HomeData
import notice.RequestError

/**
 * Completion callback of the card requests: reports an error, or appends the fetched cards to
 * [cardData]'s modules, applies the page source, clears the title and reports the result.
 */
class MergeCartCardLambda internal constructor(
    private val callbacks: PageCardApi.PageCardRequest,
    private val api: PageCardApi,
    private val cardData: HomeData,
    private val isRefresh: Boolean,
) : (RequestError, List<PageCard>?) -> kotlin.Unit {

    override fun invoke(errorStatus: RequestError, data: List<PageCard>?) {
        if (errorStatus.hasError()) {
            PageCardApi.PageCardRequest.notifyError(callbacks, errorStatus)
        } else {
            if (data != null) {
                // Fetched cards go after the existing modules. A null list adds nothing, but the
                // page source, title reset and result still apply.
                cardData.banners.addAll(data)
            }
            PageCardApi.applyPageSource(api, null, cardData.banners)
            cardData.title = null
            PageCardApi.PageCardRequest.notifyResult(callbacks, cardData, isRefresh)
        }
    }
}
