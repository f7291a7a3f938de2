/*
 * Builds the mixed search-result grid inside a pull-refresh recycler list. appendData turns each
 * incoming SearchDataItem into a SearchItem that pairs an internal view-type code with the item's
 * data, adding HTML header rows first and a one-time suggest-title row before goods.
 * createContentViewHolder inflates a holder for each code, and bindContentViewHolder casts the
 * stored data by that same code and fills the holder, so the three code mappings must stay in
 * step. Most holders keep a link or data object in the root view's tag and open it through
 * SchemeRouter when tapped, while tag and category taps go to the OnSearchTagClickListener. The
 * titleShown flag carries over between appendData calls and is cleared only in replaceData.
 */
package com.zalmetra.mobileshop.biz.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.component.protocol.ImgName;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import com.zalmetra.mobileshop.biz.cardlist.protocol.PainSpotInfo;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;
import com.zalmetra.mobileshop.biz.community.protocol.WXGroupAdInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3View;
import com.zalmetra.mobileshop.biz.search.protocol.ProductNotFoundInfo;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAdGoods;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAdRecData;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;
import com.zalmetra.mobileshop.biz.search.protocol.SearchBubblegum;
import com.zalmetra.mobileshop.biz.search.protocol.SearchCategory;
import com.zalmetra.mobileshop.biz.search.protocol.SearchCollection;
import com.zalmetra.mobileshop.biz.search.protocol.SearchDataItem;
import com.zalmetra.mobileshop.biz.search.widget.SearchAdGoodsLoopView;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;
import com.zalmetra.mobileshop.databinding.SearchCategoryItemBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemAladinBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemDiaryBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemSelectBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemSubjectBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemVideoBinding;
import com.zalmetra.mobileshop.databinding.SearchGridItemWxgroupBinding;

