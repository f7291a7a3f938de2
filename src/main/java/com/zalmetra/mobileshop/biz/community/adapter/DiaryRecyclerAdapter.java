/*
 * Turns community feed data into a flat list of typed rows for a pull-to-refresh RecyclerView, and
 * binds each row type to its own view holder. A diary becomes a fixed run of rows: divider,
 * author, images, text, goods and stats. A user group becomes a header plus a horizontal strip of
 * diary cards for each user. Each row is a CodedHolder whose code is also its view type, so
 * createContentViewHolder and bindContentViewHolder must agree on codes 1 to 10. Holders attach
 * their click listeners once and find the bound item through the view's tag, so a recycled holder
 * acts on whatever it was last bound to. Like and follow taps go through togglePraise and
 * toggleFollow, which start a request whose callback holds the tapped views weakly.
 */
package com.zalmetra.mobileshop.biz.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Layout;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.HorRecyclerView;
import com.zalmetra.component.ui.view.ViewInflater;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.PersonDetailActivity;
import com.zalmetra.mobileshop.biz.account.protocol.User;
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo;
import com.zalmetra.mobileshop.biz.community.TagDiaryListActivity;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;
import com.zalmetra.mobileshop.biz.community.widget.DiaryImageListView;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.click.SchemeRouter;
import app.community2.CodedHolder;
import app.community2.UserDiaries;
import app.community2.UserGroup;
import app.community2.ValueWithCode;
import app.drawable.StateDrawableBuilder;
import app.security.TextSpans;
import app.util3.ViewUtils;
import app.userapi.UserApi;
import community.CommunityApi;
import text.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows come only from items. getContentCount and getContentItemViewType expose them to the base
 * adapter, which then asks for content holders by row code.
 */
public class DiaryRecyclerAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {
    private UserApi userApi;
    Context context;
    // Flattened list of typed rows shown by the adapter
    private List<CodedHolder> items = new ArrayList();
    private CommunityApi communityApi;
    /**
     * Passed as the location argument of every digPost and cancelDigPost call. It stays null until
     * setSource or setTrackLoc runs.
     */
    private String source;
    // Id of the diary or user whose request was started from the view with the given id
    private final Map<Integer, String> idByViewId = Collections.synchronizedMap(new HashMap<Integer, String>());

    /**
     * Creates one CommunityApi and one UserApi per adapter, and the like and follow requests of
     * every row go through these two instances.
     */
    public DiaryRecyclerAdapter(Context context) {
        this.context = context;
        this.communityApi = new CommunityApi(context);
        UserApi userApi = new UserApi(context);
        this.userApi = userApi;
    }

