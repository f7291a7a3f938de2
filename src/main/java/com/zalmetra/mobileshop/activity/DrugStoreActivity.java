/*
 * Shows a store page: a banner image with a floating logo strip (DanmuView) above a list of
 * modules that CardPageLoader loads page by page and ModuleAdapter renders. onCreate wires the
 * views and sends a delayed message whose handler calls loadPage; the first card module in the
 * result then goes to showModule, which shows that module's items or fetches them first.
 * moduleEntity is the shared state: it marks the module the list is showing, its cursor drives
 * load-more in refreshData, and async callbacks compare against it by identity to drop or redirect
 * results that arrive after a switch. Back presses leave through exitWithAnimation.
 */
package com.zalmetra.mobileshop.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeTransition;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.ModuleAdapter;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.handler.CountdownHandler;
import message.MessageCallback;
import com.zalmetra.mobileshop.module.ModuleData;
import com.zalmetra.mobileshop.module.entity.ModuleEntity;
import com.zalmetra.mobileshop.module.impl.CardModule;
import com.zalmetra.mobileshop.module.impl.CardTabModule;
import com.zalmetra.mobileshop.module.view.ModuleView;
import com.zalmetra.mobileshop.profile.CardPageLoader;
import com.zalmetra.mobileshop.protocol.net.CardListInfo;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.util.StatusBarUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.DanmuView;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.NetImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class DrugStoreActivity extends BaseActivity implements PullRefreshListener, MessageCallback {

    /**
     * bundle is passed to startActivity as launch options, not as an extra, so it cannot be read
     * back through getIntent().
     */
    public static void start(Context context, Bundle bundle, String pageId, String bannerImg, String drugLogos) {
        Intent it = new Intent(context, DrugStoreActivity.class);
        it.putExtra("page_id", pageId);
        it.putExtra("banner", bannerImg);
        it.putExtra("drug_logos", drugLogos);
        context.startActivity(it, bundle);
    }

    private AppBarLayout appBar;
    private NetImageView bannerView;
    private DanmuView danmuView;
    private LoadingView loadingView;
    /**
     * Built with this activity as its MessageCallback; handleMessage below loads the page, and
     * onCreate sends it one delayed message.
     */
    private CountdownHandler messageHandler = new CountdownHandler(this);

    WDPullRefreshRecyclerView refreshView;
    ModuleAdapter adapter;

    private String pageId;
    private String bannerUrl;
    private String drugLogos;
    private ImageView backButton;

    private CardListInfo response;
    private CardPageLoader loader;
    /**
     * Cursor for the next top-level page, used by refreshData while no module entity is current;
     * an empty cursor turns load-more off.
     */
    private String lastPageId;

    private RecyclerView recyclerView;
    /**
     * Entity whose items the list currently shows; its moduleId and cursor drive load-more, and
     * callbacks compare against it by reference to tell whether their result is still wanted.
     */
    private ModuleEntity moduleEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_store);
        StatusBarUtil.setFullScreenLayout(getWindow());
        loader = new CardPageLoader(getActivity());

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // Retry re-requests the same pageId after loadPage's failure path has shown the network
        // error.
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                loadPage(pageId);
            }
        });

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithAnimation();
            }
        });
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        bannerView = (NetImageView) findViewById(R.id.drag_store_banner);
        // A missing intent leaves pageId, bannerUrl and drugLogos all null.
        Intent it = getIntent();
        if (it != null) {
            pageId = it.getStringExtra("page_id");
            bannerUrl = it.getStringExtra("banner");
            drugLogos = it.getStringExtra("drug_logos");
        }
        bannerView.setImageURI(bannerUrl);
        danmuView = (DanmuView) findViewById(R.id.drag_store_danmu);
        danmuView.setData(drugLogos);
        danmuView.adjustOffsets();
        refreshView = (WDPullRefreshRecyclerView) findViewById(R.id.wdListView);
        // 不需要下拉刷新
        refreshView.setPullRefreshEnable(false);
        refreshView.setRefreshLister(this);
        recyclerView = refreshView.getRecyclerView();
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        // The cast requires the list's layout manager to be a LinearLayoutManager, or a
        // ClassCastException is thrown here.
        adapter = new ModuleAdapter(getActivity(), (LinearLayoutManager) recyclerView.getLayoutManager());
        ((ModuleAdapter)adapter).setModuleChangeListener(moduleListener);
        refreshView.setAdapter(adapter);
        // Shared-element transitions exist from API 21; entering and returning crop the banner the
        // same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setSharedElementEnterTransition(DraweeTransition.createTransitionSet(
                    ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP));
            getWindow().setSharedElementReturnTransition(DraweeTransition.createTransitionSet(
                    ScalingUtils.ScaleType.CENTER_CROP, ScalingUtils.ScaleType.CENTER_CROP));
        }
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                                              @Override
                                              public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                                  // Fades the logo strip over the first 80 dp of
                                                  // collapse as (threshold - offset) / threshold: with
                                                  // threshold 160 px (80 dp at density 2), offset 40
                                                  // gives 0.75 and pauses the strip, and only a fully
                                                  // expanded bar (offset 0, alpha 1) restarts it.
                                                  float offset = Math.abs(verticalOffset);
                                                  int threshold = UiUtil.dp2px(getActivity(), 80);
                                                  float alpha = (threshold - offset) / threshold;
                                                  if (alpha < 1) {
                                                      danmuView.pause2();
                                                  } else {
                                                      danmuView.start();
                                                  }
                                                  danmuView.setAlpha(alpha);
                                              }
                                          }
        );

        // The spinner shows now, but the request waits: message 0 goes out after 200 ms and
        // handleMessage runs loadPage.
        loadingView.showLoading();
        messageHandler.sendEmptyMessageDelayed(0, 200);
        //页面埋点
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) pageId)){
            Analysis.trackPage(pageId,null);
        }
    }

    private void exitWithAnimation() {
        // Only above API 21 does the exit animate; otherwise the activity just finishes.
        if (Build.VERSION.SDK_INT > 21) {
            finishAfterTransition();
            //实现圆角渐变效果
            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(300L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator propertyValuesHolder) {
                    // Radius grows from 0 to 10 dp over 300 ms on the two top corners; the bottom
                    // radii stay 0.
                    float value = (float) propertyValuesHolder.getAnimatedValue();
                    ((GenericDraweeHierarchy) bannerView.getHierarchy()).setRoundingParams(RoundingParams.fromCornersRadii(
                            UiUtil.dp2pxFloat(getActivity(), 10 * value),
                            UiUtil.dp2pxFloat(getActivity(), 10 * value), 0, 0));

                }
            });
            animator.start();
            //实现弹幕渐隐效果
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(danmuView.getAlpha(), 0).setDuration(500l);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator propertyValuesHolder) {
                    float value = (float) propertyValuesHolder.getAnimatedValue();
                    danmuView.setAlpha(value);
                }
            });
            valueAnimator.start();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }

    /**
     * Success fills the list through showCardList; failure switches the loading view to its
     * network error state.
     */
    private void loadPage(final String pageId) {
        loader.requestPage(pageId, null, false, new ResponseCallback() {
            @Override
            public void onSuccess(String tag, Object result) {
                showCardList((CardListInfo) result);
            }

            @Override
            public void onFailure(String tag, NetError error) {
                loadingView.showNetworkError();
            }

            private void showCardList(CardListInfo result) {
                loadingView.hide();
                danmuView.start();
                refreshView.setVisibility(View.VISIBLE);
                response = result;
                // Only the first CardModule is opened; the break runs even when it has no entity,
                // so later card modules are not tried.
                for (ModuleData m : response.modules) {
                    if (!(m instanceof CardModule)) continue;
                    if (m.getEntity() != null) {
                        showModule(m, m.getEntity(), false);
                    }
                    break;
                }
                // A non-empty cursor means more pages exist; lastPageId keeps it for refreshData.
                if (TextUtils.isEmpty(response.cursor)) {
                    refreshView.setPullLoadEnable(false);
                } else {
                    refreshView.setPullLoadEnable(true);
                }
                lastPageId = response.cursor;

                refreshView.setVisibility(View.VISIBLE);
                adapter.setModules(response.modules);
            }
        });
    }

    /**
     * Makes entity current and shows its items, fetching them first when it has none; smo is
     * forwarded to requestModuleItems unchanged. For a card module whose first item is a
     * CardTabModule, the tab's own entity becomes current, so load-more pages that tab.
     */
    public void showModule(final ModuleData data, ModuleEntity entity, final boolean smo) {
        // Set before any request so the callbacks can tell, by identity, whether another module
        // was chosen meanwhile.
        moduleEntity = entity;
        List<ModuleData> moduleDataList1 = entity.items;
        final boolean isCardModule = data instanceof CardModule;
        if (moduleDataList1 == null || moduleDataList1.size() == 0) {
            final ModuleEntity moduleEntity1 = entity;
            // The result array holds the canonical module, its item list and the next cursor, in
            // that order.
            loader.requestModuleItems(entity.moduleId, data, data instanceof CardTabModule, smo, new ResponseCallback<Object[]>() {
                @Override
                public void onSuccess(String tag, Object[] result) {
                    ModuleData canonical = (ModuleData) result[0];
                    List<ModuleData> dataList = (List<ModuleData>) result[1];
                    String cursor = (String) result[2];
                    // 请求期间未切换到其他模块时才刷新列表
                    boolean shouldUpdate = moduleEntity == moduleEntity1 || moduleEntity == null;
                    ModuleData first = null;
                    if (dataList.size() > 0) {
                        first = dataList.get(0);
                    }
                    int itemOffset = 0;
                    ModuleEntity target;
                    // Example: a card module returns [tab, a, b]; the card's entity stores all
                    // three, while the tab's entity, the target, gets [a, b] through the sublist
                    // from index 1. In any other case the canonical entity gets the whole list.
                    if (isCardModule && first != null && first instanceof CardTabModule) {
                        itemOffset = 1;
                        target = first.getEntity();
                        canonical.getEntity().addItems(cursor, dataList);
                    } else {
                        target = canonical.getEntity();
                    }
                    // Items are stored even when the list is not updated, so the fetched page is
                    // kept in its entity.
                    target.addItems(cursor, dataList.subList(itemOffset, dataList.size()));
                    if (shouldUpdate) {
                        // In the tab case this points load-more at the tab's moduleId and cursor.
                        moduleEntity = target;
                        adapter.showTab(canonical, isCardModule);
                        if (TextUtils.isEmpty(cursor)) {
                            refreshView.setPullLoadEnable(false);
                        } else {
                            refreshView.setPullLoadEnable(true);
                        }
                    }
                }


                @Override
                public void onFailure(String tag, NetError error) {
                    // A failed fetch disables load-more only while this module is still current.
                    if (moduleEntity == moduleEntity1) {
                        refreshView.setPullLoadEnable(false);
                    }
                }
            });
        } else {
            ModuleData first = null;
            // moduleEntity is the entity assigned above, so this reads its cached items.
            if (moduleEntity.items.size() > 0) {
                first = moduleEntity.items.get(0);
            }
            // Cached tab case: the tab's entity becomes current and the adapter gets the tab
            // followed by its items, e.g. [tab, a, b].
            if (isCardModule && first != null && first instanceof CardTabModule) {
                moduleEntity = first.getEntity();
                List<ModuleData> dataList = new ArrayList<>();
                dataList.add(first);
                dataList.addAll(moduleEntity.items);
                adapter.showTabItems(data, dataList);
            } else {
                adapter.showTab(data, isCardModule);
            }

            // Uses the cursor of whichever entity is now current, the tab's in the tab case.
            if (TextUtils.isEmpty(moduleEntity.cursor)) {
                refreshView.setPullLoadEnable(false);
            } else {
                refreshView.setPullLoadEnable(true);
            }
        }
    }

    /**
     * Passes old and new data to the adapter; failures are ignored and leave the shown module as
     * it was.
     */
    private void loadModuleDetail(final ModuleData data) {
        loader.requestModuleDetail(data, new ResponseCallback() {
            @Override
            public void onSuccess(String tag, Object result) {
                adapter.updateModuleDetail(data, (ModuleData) result);
            }

            @Override
            public void onFailure(String tag, NetError error) {
            }
        });
    }

    /**
     * The result maps module ids to fresh data, and each entry updates the adapter by id.
     */
    final void loadModuleMap(String mid) {
        loader.requestModuleMap(mid, new ResponseCallback() {
            @Override
            public void onSuccess(String tag, Object result) {
                Map<String, ModuleData> map = (Map<String, ModuleData>) result;
                for (String mid : map.keySet()) {
                    adapter.updateModule(mid, map.get(mid));
                }
            }

            @Override
            public void onFailure(String tag, NetError error) {
            }
        });
    }

    /**
     * Field initializers run during construction, so this listener exists before onCreate hands it
     * to the adapter.
     */
    private ModuleView.ModuleChangeListener moduleListener = new ModuleView.ModuleChangeListener() {
        @Override
        public void onMaterialAction(ModuleData base, final ModuleEntity entity) {
            showModule(base, entity, true);
        }

        @Override
        public void onTimeUp(ModuleData module, int moduleType) {
            adapter.updateModuleState(module, moduleType);
        }

        @Override
        public void onMessage(String message) {
            // The message text is used as the module id to request.
            loadModuleMap(message);
        }

        @Override
        public void onStateChanged(final ModuleData data, int state) {
            // State 1 reloads the detail after 2 s, posted on the list view; states 2 and 3 reload
            // it at once; 4 removes the module; other states are ignored.
            if (state == 1) {
                //延时2秒刷新详情
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadModuleDetail(data);
                    }
                }, 2000);
            } else if (state == 2) {
                loadModuleDetail(data);
            } else if (state == 3) {
                loadModuleDetail(data);
            } else if (state == 4) {
                adapter.removeModule(data);
            }
        }

        @Override
        public void onMaterialChanged(ModuleData module) {
            adapter.notifyModuleChanged(module);
            anetwork.channel.h.CommonUtils.a(module);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.setStatusBarDarkMode(this.getWindow(), false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void handleMessage(Message msg) {
        // The message's content is ignored; any message loads the current pageId.
        loadPage(pageId);
    }

    @Override
    public void refreshData() {
        // Pages the current module when one is set, otherwise the top-level page from lastPageId.
        final String cursor = (moduleEntity != null ? moduleEntity.cursor : lastPageId);
        String moduleId = (moduleEntity != null ? moduleEntity.moduleId : pageId);
        final ModuleEntity requestEntity = moduleEntity;
        loader.requestMore(moduleId, null, false, cursor, new ResponseCallback<Object[]>() {
            @Override
            public void onSuccess(String tag, Object[] res) {
                refreshView.finishLoadMore();
                // Here index 0 holds the item list and index 1 the cursor, unlike
                // requestModuleItems.
                String cursor = (String) res[1];
                // If another module became current meanwhile, the page is stored in the old entity
                // without touching the list or load-more state.
                if (requestEntity != null && requestEntity != moduleEntity) {
                    requestEntity.addItems(cursor, (List<ModuleData>) res[0]);
                    return;
                }
                if (TextUtils.isEmpty(cursor)) {
                    refreshView.setPullLoadEnable(false);
                } else {
                    refreshView.setPullLoadEnable(true);
                }
                List<ModuleData> list = (List<ModuleData>) res[0];
                if (moduleEntity != null) {
                    moduleEntity.addItems(cursor, list);
                } else {
                    lastPageId = cursor;
                }
                adapter.appendModules(list);
                // As in showCardList, only the first CardModule of the new page is opened.
                for (ModuleData m : list) {
                    if (!(m instanceof CardModule)) continue;
                    if (m.getEntity() != null) {
                        showModule(m, m.getEntity(), false);
                    }
                    break;
                }
            }

            @Override
            public void onFailure(String tag, NetError error) {
                refreshView.finishLoadMore();
            }
        });
    }
}
