/*
 * Shows tracking for several sub-orders, passed through start under "sub_orders". If the list is
 * missing or empty, onCreate shows a toast and finishes. Otherwise it sets up the refreshable list
 * and calls loadExpressInfo, which pull-to-refresh and the retry button also call. loadExpressInfo
 * fetches invoice info for every sub-order in parallel on IO threads and stores each non-null
 * result in that sub-order's expressInfo2. When all fetches finish, it shows the orders only if
 * each sub-order has info, and otherwise shows a network error.
 */
package com.zalmetra.mobileshop.biz.express

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.express.adapter.NewExpressListAdapter
import com.zalmetra.mobileshop.biz.express.protocol.ExpressInfo
import com.zalmetra.mobileshop.biz.order.protocol.SubOrder
import com.zalmetra.mobileshop.databinding.ActivityNewExpressBinding

import app.util3.StatusBarUtils
import app.util3.ViewUtils
import express.invoice.InvoiceInfoApi

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class NewExpressActivity : BaseActivity() {
    private var adapter: NewExpressListAdapter? = null
    private lateinit var binding: ActivityNewExpressBinding
    private var subOrders: ArrayList<SubOrder>? = null
    private var expressRepository: InvoiceInfoApi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewExpressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        expressRepository = InvoiceInfoApi(activity)
        binding.topView.titleView.text = ""
        val intent = intent
        this.subOrders = intent.getParcelableArrayListExtra("sub_orders")
        val arrayList2 = subOrders
        // The setup below runs only for a non-empty list; a null or empty list falls through to
        // the toast and finish.
        if (arrayList2 != null && arrayList2.size != 0) {
            adapter = NewExpressListAdapter()
            binding.recyclerView.setRefreshLister(object : LoadMoreListener {
                // Loading more does nothing; only a refresh reloads the data.
                public override fun onLoadMore() {}

                public override fun onRefresh() {
                    loadExpressInfo()
                }
            })
            binding.recyclerView.setAdapter(adapter)
            StatusBarUtils.setLayoutFullscreen(window)
            loadExpressInfo()
            binding.loadingView.setRetryBtnClick { loadExpressInfo() }
            return
        }
        ViewUtils.showBottomToastRes(this, R.string.express_order_id_empty)
        finish()
    }

    internal fun loadExpressInfo() {
        binding.loadingView.showLoading()
        // Each inner Observable subscribes on its own IO thread, so the fetches overlap and
        // results arrive in any order; onNext therefore pairs each result with its SubOrder
        // instead of relying on position.
        Observable.fromIterable(subOrders!!).flatMap { subOrder: SubOrder ->
            Observable.just(subOrder).subscribeOn(Schedulers.io())
                    .map { order: SubOrder -> Pair(order, expressRepository?.fetchInvoiceInfo(order)) }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Pair<SubOrder, ExpressInfo?>> {
                    public override fun onComplete() {
                        // Checks the sub-orders themselves, so a value stored by an earlier load
                        // still counts. On a first load of 3 orders where one fetch returns null,
                        // this shows the network error.
                        if (subOrders?.all { it.expressInfo2 != null } ?: true) {
                            binding.recyclerView.stopRefreshing()
                            binding.loadingView.hide()
                            adapter?.setOrders(subOrders)
                        } else {
                            binding.loadingView.showNetworkError()
                        }
                    }

                    public override fun onError(e: Throwable) {}

                    public override fun onNext(pair: Pair<SubOrder, ExpressInfo?>) {
                        // A null result leaves whatever expressInfo2 the sub-order already had.
                        if (pair.second != null) {
                            pair.first.expressInfo2 = pair.second
                        }
                    }

                    public override fun onSubscribe(d: Disposable) {}
                })
    }

    companion object {
        const val DEFAULT_TYPE = 0

        @JvmStatic
        fun start(context: Context, subOrders: ArrayList<SubOrder>) {
            // Puts the list under the "sub_orders" key that onCreate reads back.
            val intent = Intent(context, NewExpressActivity::class.java)
            intent.putExtra("sub_orders", subOrders)
            context.startActivity(intent)
        }

    }
}