import searchdata.SearchItem;
import app.click.SchemeRouter;
import analysis.judge.AnalysisView;
import app.drawable.StateDrawableBuilder;
import app.drawable.GradientBuilder;
import app.links.ShareLinks;
import app.util3.ViewUtils;
import text.StringUtils;
import time.TimeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchGridAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {
    /**
     * Held for click handlers and pixel-size calculations in holders that are created later, so it
     * must outlive the adapter's use.
     */
    protected Context context;
    /**
     * Each entry pairs a view-type code with its payload. Only appendData and replaceData send
     * change notifications, so edits made directly to this public list are not announced to the
     * RecyclerView by this class.
     */
    public List<SearchItem> items = new ArrayList<>();
    /**
     * Set the first time a suggest-title row (code 15) is inserted, so later pages appended with
     * appendData never add a second title. Only replaceData resets it.
     */
    private boolean titleShown = false;
    /**
     * May be null; every use checks it first, so tag and category taps are then only tracked or
     * ignored.
     */
    private OnSearchTagClickListener listener;

    public SearchGridAdapter(Context context, OnSearchTagClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getContentCount() {
        // The content rows are exactly the entries of items, one row each.
        return items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // A negative position returns 0 instead of indexing the list, which would throw.
        if (position < 0) return 0;
        return items.get(position).type;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The code read here is compared with the same values appendData stores in
        // SearchItem.type, and each branch casts data to the class that appendData paired with
        // that code.
        int type = getItemViewType(position);
        // Code 3 shows an image with an action link. The link goes into the root tag, where
        // AladinViewHolder's click handler reads it as a String.
        if (type == 3) {
            ImgAction image = (ImgAction) this.items.get(position).data;
            AladinViewHolder vh = (AladinViewHolder) holder;
            vh.binding.image.setGifUrl(image.image);
            vh.binding.getRoot().setTag(image.action);
            // The exposure layout is checked for null, so a layout that lacks it still binds its
            // image and click.
            if (vh.binding.analysisLayout != null) {
                vh.binding.analysisLayout.setData(new ExposureItem(image.action, getPageName()));
            }
        } else if (type == 4) {
            SimpleGoods goods = (SimpleGoods) this.items.get(position).data;
            GoodsViewHolder vh = (GoodsViewHolder) holder;
            vh.bind(goods);
        } else if (type == 2) {
            // Code 2 is a diary card. The whole Diary object becomes the tag because
            // DiaryViewHolder's click reads diary.action from it.
            Diary diary = (Diary) this.items.get(position).data;
            DiaryViewHolder vh = (DiaryViewHolder) holder;
            vh.binding.cover.setImageURI(diary.middleImage.photo.url);
            vh.binding.desc.setText(diary.description);
            vh.binding.getRoot().setTag(diary);
            ((AnalysisView) vh.binding.getRoot()).setData(new ExposureItem(diary.action, getPageName()));
        } else if (type == 7) {
            SearchItem searchItem = items.get(position);
            TextHeaderViewHolder vh = (TextHeaderViewHolder) holder;
            // Header text comes from desc or moreDesc and is rendered as HTML, so markup in those
            // strings shows as styling, not as raw tags.
            vh.titleText.setText(Html.fromHtml((String) searchItem.data));
        } else if (type == 5) {
            // Code 5 is a video card. The read count is turned to a string explicitly, since an
            // int passed to setText would be taken as a resource id.
            VideoInfo video = (VideoInfo) this.items.get(position).data;
            VideoViewHolder vh = (VideoViewHolder) holder;
            vh.binding.cover.setImageURI(video.cover);
            vh.binding.desc.setText(video.intro);
            vh.binding.count.setText(String.valueOf(video.readCount));
            vh.binding.title.setText(video.title);
            vh.binding.duration.setText(TimeFormatter.format(video.duration));
            // The whole VideoInfo is stored so the click handler can open its action.
            vh.binding.getRoot().setTag(video);
            ((AnalysisView) vh.binding.getRoot()).setData(new ExposureItem(video.action, getPageName()));
        } else if (type == 6) {
            SearchCollection collection = (SearchCollection) this.items.get(position).data;
            SubjectViewHolder vh = (SubjectViewHolder) holder;
            vh.bind(collection);
        } else if (type == 8) {
            SearchItem searchItem = items.get(position);
            TagListViewHolder vh = (TagListViewHolder) holder;
            SearchBubblegum bubblegum = (SearchBubblegum) searchItem.data;
            // Code 8 shows a list of recommended words. Taps on them reach TagListViewHolder's
            // listener.
            vh.tagList.setTagStrs(bubblegum.words);
        } else if (type == 9) {
            // Code 9 is a featured collection with a background image, a tinted gradient and a
            // link tag opened on tap.
            SearchCollection collection = (SearchCollection) this.items.get(position).data;
            SelectViewHolder vh = (SelectViewHolder) holder;
            vh.binding.img.setImageURI(collection.img);
            vh.binding.getRoot().setTag(collection.action);
            vh.binding.text.setText(collection.title);

            vh.binding.bgImg.setImageURI(collection.bgImg);

            UIColor uiColorStart = collection.gradientStart;
            UIColor uiColorEnd = collection.gradientEnd;
            // The gradient is only rebuilt when both colors are present. With either one null the
            // gradient view keeps whatever background it already had.
            if (uiColorStart != null && uiColorEnd != null) {
                GradientBuilder builder = new GradientBuilder(uiColorStart.argb, uiColorEnd.argb);
                // An alpha of 125 out of 255 keeps the gradient about half see-through, so bgImg
                // still shows beneath it.
                builder.setAlpha(125);
                vh.binding.gradient.setBackground(builder.build());
            }
            ((AnalysisView) vh.binding.getRoot()).setData(new ExposureItem(collection.action, getPageName()));
        } else if (type == 11) {
            WXGroupAdInfo wxGroupAdInfo = (WXGroupAdInfo) this.items.get(position).data;
            WxGroupViewHolder vh = (WxGroupViewHolder) holder;
            vh.binding.img.setImageURI(wxGroupAdInfo.getAdTitle());
            vh.binding.getRoot().setTag(wxGroupAdInfo.getAdImageUrl());
            if (vh.binding.analysisLayout != null) {
                vh.binding.analysisLayout.setData(new ExposureItem(wxGroupAdInfo.getAdImageUrl(), getPageName()));
            }
        } else if (type == 12) {
            // Codes 12, 13 and 14 hand their data to the holder's own bind method.
            SearchCategory category = (SearchCategory) this.items.get(position).data;
            CategoryViewHolder vh = (CategoryViewHolder) holder;
            vh.bind(category);
        } else if (type == 13) {
            PainSpotInfo data = (PainSpotInfo) this.items.get(position).data;
            PainSpotViewHolder vh = (PainSpotViewHolder) holder;
            vh.bindData(data);
        } else if (type == 14) {
            ProductNotFoundInfo info = (ProductNotFoundInfo) items.get(position).data;
            UploadGoodsViewHolder vh = (UploadGoodsViewHolder) holder;
            vh.bindData(info);
        } else if (type == 16) {
            // Code 16 is an ad carousel. The whole goods list goes to the loop view on a white
            // background.
            SearchAdRecData adRecData = (SearchAdRecData) this.items.get(position).data;
            AdGoodsViewHolder vh = (AdGoodsViewHolder) holder;
            vh.loopView.setGoodsList(adRecData.goods);
            vh.loopView.setBackgroundColor(Color.WHITE);
        } else if (type == 17) {
            // Code 17 is an ad banner, which uses only the first ad goods entry.
            SearchAdRecData adRecData = (SearchAdRecData) this.items.get(position).data;
            AdBannerViewHolder vh = (AdBannerViewHolder) holder;
            vh.bindData(adRecData);
        }

        // This only takes effect under a staggered grid. The listed codes span every column, and
        // all other rows fill one column. For example, a goods card (4) sits in one column beside
        // the next one, while a text header (7) spans the full width.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(
                    type == 200000 ||
                            type == 7 ||
                            type == 10 ||
                            type == 12 ||
                            type == 15 ||
                            type == 14 ||
                            type == 17);
        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each code must match a code stored by appendData and cast in bindContentViewHolder.
        // Where a code has a binding class, the holder gets the binding; otherwise it gets the raw
        // inflated view.
        if (viewType == 4) {
            GoodsCardV3View itemView =
                    (GoodsCardV3View) inflater.inflate(R.layout.goods_list_item_two_one_v3, parent, false);
            return new GoodsViewHolder(itemView);
        } else if (viewType == 2) {
            SearchGridItemDiaryBinding binding = SearchGridItemDiaryBinding.inflate(inflater, parent, false);
            return new DiaryViewHolder(binding);
        } else if (viewType == 3) {
            SearchGridItemAladinBinding binding = SearchGridItemAladinBinding.inflate(inflater, parent, false);
            return new AladinViewHolder(binding);
        } else if (viewType == 7) {
            View itemView = inflater.inflate(R.layout.search_result_list_header_text, parent, false);
            return new TextHeaderViewHolder(itemView);
        } else if (viewType == 5) {
            SearchGridItemVideoBinding binding = SearchGridItemVideoBinding.inflate(inflater, parent, false);
            return new VideoViewHolder(binding);
        } else if (viewType == 6) {
            SearchGridItemSubjectBinding binding = SearchGridItemSubjectBinding.inflate(inflater, parent, false);
            return new SubjectViewHolder(binding);
        } else if (viewType == 8) {
            View tagView = inflater.inflate(R.layout.search_grid_item_tag, parent, false);
            return new TagListViewHolder(tagView);
        } else if (viewType == 9) {
            SearchGridItemSelectBinding binding = SearchGridItemSelectBinding.inflate(inflater, parent, false);
            return new SelectViewHolder(binding);
        } else if (viewType == 11) {
            SearchGridItemWxgroupBinding binding = SearchGridItemWxgroupBinding.inflate(inflater, parent, false);
            return new WxGroupViewHolder(binding);
        } else if (viewType == 12) {
            View categoryView = inflater.inflate(R.layout.search_horizontal_category, parent, false);
            return new CategoryViewHolder(categoryView);
        } else if (viewType == 14) {
            View painSpotView = inflater.inflate(R.layout.search_result_upload_goods, parent, false);
            return new UploadGoodsViewHolder(painSpotView);
        } else if (viewType == 13) {
            View painSpotView = inflater.inflate(R.layout.search_pain_spot, parent, false);
            return new PainSpotViewHolder(painSpotView);
        } else if (viewType == 15) {
            // The suggest-title row (15) is static layout. bindContentViewHolder has no branch for
            // it apart from making it span full width.
            View suggestTitleView = inflater.inflate(R.layout.search_suggest_title, parent, false);
            return new SuggestTitleViewHolder(suggestTitleView);
        } else if (viewType == 16) {
            View suggestTitleView = inflater.inflate(R.layout.search_ad_loop_goods, parent, false);
            return new AdGoodsViewHolder(suggestTitleView);
        } else if (viewType == 17) {
            View suggestTitleView = inflater.inflate(R.layout.search_result_ad_banner, parent, false);
            return new AdBannerViewHolder(suggestTitleView);
        }
        // Any code not listed above gets null, so appendData must only store codes that appear
        // here.
        return null;
    }

    public void appendData(SearchAllData data) {
        // The old size is saved before any add so that one range notification covers exactly the
        // new rows. For example, with 10 rows present and 4 added, it reports 4 rows inserted at
        // position 10.
        int start = items.size();
        // Null data leaves the list unchanged and sends no notification.
        if (data != null) {
            // desc and then moreDesc each add a full-width HTML header row ahead of this page's
            // items when they are non-empty.
            if (!StringUtils.isEmpty(data.desc)) {
                SearchItem header = new SearchItem(7, data.desc);
                items.add(header);
            }

            if (!StringUtils.isEmpty(data.moreDesc)) {
                SearchItem header = new SearchItem(7, data.moreDesc);
                items.add(header);
            }

            for (SearchDataItem item : data.items) {
                // Incoming item types are remapped to view codes here: 1→4, 2→2, 3→3, 4→5, 5→6,
                // 6→8, 7→9, 8→11, 9→12, 10→13, 11→14, and 12→16 or 17. Any other type is dropped
                // through the default branch.
                switch (item.type) {
                    default:
                        break;
                    case 1:
                        // The first goods item whose isQueryTypeZero is false adds a suggest-title
                        // row just before its card. For example, if the goods flags are true,
                        // false, false, the rows come out as card, title, card, card. The check
                        // reads the field before titleShown, so data.items of type 1 must hold
                        // SimpleGoods.
                        if (!((SimpleGoods) item.data).isQueryTypeZero && !titleShown) {
                            items.add(new SearchItem(15, item.data));
                            titleShown = true;
                        }
                        items.add(new SearchItem(4, item.data));
                        break;
                    case 2:
                        items.add(new SearchItem(2, item.data));
                        break;
                    case 3:
                        items.add(new SearchItem(3, item.data));
                        break;
                    case 4:
                        items.add(new SearchItem(5, item.data));
                        break;
                    case 5:
                        items.add(new SearchItem(6, item.data));
                        break;
                    case 6:
                        items.add(new SearchItem(8, item.data));
                        break;
                    case 7:
                        items.add(new SearchItem(9, item.data));
                        break;
                    case 8:
                        items.add(new SearchItem(11, item.data));
                        break;
                    case 9:
                        items.add(new SearchItem(12, item.data));
                        break;
                    case 10:
                        items.add(new SearchItem(13, item.data));
                        break;
                    case 11:
                        items.add(new SearchItem(14, item.data));
                        break;
                    case 12:
                        // Ads titled exactly "goods" become the carousel (16). Any other title,
                        // null included, becomes the banner (17).
                        SearchAdRecData adData = (SearchAdRecData) item.data;
                        if ("goods".equals(adData.title)) {
                            items.add(new SearchItem(16, item.data));
                        } else {
                            items.add(new SearchItem(17, item.data));
                        }
                        break;
                }
            }
            // Every row added in this call, headers and suggest title included, is reported as one
            // inserted range.
            notifyItemRangeInserted(start, items.size() - start);
        }
    }

    public void replaceData(SearchAllData data) {
        // Clearing happens only when there are rows, so a first load goes straight to appendData's
        // range insert. notifyDataSetChanged runs first so the range insert that follows starts
        // from position 0 of an empty list.
        if (items.size() > 0) {
            items.clear();
            this.titleShown = false;
            notifyDataSetChanged();
        }
        appendData(data);
    }

    /**
     * Page name attached to every exposure item built here, except the ad banner, which uses its
     * own literal. Subclasses may override it to report under another page.
     */
    protected String getPageName() {
        return "search_goods";
    }

    /**
     * Receives taps on recommended words and on category entries. Category entries are wrapped in
     * a Tag built from their name.
     */
    public interface OnSearchTagClickListener {
        void onTagClick(Tag tag);
    }

    /**
     * Shows a title, a subtitle and up to four topic rows. The rows are inflated once per holder
     * and reused on every bind.
     */
    private class PainSpotViewHolder extends BaseViewHolder<PainSpotInfo> {
        public static final int DEFAULT_VALUE = 0;

        /**
         * Field initializers run after super(itemView), so findView already has the item view to
         * search.
         */
        private TextView titleView = (TextView) findView(R.id.titleView);
        private TextView subTitleView = (TextView) findView(R.id.subTitleView);
        private List<View> topicViews = new ArrayList<>(4);

        public PainSpotViewHolder(View itemView) {
            super(itemView);
            // Four rows are built here; 4 is also the cap applied in bindData.
            for (int i = 0; i < 4; i++) {
                ViewGroup topicContainer = (ViewGroup) findView(R.id.topic_container);
                View topic = LayoutInflater.from(titleView.getContext()).inflate(R.layout.rec_topic_list_item, topicContainer, false);
                // Each row fills the width and is 50dp tall, with a 10dp gap below every row
                // except the fourth (i == 3).
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPxOrZero(itemView.getContext(), 50));
                lps.bottomMargin = (i == 3) ? 0 : ViewUtils.dpToPxOrZero(itemView.getContext(), 10);
                topicViews.add(topic);
                topicContainer.addView(topic, lps);
                // INVISIBLE keeps each row's space in the layout until bindData fills it, so the
                // card keeps a constant height.
                topic.setVisibility(View.INVISIBLE);
                // All four rows share one click listener instance; each row's tag is set to its
                // topic action during bind.
                topic.setOnClickListener(TagUrlClickListener.INSTANCE);
            }
        }

        @Override
        public void bindData(PainSpotInfo data) {
            titleView.setText(data.getTitle());
            subTitleView.setText(data.getSubtitle());
            // Every row is hidden and its tag cleared first, so a recycled holder never shows rows
            // from an earlier, longer topic list.
            for (View topicView : topicViews) {
                topicView.setVisibility(View.INVISIBLE);
                topicView.setTag(null);
            }
            PainSpotInfo.PainSpotInfoItemInfo item;
            // Fills at most four rows. For example, six topics fill rows 0 to 3, and two topics
            // fill rows 0 and 1 while rows 2 and 3 stay hidden.
            for (int i = 0; i < Math.min(4, data.getTopicList().size()); i++) {
                item = data.getTopicList().get(i);
                View topicView = topicViews.get(i);
                // These lookups run inside each topic row and are distinct from the holder's own
                // titleView and subTitleView fields.
                NetImageView imageIcon = topicView.findViewById(R.id.imageIcon);
                TextView titleView = topicView.findViewById(R.id.titleView);
                TextView subTitleView = topicView.findViewById(R.id.subTitleView);
                imageIcon.setImageURI(item.getHeadImg());
                titleView.setText(item.getTitle());
                subTitleView.setText(item.getSubtitle());
                topicView.setTag(item.getAction());
                topicView.setVisibility(View.VISIBLE);
            }
            // One exposure item is built per entry in the topic list, so the array length follows
            // the list size, not the four rows.
            if (itemView instanceof AnalysisView) {
                int size = data.getTopicList().size();
                ExposureItem[] items = new ExposureItem[size];
                for (int i = 0; i < size; i++) {
                    items[i] = new ExposureItem(data.getTopicList().get(i).getAction(), getPageName());
                }
                ((AnalysisView) itemView).setData(items);
            }
        }
    }

    /**
     * Shows two HTML text lines and a button with a link for the not-found case.
     */
    private class UploadGoodsViewHolder extends BaseViewHolder<ProductNotFoundInfo> {
        public static final int DEFAULT_VALUE = 0;

        private TextView firstLine;
        private TextView secondLine;
        private TextView uploadButton;

        public UploadGoodsViewHolder(View itemView) {
            super(itemView);
            firstLine = itemView.findViewById(R.id.first_line);
            secondLine = itemView.findViewById(R.id.second_line);
            uploadButton = itemView.findViewById(R.id.upload_btn);
            // The click helper gets the item view; bindData stores the action in that view's tag.
            uploadButton.setOnClickListener(new SearchClickListener(itemView));
        }

        @Override
        public void bindData(ProductNotFoundInfo data) {
            // Both lines are parsed as HTML, so server markup renders as styled text.
            firstLine.setText(Html.fromHtml(data.firstLine));
            secondLine.setText(Html.fromHtml(data.secondLine));
            uploadButton.setText(data.buttonText);
            itemView.setTag(data.action);
        }
    }

    /**
     * Has no fields and is never bound; its content comes wholly from the inflated layout.
     */
    private static class SuggestTitleViewHolder extends RecyclerView.ViewHolder {

        public SuggestTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WxGroupViewHolder extends RecyclerView.ViewHolder {
        SearchGridItemWxgroupBinding binding;

        WxGroupViewHolder(SearchGridItemWxgroupBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expects the root tag to be the String set in bindContentViewHolder.
                    String url = (String) v.getTag();
                    SchemeRouter.openLink(context, url);
                }
            });
        }
    }

    private class SelectViewHolder extends RecyclerView.ViewHolder {
        SearchGridItemSelectBinding binding;

        SelectViewHolder(SearchGridItemSelectBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // The card's width is half of a screen measure minus 34dp, and the image height is
            // that width plus 132dp. For example, a width of 500px gives a height of 500px plus
            // 132dp in pixels.
            int width = (ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(context, 34)) / 2;
            int height = width + ViewUtils.dpToPxOrZero(context, 132);
            // -1 is MATCH_PARENT. One params object is given to both bgImg and gradient so the
            // gradient covers exactly the background image.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, height);
            binding.bgImg.setLayoutParams(layoutParams);
            binding.gradient.setLayoutParams(layoutParams);

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = (String) v.getTag();
                    SchemeRouter.openLink(context, url);
                }
            });
        }
    }

    private class SubjectViewHolder extends RecyclerView.ViewHolder {
        SearchGridItemSubjectBinding binding;
        /**
         * Four background drawables picked in turn by title length in bind.
         */
        private final int[] subjectBackgrounds = new int[]{
                R.drawable.bg_search_subject1,
                R.drawable.bg_search_subject2,
                R.drawable.bg_search_subject3,
                R.drawable.bg_search_subject4};

        SubjectViewHolder(SearchGridItemSubjectBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = (String) v.getTag();
                    SchemeRouter.openLink(context, url);
                }
            });
        }

        public void bind(SearchCollection collection) {
            binding.image.setImageURI(collection.img);
            binding.getRoot().setTag(collection.action);
            binding.text.setText(collection.title);
            // A null or empty title gives 0. Otherwise the title length mod 4 picks the
            // background, so a six-character title picks index 2, bg_search_subject3, and the same
            // title always gets the same color.
            int hash = StringUtils.isEmpty(collection.title) ? 0 : collection.title.length();
            binding.square.setBackgroundResource(subjectBackgrounds[hash % 4]);

            ((AnalysisView) binding.getRoot()).
                    setData(new ExposureItem(collection.action, getPageName()));
        }
    }

    private class DiaryViewHolder extends RecyclerView.ViewHolder {
        SearchGridItemDiaryBinding binding;

        DiaryViewHolder(SearchGridItemDiaryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag must be the Diary stored during bind; the link opened is its action.
                    Diary diary = (Diary) v.getTag();
                    SchemeRouter.openLink(context, diary.action);
                }
            });
        }
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        SearchGridItemVideoBinding binding;

        VideoViewHolder(SearchGridItemVideoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag must be the VideoInfo stored during bind.
                    VideoInfo videoInfo = (VideoInfo) v.getTag();
                    SchemeRouter.openLink(context, videoInfo.action);
                }
            });
        }
    }

    /**
     * Public with a protected constructor, so code outside can refer to it and subclasses can
     * create it.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        protected GoodsCardV3View goodsCard;

        protected GoodsViewHolder(GoodsCardV3View itemView) {
            super(itemView);
            this.goodsCard = itemView;
        }

        /**
         * The card gets the shared flag and SPU display before bindGoods, and a white background
         * after it, on every bind.
         */
        public void bind(SimpleGoods goods) {
            goodsCard.setAbTest(ShareLinks.pendingOpen);
            goodsCard.setShowSpu(true);
            goodsCard.bindGoods(goods);
            goodsCard.setBackgroundColor(Color.WHITE);

            if (goodsCard != null) {
                goodsCard.setData(new ExposureItem(goods.action, getPageName()));
            }
        }
    }

    private class AladinViewHolder extends RecyclerView.ViewHolder {
        SearchGridItemAladinBinding binding;

        AladinViewHolder(SearchGridItemAladinBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = (String) v.getTag();
                    SchemeRouter.openLink(context, url);
                }
            });
        }
    }

    /**
     * Protected so subclasses can reach the loop view.
     */
    protected class AdGoodsViewHolder extends RecyclerView.ViewHolder {

        protected SearchAdGoodsLoopView loopView;

        protected AdGoodsViewHolder(View itemView) {
            super(itemView);
            loopView = itemView.findViewById(R.id.goods_loop_view);
        }
    }

    /**
     * Binds only the first ad goods entry of its SearchAdRecData.
     */
    private class AdBannerViewHolder extends BaseViewHolder<SearchAdRecData> {

        private NetImageView adImage;

        public AdBannerViewHolder(View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.ad_img);
        }

        @Override
        public void bindData(SearchAdRecData data) {
            // data.goods must hold at least one entry, since get(0) on an empty list throws
            // IndexOutOfBoundsException.
            SearchAdGoods adGoods = data.goods.get(0);
            adImage.setImageURI(adGoods.imgUrl);
            // The image keeps the aspect ratio the ad supplies, so the banner height follows the
            // width.
            adImage.setAspectRatio(adGoods.ratio);
            // The ad's source is sent as the search_keyword parameter with this exposure event.
            HashMap<String, String> params = new HashMap<>();
            params.put("search_keyword", adGoods.adSource);
            ((AnalysisView) itemView).setData(new ExposureItem(adGoods.action, "search_goods", adGoods.uuid, params));
            // A new click listener holding this ad replaces the previous one on each bind, so a
            // recycled view opens the ad it currently shows.
            itemView.setOnClickListener(new SearchClickListener(adGoods));
        }
    }

    private static class TextHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        TextHeaderViewHolder(View itemView) {
            super(itemView);
            // Holds the text view that bindContentViewHolder fills with HTML for code 7 rows.
            titleText = itemView.findViewById(R.id.search_result_item_text);
        }
    }

    private class TagListViewHolder extends RecyclerView.ViewHolder {
        TagListView tagList;

        TagListViewHolder(View itemView) {
            super(itemView);
            tagList = itemView.findViewById(R.id.tagListView);
            // Tags get a white state background, dark gray text and size-12 text, all set once
            // when the holder is created.
            StateDrawableBuilder builder = new StateDrawableBuilder(ContextCompat.getColor(context, R.color.white), 0, 0, 0);
            tagList.setTagViewBackground(builder);
            tagList.setOnTagClickListener(new TagListView.TagListClickListener() {
                @Override
                public void onTagClick(TextView textView, Tag tag) {
                    // The tag's text is logged as "ent" in a search_recommend event before it is
                    // passed to the listener.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("ent", tag.getText());
                    Analysis.trackEvent("search_recommend", params);
                    if (listener != null) {
                        listener.onTagClick(tag);
                    }
                }
            });
            tagList.setTagViewTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark));
            tagList.setTagTextSize(12);
        }
    }

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.list_view);
            // The categories scroll sideways inside one full-width grid row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        public void bind(SearchCategory data) {
            // Each bind makes a fresh adapter whose items refer to the category's image list.
            // Items is filled before the adapter is attached because getItemCount reads it.
            CategoryAdapter adapter = new CategoryAdapter();
            adapter.items = data.images;
            adapter.notifyDataSetChanged();
            recyclerView.setAdapter(adapter);
        }

        public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            List<ImgName> items;

            @Override
            public int getItemCount() {
                // Valid only after bind has set items; the adapter is never attached before that.
                return items.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                SearchCategoryItemBinding binding = SearchCategoryItemBinding.inflate(inflater, parent, false);
                return new CategoryItemViewHolder(binding);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ImgName item = items.get(position);
                CategoryItemViewHolder vh = (CategoryItemViewHolder) holder;
                vh.binding.getRoot().setTag(item);
                vh.binding.img.setImageURI(item.image);
                vh.binding.desc.setText(item.name);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vh.binding.getRoot().getLayoutParams();
                // Only the first entry gets a 10dp left inset. The others set 0 explicitly because
                // recycled views may still carry the inset.
                if (position == 0) {
                    lp.leftMargin = ViewUtils.dpToPxOrZero(getCategoryViewHolder().getSearchGridAdapter().context, 10);
                } else {
                    lp.leftMargin = 0;
                }
                vh.binding.getRoot().setLayoutParams(lp);
            }

            class CategoryItemViewHolder extends RecyclerView.ViewHolder {
                SearchCategoryItemBinding binding;

                public CategoryItemViewHolder(SearchCategoryItemBinding binding) {
                    super(binding.getRoot());
                    this.binding = binding;
                    binding.getRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is the ImgName set in onBindViewHolder, and its name goes to
                            // the outer adapter's listener as a Tag.
                            ImgName imgName = (ImgName) v.getTag();
                            if (listener != null) {
                                listener.onTagClick(new Tag(imgName.name));
                            }
                        }
                    });
                }
            }

            /**
             * Reaches the enclosing holder, and through it the outer adapter's context, for the
             * margin calculation.
             */
            private CategoryViewHolder getCategoryViewHolder() {
                return CategoryViewHolder.this;
            }
        }

        /**
         * Gives the nested adapter the outer adapter instance, for its context.
         */
        final SearchGridAdapter getSearchGridAdapter() {
            return SearchGridAdapter.this;
        }
    }
}