    public void setSource(String source) {
        this.source = source;
    }

    
    public class TitleDividerViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        TitleDividerViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.diary_list_item_divider_title);
        }

        /**
         * A null or empty title hides the view. Group rows pass "" here,
         * so their dividers show no text.
         */
        public void bindTitle(String title) {
            this.titleView.setText(title);
            this.titleView.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Tag row. Tapping a tag opens TagDiaryListActivity with that tag's text as "search_tag" and
     * an empty "postID" extra.
     */
    @Deprecated
    private class TagViewHolder extends RecyclerView.ViewHolder {
        private TagListView tagView;

        TagViewHolder(View view) {
            super(view);
            TagListView tagListView = (TagListView) view.findViewById(R.id.diary_list_item_tagview);
            this.tagView = tagListView;
            // The listener and all styling are set once here, so bindTags only swaps the strings.
            tagListView.setOnTagClickListener(new TagListView.TagListClickListener() {
                @Override
                public void onTagClick(TextView textView, Tag tag) {
                    Context context = DiaryRecyclerAdapter.this.context;
                    String title = tag.getText();
                    Intent intent = new Intent();
                    intent.setClass(context, TagDiaryListActivity.class);
                    intent.putExtra("search_tag", title);
                    intent.putExtra("postID", "");
                    context.startActivity(intent);
                }
            });
            // Tags use text size 12 and max length 10, with 3dp left and right padding and 1dp top
            // and bottom padding.
            this.tagView.setTagTextSize(12);
            this.tagView.setMaxLength(10);
            int horizontalPadding = ViewUtils.dpToPxOrZero(DiaryRecyclerAdapter.this.context, 3);
            int verticalPadding = ViewUtils.dpToPxOrZero(DiaryRecyclerAdapter.this.context, 1);
            this.tagView.setTagPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            this.tagView.setTagViewTextColor(ContextCompat.getColor(DiaryRecyclerAdapter.this.context, R.color.TextColorRed));
            this.tagView.setTagViewBackground(new StateDrawableBuilder(0, 1, ContextCompat.getColor(DiaryRecyclerAdapter.this.context, R.color.BgColorRed), ViewUtils.dpToPxOrZero(DiaryRecyclerAdapter.this.context, 5)));
        }

        public void bindTags(List<String> list) {
            this.tagView.setTagStrs(list);
        }
    }

    
    /**
     * Row for one user of a group. The item view itself is a horizontal RecyclerView, and its
     * nested adapter renders one card per diary of that user.
     */
    private class DiaryCardListHolder extends RecyclerView.ViewHolder {
        private HorRecyclerView recyclerView;
        List<Diary> diaries;
        private RecyclerView.Adapter cardAdapter;

        
        /**
         * Card showing one diary's thumbnail and its like and comment counts. Tapping the image
         * opens the diary's action link.
         */
        private class DiaryCardHolder extends RecyclerView.ViewHolder {
            private Diary diary;
            private SimpleDraweeView image;
            private TextView praiseView;
            private TextView commentView;

            public DiaryCardHolder(View view) {
                super(view);
                this.image = (SimpleDraweeView) view.findViewById(R.id.user_rec_diary_img);
                this.praiseView = (TextView) view.findViewById(R.id.diary_list_item_praise_tv);
                this.commentView = (TextView) view.findViewById(R.id.diary_list_item_comment_tv);
                this.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The image's tag is this holder, so the link comes from the diary bound
                        // most recently, not the one present at construction.
                        DiaryCardHolder diaryCardHolder = (DiaryCardHolder) view.getTag();
                        SchemeRouter.openLink(DiaryRecyclerAdapter.this.context, diaryCardHolder.diary.action);
                    }
                });
                // The gray stroke drawable is drawn over the loaded image as an overlay, framing
                // each card.
                this.image.getHierarchy().setOverlayImage(ContextCompat.getDrawable(DiaryRecyclerAdapter.this.context, R.drawable.bg_gray_stroke));
                this.image.setTag(this);
            }

            static void bind(DiaryCardHolder diaryCardHolder, Diary diary) {
                diaryCardHolder.diary = diary;
                // Uses the thumbnail of the first image. When CommonUtils.isEmpty returns true for the images,
                // it loads "" instead.
                diaryCardHolder.image.setImageURI(StringUtils.isEmpty(diary.images) ? "" : diary.images.get(0).getPhoto().imgSmall);
                diaryCardHolder.praiseView.setText(String.valueOf(diary.likeCount));
                diaryCardHolder.commentView.setText(String.valueOf(diary.commentCount));
            }
        }

        DiaryCardListHolder(View view) {
            super(view);
            // The view passed in must be a HorRecyclerView or this cast throws.
            // createContentViewHolder builds one in code for code 9.
            HorRecyclerView horRecyclerView = (HorRecyclerView) view;
            this.recyclerView = horRecyclerView;
            // Adds 15dp left padding and 20dp bottom padding, plus a 10dp gap between cards.
            horRecyclerView.setPadding(ViewUtils.dpToPxOrZero(DiaryRecyclerAdapter.this.context, 15), 0, 0, ViewUtils.dpToPxOrZero(DiaryRecyclerAdapter.this.context, 20));
            this.recyclerView.setDividerWidth(ViewUtils.dpToPxOrZero(DiaryRecyclerAdapter.this.context, 10));
            RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
                @Override
                public int getItemCount() {
                    // diaries is null until bindDiaries runs, and the count is read from that list
                    // on every call.
                    return DiaryCardListHolder.this.diaries.size();
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                    DiaryCardHolder.bind(((DiaryCardHolder) viewHolder), DiaryCardListHolder.this.diaries.get(position));
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                    return new DiaryCardHolder(ViewInflater.inflate(viewGroup, R.layout.diary_recycler_list_item_comment, viewGroup, false));
                }
            };
            this.cardAdapter = adapter;
            this.recyclerView.setAdapter(adapter);
            view.setTag(this);
        }

        /**
         * Keeps the caller's list itself rather than a copy, then redraws every card. Later
         * changes to that list show on the next count or bind.
         */
        public void bindDiaries(List<Diary> list) {
            this.diaries = list;
            this.cardAdapter.notifyDataSetChanged();
        }
    }


    
    /**
     * Plain spacer used for code 6 rows: full width and 5dp high.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {
        DividerViewHolder(View view) {
            super(view);
            // -1 is MATCH_PARENT. The gray background set here replaces the white one that
            // createContentViewHolder sets just before building this holder.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, ViewUtils.dpToPxOrZero(DiaryRecyclerAdapter.this.context, 5));
            view.setBackgroundResource(R.color.BgColorGrayNav);
            view.setLayoutParams(layoutParams);
        }
    }

    
    /**
     * Footer row of a diary with publish time and like and comment counts. Tapping the row opens
     * the diary, and tapping the heart toggles the like.
     */
    private class DiaryStatsHolder extends RecyclerView.ViewHolder {
        private Diary diary;
        private TextView publishTimeView;
        private ImageView praiseIcon;
        private TextView praiseView;
        private TextView commentView;

        DiaryStatsHolder(View view) {
            super(view);
            this.publishTimeView =  view.findViewById(R.id.diary_list_item_publish_time);
            this.praiseIcon = view.findViewById(R.id.diary_list_item_praise_icon);
            this.praiseView = view.findViewById(R.id.diary_list_item_praise_tv);
            this.commentView = view.findViewById(R.id.diary_list_item_comment_tv);
            this.praiseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiaryStatsHolder diaryStatsHolder = DiaryStatsHolder.this;
                    // The diary comes from the icon's tag. The views to update are this holder's
                    // own icon and count, which togglePraise keeps only through weak references.
                    DiaryRecyclerAdapter.togglePraise(DiaryRecyclerAdapter.this, ((DiaryStatsHolder) view.getTag()).diary, diaryStatsHolder.praiseIcon, diaryStatsHolder.praiseView);
                }
            });
            this.praiseIcon.setTag(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiaryStatsHolder diaryStatsHolder = (DiaryStatsHolder) view.getTag();
                    SchemeRouter.openLink(DiaryRecyclerAdapter.this.context, diaryStatsHolder.diary.action);
                }
            });
            view.setTag(this);
        }

        public void bind(Diary diary) {
            this.diary = diary;
            this.publishTimeView.setText(diary.createTime);
            // The heart icon follows diary.liked, and togglePraise chooses its request from the
            // same flag.
            if (diary.liked) {
                this.praiseIcon.setImageResource(R.drawable.ic_praise_on);
            } else {
                this.praiseIcon.setImageResource(R.drawable.ic_praise_off);
            }
            this.praiseView.setText(String.valueOf(diary.likeCount));
            this.commentView.setText(String.valueOf(diary.commentCount));
        }
    }

    
    /**
     * Row for one related goods item. bindContentViewHolder sets goods directly, and the click
     * listener reads it from this holder at tap time.
     */
    private class GoodsCellHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView name;
        TextView price;
        SimpleGoods goods;

        public GoodsCellHolder(View view) {
            super(view);
            this.image = (SimpleDraweeView) view.findViewById(R.id.diary_list_goods_cell_image);
            this.name = (TextView) view.findViewById(R.id.diary_list_goods_cell_name);
            this.price = (TextView) view.findViewById(R.id.diary_list_goods_cell_price);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchemeRouter.openLink(DiaryRecyclerAdapter.this.context, GoodsCellHolder.this.goods.action);
                }
            });
            view.setTag(this);
        }
    }

    
    /**
     * Text row of a diary. It shows spannedContent with clickable spans, plus a "more" marker for
     * long text.
     */
    private class DiaryContentHolder extends RecyclerView.ViewHolder {
        Diary diary;
        private TextView descView;
        private View moreView;

        public DiaryContentHolder(View view) {
            super(view);
            this.descView = (TextView) view.findViewById(R.id.diary_list_item_desc);
            // This listener returns true for every event, so the TextView's own touch handling and
            // this movement method never see the touches. Link taps are instead resolved by hand
            // below.
            this.descView.setMovementMethod(LinkMovementMethod.getInstance());
            this.moreView = view.findViewById(R.id.diary_list_item_desc_more);
            // On release, a tap on a link span triggers the link, anywhere else opens the diary
            this.descView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    DiaryContentHolder diaryContentHolder = (DiaryContentHolder) view.getTag();
                    int action = motionEvent.getAction();
                    TextView textView = (TextView) view;
                    // 1 is MotionEvent.ACTION_UP. Down and move events are consumed with no
                    // action, so nothing fires until the finger lifts.
                    if (action == 1) {
                        int x = (int) motionEvent.getX();
                        int y = (int) motionEvent.getY();
                        Layout layout = textView.getLayout();
                        // Maps the touch point to a character offset: first the line at y, then
                        // the offset nearest x on that line. For example, a tap on the second line
                        // picks an offset within that line's character range.
                        int offsetForHorizontal = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                        // Spans are looked up in the diary's spannedContent, the same text that
                        // bind passes to setText. Only the first span found at the offset is
                        // clicked.
                        ClickableSpan[] clickableSpanArr = diaryContentHolder.diary.spannedContent.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
                        if (clickableSpanArr.length != 0) {
                            clickableSpanArr[0].onClick(DiaryContentHolder.this.descView);
                        } else {
                            SchemeRouter.openLink(DiaryRecyclerAdapter.this.context, diaryContentHolder.diary.action);
                        }
                    }
                    return true;
                }
            });
            this.descView.setTag(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiaryContentHolder diaryContentHolder = (DiaryContentHolder) view.getTag();
                    SchemeRouter.openLink(DiaryRecyclerAdapter.this.context, diaryContentHolder.diary.action);
                }
            });
            view.setTag(this);
        }

        public void bind(Diary diary) {
            this.diary = diary;
            this.descView.setText(diary.spannedContent);
            // A diary whose spannedContent isEmptyText reports as empty hides the text view.
            // Visibility is set both ways on each bind because holders are reused.
            this.descView.setVisibility(StringUtils.isEmptyText(this.diary.spannedContent) ? View.GONE : View.VISIBLE);
            // Show the "more" view once the text is laid out on more than three lines
            this.descView.post(new Runnable() {
                @Override
                public void run() {
                    View view = DiaryContentHolder.this.moreView;
                    TextView textView = DiaryContentHolder.this.descView;
                    Layout layout = textView.getLayout();
                    boolean showMore = false;
                    // A null layout counts as short. For example, text laid out on 5 lines shows
                    // "more", while 3 lines or fewer hides it.
                    if (layout != null && layout.getLineCount() > 3) {
                        showMore = true;
                    }
                    view.setVisibility(showMore ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    
    /**
     * Image row of a diary. The image list view gets the diary's whole images list, and a tap on
     * the row opens the diary.
     */
    private class DiaryImageHolder extends RecyclerView.ViewHolder {
        Diary diary;
        private DiaryImageListView imageList;

        public DiaryImageHolder(View view) {
            super(view);
            this.imageList = (DiaryImageListView) view.findViewById(R.id.diary_list_item_image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiaryImageHolder diaryImageHolder = (DiaryImageHolder) view.getTag();
                    SchemeRouter.openLink(DiaryRecyclerAdapter.this.context, diaryImageHolder.diary.action);
                }
            });
            view.setTag(this);
        }

        public void bind(Diary diary) {
            this.diary = diary;
            this.imageList.setData(diary.images);
        }
    }

    
    /**
     * Author header used by two row codes. Code 1 binds a diary's author and sets diary, so a row
     * tap opens that diary. Code 8 binds a group user and leaves diary null, so a row tap does
     * nothing.
     */
    private class UserHolder extends RecyclerView.ViewHolder {
        User user;
        private SimpleDraweeView avatarView;
        private TextView summaryView;
        private TextView followView;
        private TextView nameView;
        private SimpleDraweeView levelView;
        Diary diary;

        /**
         * showSummary controls whether the summary line shows. Both row types in
         * createContentViewHolder pass false.
         */
        public UserHolder(View view, boolean showSummary) {
            super(view);
            this.followView = (TextView) view.findViewById(R.id.diary_list_item_follow);
            this.followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The user comes from the follow view's tag. The text view passed on is this
                    // holder's own, and the callback updates it later through a weak reference.
                    DiaryRecyclerAdapter.toggleFollow(DiaryRecyclerAdapter.this, ((UserHolder) view.getTag()).user, UserHolder.this.followView);
                }
            });
            this.followView.setTag(this);
            this.avatarView = (SimpleDraweeView) view.findViewById(R.id.diary_list_item_avatar);
            this.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonDetailActivity.start(DiaryRecyclerAdapter.this.context, ((UserHolder) view.getTag()).user.userId);
                }
            });
            this.avatarView.setTag(this);
            this.levelView = (SimpleDraweeView) view.findViewById(R.id.diary_list_item_author_level_image);
            this.nameView = (TextView) view.findViewById(R.id.diary_list_item_author_name);
            this.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonDetailActivity.start(DiaryRecyclerAdapter.this.context, ((UserHolder) view.getTag()).user.userId);
                }
            });
            this.nameView.setTag(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserHolder userHolder = (UserHolder) view.getTag();
                    // Code 8 rows never set diary, so this check makes taps on their body do
                    // nothing. Codes 1 and 8 are separate view types, so RecyclerView never reuses
                    // one holder across them.
                    if (userHolder.diary != null) {
                        SchemeRouter.openLink(DiaryRecyclerAdapter.this.context, userHolder.diary.action);
                    }
                }
            });
            this.summaryView = (TextView) view.findViewById(R.id.diary_list_item_summary);
            // Hidden summaries are still filled in by bind, so only visibility differs between the
            // two settings.
            this.summaryView.setVisibility(showSummary ? View.VISIBLE : View.GONE);
            view.setTag(this);
        }

        public void bind(User user) {
            this.user = user;
            // Both branches set visibility, so a reused holder does not keep the previous user's
            // level badge when levelIcon is empty.
            if (StringUtils.isEmpty(user.levelIcon)) {
                this.levelView.setVisibility(View.GONE);
            } else {
                this.levelView.setVisibility(View.VISIBLE);
                this.levelView.setImageURI(Uri.parse(user.levelIcon));
            }
            this.avatarView.setImageURI(Uri.parse(user.imgUrl));
            this.nameView.setText(user.displayName);
            // The HTML string is formatted with the post count first and the fans count second,
            // e.g. postCount 4 and fansCount 10 fill its two placeholders in that order.
            this.summaryView.setText(Html.fromHtml(DiaryRecyclerAdapter.this.context.getString(R.string.community_user_summary, Integer.valueOf(user.postCount), Integer.valueOf(user.fansCount))));
            if (UserInfo.isSameUser(user)) {
                this.followView.setVisibility(View.GONE);
            } else {
                this.followView.setVisibility(View.VISIBLE);
            }
            // The button style updates even when the button is hidden. Followed users get the gray
            // style and "followed" text, and the early return skips the gold "follow" style.
            if (user.followed) {
                this.followView.setBackgroundResource(R.drawable.btn_round_gray);
                this.followView.setText(DiaryRecyclerAdapter.this.context.getString(R.string.followed));
                return;
            }
            this.followView.setBackgroundResource(R.drawable.btn_gold_round);
            this.followView.setText(DiaryRecyclerAdapter.this.context.getString(R.string.follow));
        }
    }

    
    /**
     * A null list leaves the current rows untouched. Otherwise the rows are rebuilt from scratch
     * and addDiaries notifies once. replaceItems, by contrast, also clears on null.
     */
    public void setDiaries(List<Diary> list) {
        if (list != null) {
            this.items.clear();
            addDiaries(list);
        }
    }

    /**
     * Same null handling as setDiaries, but rows are built by addMixedItems.
     */
    public void setMixedItems(List<ValueWithCode> list) {
        if (list != null) {
            this.items.clear();
            addMixedItems(list);
        }
    }

    /**
     * Looks up the row by the holder's layout position. The position argument only chooses the
     * view type, and positions at or past getContentCount bind nothing. Each case checks the
     * holder's class before casting, so a holder of another class is left unbound rather than
     * throwing.
     */
    @Override
    
    public void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int itemViewType = getItemViewType(position);
        int layoutPosition = viewHolder.getLayoutPosition();
        if (layoutPosition < getContentCount()) {
            CodedHolder codedHolder = this.items.get(layoutPosition);
            switch (itemViewType) {
                case 1:
                    if (viewHolder instanceof UserHolder) {
                        UserHolder userHolder = (UserHolder) viewHolder;
                        Diary diary = (Diary) codedHolder.payload;
                        // Setting diary before bind lets a row tap open this diary, while the
                        // header itself shows diary.author.
                        userHolder.diary = diary;
                        userHolder.bind(diary.author);
                        return;
                    }
                    return;
                case 2:
                    if (viewHolder instanceof DiaryImageHolder) {
                        ((DiaryImageHolder) viewHolder).bind((Diary) codedHolder.payload);
                        return;
                    }
                    return;
                case 3:
                    if (viewHolder instanceof DiaryContentHolder) {
                        ((DiaryContentHolder) viewHolder).bind((Diary) codedHolder.payload);
                        return;
                    }
                    return;
                case 4:
                    if (viewHolder instanceof GoodsCellHolder) {
                        GoodsCellHolder goodsCellHolder = (GoodsCellHolder) viewHolder;
                        goodsCellHolder.goods = (SimpleGoods) codedHolder.payload;
                        // A null imgSmall is replaced by "", so Uri.parse never receives null
                        // here.
                        goodsCellHolder.image.setImageURI(Uri.parse(goodsCellHolder.goods.photo.imgSmall == null ? "" : goodsCellHolder.goods.photo.imgSmall));
                        goodsCellHolder.name.setText(goodsCellHolder.goods.goodsName);
                        // When CommonUtils.isYenPriceShown returns true for the goods, the row shows the final price
                        // with a 12-size suffix in Red. Otherwise it shows the shop price in
                        // TextColorRed.
                        if (com.heytap.mcssdk.ShopUtils.isYenPriceShown(goodsCellHolder.goods)) {
                            goodsCellHolder.price.setText(TextSpans.appendSizedSuffix(goodsCellHolder.goods.finalPrice, 12));
                            goodsCellHolder.price.setTextColor(ContextCompat.getColor(DiaryRecyclerAdapter.this.context, R.color.Red));
                            return;
                        }
                        goodsCellHolder.price.setTextColor(ContextCompat.getColor(DiaryRecyclerAdapter.this.context, R.color.TextColorRed));
                        goodsCellHolder.price.setText(TextSpans.toDisplayText(goodsCellHolder.goods.shopPrice));
                        return;
                    }
                    return;
                case 5:
                    if (viewHolder instanceof DiaryStatsHolder) {
                        ((DiaryStatsHolder) viewHolder).bind((Diary) codedHolder.payload);
                        return;
                    }
                    return;
                // Code 6 dividers carry no payload and need no binding. Any code not listed also
                // ends here.
                case 6:
                default:
                    return;
                case 7:
                    if (viewHolder instanceof TitleDividerViewHolder) {
                        ((TitleDividerViewHolder) viewHolder).bindTitle((String) codedHolder.payload);
                        return;
                    }
                    return;
                case 8:
                    if (viewHolder instanceof UserHolder) {
                        ((UserHolder) viewHolder).bind((User) codedHolder.payload);
                        return;
                    }
                    return;
                case 9:
                    if (viewHolder instanceof DiaryCardListHolder) {
                        ((DiaryCardListHolder) viewHolder).bindDiaries((List) codedHolder.payload);
                        return;
                    }
                    return;
                case 10:
                    if (viewHolder instanceof TagViewHolder) {
                        ((TagViewHolder) viewHolder).bindTags((List) codedHolder.payload);
                        return;
                    }
                    return;
            }
        }
    }

    /**
     * Builds a holder for each row code, inflating its layout without attaching it and giving the
     * row a white (-1) background. An unknown code returns null.
     */
    @Override
    
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 1:
                UserHolder userHolder = new UserHolder(from.inflate(R.layout.diary_recycler_item_user, viewGroup, false), false);
                userHolder.itemView.setBackgroundColor(-1);
                return userHolder;
            case 2:
                DiaryImageHolder diaryImageHolder = new DiaryImageHolder(from.inflate(R.layout.diary_recycler_item_image, viewGroup, false));
                diaryImageHolder.itemView.setBackgroundColor(-1);
                return diaryImageHolder;
            case 3:
                DiaryContentHolder diaryContentHolder = new DiaryContentHolder(from.inflate(R.layout.diary_recycler_item_content, viewGroup, false));
                diaryContentHolder.itemView.setBackgroundColor(-1);
                return diaryContentHolder;
            case 4:
                GoodsCellHolder goodsCellHolder = new GoodsCellHolder(from.inflate(R.layout.diary_recycler_item_goods, viewGroup, false));
                goodsCellHolder.itemView.setBackgroundColor(-1);
                return goodsCellHolder;
            case 5:
                DiaryStatsHolder diaryStatsHolder = new DiaryStatsHolder(from.inflate(R.layout.diary_recycler_item_comment, viewGroup, false));
                diaryStatsHolder.itemView.setBackgroundColor(-1);
                return diaryStatsHolder;
            case 6:
                // The divider is a bare View that DividerViewHolder sizes and colors; nothing is
                // inflated.
                View dividerView = new View(this.context);
                dividerView.setBackgroundColor(-1);
                return new DividerViewHolder(dividerView);
            case 7:
                TitleDividerViewHolder titleDividerViewHolder = new TitleDividerViewHolder(from.inflate(R.layout.diary_recycler_item_divider, viewGroup, false));
                titleDividerViewHolder.itemView.setBackgroundColor(-1);
                return titleDividerViewHolder;
            case 8:
                // Same layout and summary setting as code 1; only the binding differs.
                UserHolder groupUserHolder = new UserHolder(from.inflate(R.layout.diary_recycler_item_user, viewGroup, false), false);
                groupUserHolder.itemView.setBackgroundColor(-1);
                return groupUserHolder;
            case 9:
                DiaryCardListHolder diaryCardListHolder = new DiaryCardListHolder(new HorRecyclerView(viewGroup.getContext()));
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. They are needed
                // because the strip is created in code with no layout params.
                diaryCardListHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                diaryCardListHolder.itemView.setBackgroundColor(-1);
                return diaryCardListHolder;

            case 10:
                TagViewHolder tagViewHolder = new TagViewHolder(from.inflate(R.layout.diary_recycler_item_tags, viewGroup, false));
                tagViewHolder.itemView.setBackgroundColor(-1);
                return tagViewHolder;
            default:
                return null;
        }
    }

    
    /**
     * Each diary adds a fixed row sequence: divider (6), user (1), images (2), content (3), one
     * goods row (4) per item, then stats (5). A diary with 2 goods adds 7 rows. A null
     * diary.relatedGoods adds no goods rows. The adapter is notified once after the whole batch.
     */
    public void addDiaries(List<Diary> list) {
        if (list != null) {
            for (Diary diary : list) {
                this.items.add(new CodedHolder(6));
                this.items.add(new CodedHolder(1, diary));
                this.items.add(new CodedHolder(2, diary));
                this.items.add(new CodedHolder(3, diary));
                if (diary.relatedGoods != null) {
                    for (SimpleGoods simpleGoods : diary.relatedGoods) {
                        this.items.add(new CodedHolder(4, simpleGoods));
                    }
                }
                this.items.add(new CodedHolder(5, diary));
            }
            // One full data-set notification covers the whole batch, and it also rebinds the rows
            // that were already shown.
            notifyDataSetChanged();
        }
    }

    /**
     * Builds rows from tagged values: code 0 is a diary, code 2 is a user group, and any other
     * code adds nothing. If a value does not match its code's type, the cast throws
     * ClassCastException. A null list is ignored.
     */
    public void addMixedItems(List<ValueWithCode> list) {
        if (list != null) {
            for (ValueWithCode valueWithCode : list) {
                if (valueWithCode.code == 0) {
                    Diary diary = (Diary) valueWithCode.value;
                    this.items.add(new CodedHolder(6));
                    this.items.add(new CodedHolder(1, diary));
                    // Unlike addDiaries, the image row is left out when CommonUtils.isEmpty returns true for the
                    // diary's images.
                    if (!StringUtils.isEmpty(diary.images)) {
                        this.items.add(new CodedHolder(2, diary));
                    }
                    // Example: a diary with no images and one goods item adds a divider, user,
                    // content, goods and stats row, 5 in all, one fewer than addDiaries would add.
                    this.items.add(new CodedHolder(3, diary));
                    if (diary.relatedGoods != null) {
                        for (SimpleGoods simpleGoods : diary.relatedGoods) {
                            this.items.add(new CodedHolder(4, simpleGoods));
                        }
                    }
                    this.items.add(new CodedHolder(5, diary));
                } else {
                    int code = valueWithCode.code;
                    // A group adds one divider, then a header and a card strip for each user, with
                    // an empty title divider between consecutive users. For example, 3 users give
                    // 1 + 3×2 + 2 = 9 rows, and an empty group gives only the divider.
                    if (2 == code) {
                        UserGroup userGroup = (UserGroup) valueWithCode.value;
                        this.items.add(new CodedHolder(6));
                        int size = userGroup.users.size();
                        for (int i = 0; i < size; i++) {
                            UserDiaries userDiaries = userGroup.users.get(i);
                            if (i > 0) {
                                this.items.add(new CodedHolder(7, ""));
                            }
                            this.items.add(new CodedHolder(8, userDiaries.user));
                            this.items.add(new CodedHolder(9, userDiaries.diaries));
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the rows and redraws. clear() simply calls this.
     */
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        clearItems();
    }

    /**
     * Adds the rows of a page of Community.getPostListV3 (ValueWithCode items, as
     * CommunityApi.getPostList gives them) after the rows already shown (same as addMixedItems).
     */
    @SuppressWarnings("unchecked")
    public void appendItems(List<?> list) {
        // The unchecked cast is checked per element only when addMixedItems iterates, so an
        // element that is not a ValueWithCode throws there. A null list adds nothing.
        addMixedItems((List<ValueWithCode>) list);
    }

    /** Adds the rows of a page of posts after the rows already shown (same as appendItems). */
    public void setItems(List<?> list) {
        appendItems(list);
    }

    /** Drops all rows, then shows the given diaries. */
    public void replaceItems(List<Diary> list) {
        // Unlike setDiaries, this clears the rows even for a null list, and still notifies so the
        // empty state is drawn.
        this.items.clear();
        if (list == null) {
            notifyDataSetChanged();
        } else {
            addDiaries(list);
        }
    }

    /** Drops all rows, then shows the given diaries (same as replaceItems). */
    public void updateItems(List<Diary> list) {
        replaceItems(list);
    }

    /** The page's track location, sent as the "loc" of like requests (same as setSource). */
    public void setTrackLoc(String loc) {
        setSource(loc);
    }

    @Override
    public int getContentCount() {
        return this.items.size();
    }

    /**
     * Row codes double as view types, so every code stored in items must match a case in
     * createContentViewHolder.
     */
    @Override
    public int getContentItemViewType(int position) {
        return this.items.get(position).code;
    }

    /**
     * Sends the opposite of diary.liked: a liked diary gets cancelDigPost, any other gets digPost,
     * both with source as location. The callback gets the target state and weak references to the
     * icon and count, so a pending request does not keep those views reachable. A null diary does
     * nothing.
     */
    static void togglePraise(final DiaryRecyclerAdapter diaryRecyclerAdapter, Diary diary, ImageView imageView, TextView textView) {
        final WeakReference imageReference = new WeakReference(imageView);
        final WeakReference countReference = new WeakReference(textView);
        if (diary != null) {
            boolean liked = diary.liked;
            boolean newLiked = !liked;
            PraiseCallback praiseCallback = new PraiseCallback(diaryRecyclerAdapter, newLiked, diary, imageReference, countReference);
            if (liked) {
                diaryRecyclerAdapter.communityApi.cancelDigPost(diary.postId, diaryRecyclerAdapter.source, praiseCallback);
            } else {
                diaryRecyclerAdapter.communityApi.digPost(diary.postId, diaryRecyclerAdapter.source, praiseCallback);
            }
            // The post id is stored under the icon's view id. Every stats row inflates the same
            // icon id, so a later tap in any row replaces the stored id.
            diaryRecyclerAdapter.idByViewId.put(Integer.valueOf(imageView.getId()), diary.postId);
        }
    }

    /**
     * Removes and returns the id stored under the view's id, or null if none is stored, so a
     * second call for the same view returns null.
     */
    static String removeTargetId(DiaryRecyclerAdapter diaryRecyclerAdapter, View view) {
        return diaryRecyclerAdapter.idByViewId.remove(Integer.valueOf(view.getId()));
    }

    /**
     * Chooses followUser when the user is not yet followed and cancelFollowUser when followed.
     * user must not be null because followed is read first. As in togglePraise, the callback holds
     * the button only weakly.
     */
    static void toggleFollow(DiaryRecyclerAdapter diaryRecyclerAdapter, final User user, TextView textView) {
        boolean follow = !user.followed;
        final WeakReference weakReference = new WeakReference(textView);
        if (follow) {
            diaryRecyclerAdapter.userApi.followUser(user.userId, new FollowCallback(diaryRecyclerAdapter, user, weakReference));
        } else {
            diaryRecyclerAdapter.userApi.cancelFollowUser(user.userId, new UnfollowCallback(diaryRecyclerAdapter, user, weakReference));
        }
        // Stored under the follow button's view id, which every user row shares, so the latest
        // follow tap's user id replaces any earlier one.
        diaryRecyclerAdapter.idByViewId.put(Integer.valueOf(textView.getId()), user.userId);
    }
}
