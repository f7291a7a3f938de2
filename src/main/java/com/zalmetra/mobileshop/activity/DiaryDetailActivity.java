/*
 * Shows one community diary, picked by the "diary_id" extra, as a list header above a pageable
 * list of further diaries, and lets the user praise it, comment on it, follow its author, share it
 * or edit it. onCreate binds the title bar, the header views and the bottom comment and praise
 * bar, then loadDiary fetches the diary together with the first page of the list. Its success
 * handler stores the diary, the page and nextCursor, and renderDiary pushes them into the views.
 * Pull-to-refresh calls loadDiary again, and load-more calls loadMoreDiaries with nextCursor.
 * Praise, follow and comment actions change the local Diary and views only after the server
 * reports success, and a type-8 BusEvent carrying the same id triggers a reload.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.adapter.CellListHelper;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.DiaryAdapter;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.model.CommentModel;
import com.zalmetra.mobileshop.model.ProfileApi;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.community.Diary;
import com.zalmetra.mobileshop.protocol.net.community.DiaryComment;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.net.user.User;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.BqmmUtil;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.DiaryCommentView;
import com.zalmetra.mobileshop.view.DiaryImageListView;
import com.zalmetra.mobileshop.view.DiaryListGoodsView;
import com.zalmetra.mobileshop.view.HorizontalGoodsListView;
import com.zalmetra.mobileshop.view.HorizontalUserListView;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.NetImageView;
import com.zalmetra.mobileshop.view.diary.ImageTextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for every clickable title-bar, header and bottom-bar view it wires,
 * and as the list's refresh and load-more listener.
 */
public class DiaryDetailActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {
    private View topicFromView;
    private NetImageView topicImage;
    private TextView topicTitleText;
    private TextView topicJoinNumText;
    private TextView topicCategoryText;

    private TextView authorNameText;
    private SimpleDraweeView authorAvatar;
    private TextView titleText;
    private TextView timeText;
    private TextView followButton;
    private SimpleDraweeView descImageView;
    private SimpleDraweeView authorLevelImage;
    private DiaryImageListView imageList;
    private ImageTextView descText;
    private DiaryListGoodsView goodsView;
    private ImageView headerPraiseIcon;
    private TextView headerPraiseText;
    private TextView praiseCountText;
    private TextView commentCountText;
    private HorizontalGoodsListView relGoodsList;
    private HorizontalUserListView praiseUserList;
    private DiaryCommentView commentView;
    private DiaryAdapter diaryAdapter;
    /**
     * Holds the list page from the last loadDiary result, which renderDiary hands to the adapter;
     * loadMoreDiaries appends its pages to the adapter directly, not to this list.
     */
    private ArrayList<Diary> diaries = new ArrayList<>();

    /**
     * Handles taps inside list rows, resolving the row through diaryAdapter.getDiary: type 1 runs
     * the row's action, 2 opens the row author's profile, 3 requests the opposite of the row's
     * praise state; any other type is ignored.
     */
    private CellListHelper.ItemClickListener itemClickListener = new CellListHelper.ItemClickListener() {
        @Override
        public final void onItemClick(int type, int position) {
            Diary diary = diaryAdapter.getDiary(position);
            switch (type) {
                case 1:
                    ActionUtil.handleAction(getActivity(), diary.action);
                    break;
                case 2:
                    PersonDetailActivity.start(getActivity(), diary.user.userId);
                    break;
                case 3:
                    updatePraiseState(diary, !diary.praised);
                    break;
            }
        }
    };

    private ImageView praiseIcon;
    private LoadingView loadingView;
    private WDPullRefreshListView refreshListView;
    private ImageView shareButton;
    private ImageView editButton;

    private View praiseUserTopLine;
    private View relGoodsContainer;
    private EditText commentEdit;

    private String diaryId;
    /**
     * Null until the first loadDiary succeeds or a saved diary is restored, which is why most
     * click branches check it first.
     */
    private Diary diary;
    private ProfileApi followService;
    private CommentModel diaryApi;
    /**
     * Paging cursor from the last response; null or "0" means there are no more pages.
     */
    public String nextCursor;

    /**
     * Puts the id under "diary_id", the key onCreate reads back.
     */
    public static void open(Context context, String id) {
        Intent intent = new Intent(context, DiaryDetailActivity.class);
        intent.putExtra("diary_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_detail);

        // The header is inflated without a parent and bound here, before it is added to the list,
        // so its fields exist before any callback touches them.
        View headerView = View.inflate(getActivity(),R.layout.activity_diary_detail_header,null);
        bindHeaderViews(headerView);

        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText(getString(R.string.community_diary_title_default));
        ImageView backIcon = (ImageView) findViewById(R.id.top_view_back);
        backIcon.setOnClickListener(this);

        shareButton = (ImageView) findViewById(R.id.top_view_share);
        shareButton.setOnClickListener(this);

        editButton = (ImageView) findViewById(R.id.top_view_edit);
        editButton.setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                loadingView.showLoading();
                loadDiary(diaryId);
            }
        });
        // The spinner stays until a load succeeds; on failure it switches to the network-error
        // state, whose retry button reloads.
        loadingView.showLoading();

        refreshListView= (WDPullRefreshListView)findViewById(R.id.wdListView);
        refreshListView.setRefreshLister(this);

        diaryAdapter = new DiaryAdapter(getActivity());
        diaryAdapter.setItemClickListener(itemClickListener);

        // ListView on older platform versions accepts header views only before an adapter is set,
        // so this call comes before setAdapter.
        refreshListView.getListView().addHeaderView(headerView);
        refreshListView.setAdapter(diaryAdapter);

        followService = new ProfileApi(this);
        // Read back as a Serializable and cast; a String put in by open comes back as the same
        // String.
        diaryId = (String) getIntent().getSerializableExtra("diary_id");
        // When anetwork.channel.h.CommonUtils.isEmpty(diaryId) holds, the activity finishes here, before the
        // bottom bar is wired, diaryApi is created and the EventBus is registered.
        if(anetwork.channel.h.CommonUtils.isEmpty((CharSequence) diaryId)) {
            finish();
        }else {
            findViewById(R.id.send).setOnClickListener(this);
            commentEdit = (EditText) findViewById(R.id.edit_comment);
            praiseIcon = (ImageView) findViewById(R.id.diary_detail_praise_icon);
            praiseIcon.setOnClickListener(this);
            praiseCountText = (TextView) findViewById(R.id.diary_detail_praise_tv);
            praiseCountText.setOnClickListener(this);

            diaryApi = new CommentModel(this);
            EventBus.getDefault().register(this);

            loadDiary(diaryId);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the diary written by onSaveInstanceState; a null value leaves the field
        // unchanged, and a later loadDiary success overwrites it anyway.
        Diary d = savedInstanceState.getParcelable("diary");
        if (d != null ){
            diary = d;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("diary", diary);
    }

    @Subscribe
    public void onEvent(BusEvent be){
        if (be.getType() == 8){
            String diaryId = be.getValue();
            if( this.diaryId.equals(diaryId)){
                loadDiary(this.diaryId);
            }
        }
    }

    /**
     * Looks up each header view once and keeps it in the fields that renderDiary and the praise,
     * follow and comment callbacks update; clickable ones route to onClick.
     */
    private void bindHeaderViews(View headerView) {

        followButton = (TextView) headerView.findViewById(R.id.diary_detail_item_follow);
        followButton.setOnClickListener(this);

        authorAvatar = (SimpleDraweeView) headerView.findViewById(R.id.diary_detail_avatar);
        authorAvatar.setOnClickListener(this);

        authorLevelImage = (SimpleDraweeView) headerView.findViewById(R.id.diary_detail_avatar_level_image);

        authorNameText = (TextView) headerView.findViewById(R.id.diary_detail_author_name);
        authorNameText.setOnClickListener(this);

        timeText = (TextView) headerView.findViewById(R.id.diary_detail_time);

        imageList = (DiaryImageListView) headerView.findViewById(R.id.diary_detail_image);
        imageList.setTagCanHide(true);

        descText = (ImageTextView) headerView.findViewById(R.id.diary_detail_desc);
        descText.setTextSize(15);
        descText.setTextColor(ContextCompat.getColor(this,R.color.TextColorGrayDark));
        // This image view belongs to descText, so renderDiary's visibility changes on it show or
        // hide the emoji slot inside the description.
        descImageView = descText.getImageView();

        goodsView = (DiaryListGoodsView) headerView.findViewById(R.id.diary_detail_goods_container);
        goodsView.setOnClickListener(this);

        headerPraiseIcon = (ImageView) headerView.findViewById(R.id.diary_detail_header_praise_icon);
        headerPraiseIcon.setOnClickListener(this);

        headerPraiseText = (TextView) headerView.findViewById(R.id.diary_detail_header_praise_tv);

        headerView.findViewById(R.id.diary_detail_comment_icon).setOnClickListener(this);

        commentCountText = (TextView) headerView.findViewById(R.id.diary_detail_comment_tv);
        commentCountText.setOnClickListener(this);

        praiseUserTopLine = headerView.findViewById(R.id.praise_user_top_line);
        praiseUserList = (HorizontalUserListView) headerView.findViewById(R.id.diary_detail_praise_user);
        // Tapping an avatar in the praise user list opens that user's profile.
        praiseUserList.setOnItemClickListener(new HorizontalUserListView.OnUserClickListener() {
            @Override
            public void onUserClick(User user)
            {
                PersonDetailActivity.start(DiaryDetailActivity.this,user.userId);
            }
        });

        commentView = (DiaryCommentView) headerView.findViewById(R.id.diary_detail_comment_view);
        commentView.setOnClickListener(this);

        relGoodsList = (HorizontalGoodsListView) headerView.findViewById(R.id.diary_detail_rel_goods_list);
        relGoodsContainer = headerView.findViewById(R.id.diary_detail_rel_goods_container);

        topicImage = (NetImageView) headerView.findViewById(R.id.diary_detail_topic_image);
        topicTitleText = (TextView) headerView.findViewById(R.id.diary_detail_topic_title);
        topicJoinNumText = (TextView) headerView.findViewById(R.id.diary_detail_topic_join_num);
        topicCategoryText = (TextView) headerView.findViewById(R.id.diary_detail_topic_category);
        topicFromView = headerView.findViewById(R.id.diary_detail_topic_from);
        topicFromView.setOnClickListener(this);
    }


    /**
     * Copies the diary's displayed fields into the header and bottom bar. Each optional section
     * (level badge, emoji, goods, praise users, related goods, topic) sets its visibility from its
     * own data on every call, so a reload after refresh or an event re-renders the whole header.
     * It ends by handing the current list page to the adapter.
     */
    private void renderDiary(Diary diary) {
        this.authorAvatar.setImageURI(Uri.parse(diary.user.avatar));
        this.authorNameText.setText(diary.user.getName());

        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) diary.user.levelIcon)) {
            authorLevelImage.setVisibility(View.VISIBLE);
            authorLevelImage.setImageURI(Uri.parse(diary.user.levelIcon));
        } else {
            authorLevelImage.setVisibility(View.GONE);
        }

        // The follow button is hidden on the signed-in user's own diary.
        if( UserInfo.isCurrentUser(diary.user) ){
            followButton.setVisibility(View.GONE);
        }else{
            followButton.setVisibility(View.VISIBLE);
        }

        // Gray with "followed" or gold with "follow"; followAuthor and unfollowAuthor switch
        // between the same two styles.
        if(diary.user.followed){
            followButton.setBackgroundResource(R.drawable.btn_round_gray);
            followButton.setText(getString(R.string.followed));
        }else{
            followButton.setBackgroundResource(R.drawable.btn_gold_round);
            followButton.setText(getString(R.string.follow));
        }

        imageList.setData(diary.images);

        if(!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) diary.emoji)) {
            descImageView.setVisibility(View.VISIBLE);
            BqmmUtil.loadEmoji(this,descImageView,diary.emoji);
        }else{
            descImageView.setVisibility(View.GONE);
        }

        descText.setText(diary.content);
        // The description hides only when both text and emoji are empty; an emoji-only diary keeps
        // it visible so the emoji image shows.
        descText.setVisibility(anetwork.channel.h.CommonUtils.isEmpty(diary.content) && anetwork.channel.h.CommonUtils.isEmpty((CharSequence) diary.emoji) ? View.GONE : View.VISIBLE);

        timeText.setText(diary.time);

        if(diary.goodsList.size() > 0){
            goodsView.setVisibility(View.VISIBLE);
            goodsView.setGoodsList(diary.goodsList);
        }else{
            goodsView.setVisibility(View.GONE);
        }

        // The header icon and the bottom-bar icon always get the same state; updatePraiseUi keeps
        // them in step later.
        if(diary.praised){
            headerPraiseIcon.setImageResource(R.drawable.ic_praise_on);
            praiseIcon.setImageResource(R.drawable.ic_praise_on);
        }else{
            headerPraiseIcon.setImageResource(R.drawable.ic_praise_off);
            praiseIcon.setImageResource(R.drawable.ic_praise_off);
        }

        headerPraiseText.setText(String.valueOf(diary.praiseCount));
        praiseCountText.setText(String.valueOf(diary.praiseCount));
        commentCountText.setText(String.valueOf(diary.commentCount));
        praiseUserList.setData(diary.praiseUsers);
        // The divider above the praise users shows only when setData left at least one user in the
        // list.
        if(praiseUserList.getCount() > 0){
            praiseUserTopLine.setVisibility(View.VISIBLE);
        }else{
            praiseUserTopLine.setVisibility(View.GONE);
        }
        commentView.setData(diary);

        if(diary.relatedGoods.size() > 0){
            relGoodsList.setData(diary.relatedGoods);
            relGoodsContainer.setVisibility(View.VISIBLE);
        }else{
            relGoodsContainer.setVisibility(View.GONE);
        }

        // An empty topic id or "0" means the diary has no topic, so the topic section is hidden;
        // otherwise the image URI is set only when one is given.
        if(anetwork.channel.h.CommonUtils.isEmpty((CharSequence) diary.topicId) || diary.topicId.equals("0")){
            topicFromView.setVisibility(View.GONE);
        }else{
            topicFromView.setVisibility(View.VISIBLE);
            topicTitleText.setText(diary.topicTitle);
            topicJoinNumText.setText(getString(R.string.community_diary_detail_topic_join, diary.topicJoinCount));
            topicCategoryText.setText(diary.topicCategory);
            if(!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) diary.topicImage)) {
                topicImage.setImageURI(Uri.parse(diary.topicImage));
            }
        }

        diaryAdapter.setData(diaries);
    }

    /**
     * Fetches the diary and the first list page; the result array holds the Diary at index 0, the
     * page as an ArrayList at 1 and the cursor string at 2. Used for the first load, retry,
     * pull-to-refresh and matching bus events.
     */
    private void loadDiary(String diaryId) {
        diaryApi.getDiaryDetail(diaryId, new ResponseCallback<Object[]>() {
            @Override
            public void onSuccess(String url, Object data) {
                Object[] result = (Object[]) data;
                DiaryDetailActivity.this.loadingView.hide();
                // Stops the pull-to-refresh indicator in case the load came from onRefresh, and
                // shows the list again after loadMoreDiaries' error branch hid it.
                DiaryDetailActivity.this.refreshListView.stopRefreshing();
                refreshListView.setVisibility(View.VISIBLE);

                diary = (Diary) result[0];
                // INVISIBLE rather than GONE keeps the share button's space in the title bar; the
                // edit button below collapses with GONE.
                if (diary.shareInfo != null) {
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    shareButton.setVisibility(View.INVISIBLE);
                }

                if (diary.editable) {
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    editButton.setVisibility(View.GONE);
                }

                // An empty author name falls back to a placeholder string before it is formatted
                // into the title.
                String author = diary.user.getName();
                if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) author)) {
                    author = getString(R.string.community_author_name_empty);
                }
                titleText.setText(getString(R.string.community_diary_title, author));

                diaries = (ArrayList<Diary>) result[1];
                nextCursor = (String) result[2];
                // e.g. a cursor of "0" disables pull-load, while "15" enables it and is sent by
                // the next loadMoreDiaries.
                if (nextCursor == null || nextCursor.equals("0")) {
                    refreshListView.setPullLoadEnable(false);
                }else{
                    refreshListView.setPullLoadEnable(true);
                }

                renderDiary(diary);
            }
            @Override
            public void onError(String url, NetError netError) {
                // Failure leaves the diary and list as they were and shows the network-error
                // state, whose retry button calls loadDiary again.
                DiaryDetailActivity.this.loadingView.showNetworkError();
            }
        });
    }

    /**
     * Fetches the page after nextCursor; the result holds the page at index 0 and the new cursor
     * at 1. Rows are appended through addData so existing rows stay; a null or empty page adds
     * nothing but the cursor still advances.
     */
    private void loadMoreDiaries(String diaryId){
        diaryApi.getDiaryList(diaryId, nextCursor, new ResponseCallback<Object[]>() {
            @Override
            public void onSuccess(String url, Object data) {
                Object[] result = (Object[]) data;
                DiaryDetailActivity.this.loadingView.hide();
                DiaryDetailActivity.this.refreshListView.stopRefreshing();
                // Ends the load-more footer state along with the refresh indicator.
                DiaryDetailActivity.this.refreshListView.onLoadComplete();

                List list = (ArrayList) result[0];
                if(list != null && list.size() > 0) {
                    diaryAdapter.addData(list);
                }
                nextCursor = (String) result[1];

                if (nextCursor == null || nextCursor.equals("0")) {
                    refreshListView.setPullLoadEnable(false);
                }else{
                    refreshListView.setPullLoadEnable(true);
                }
            }
            @Override
            public void onError(String url, NetError netError) {
                // On failure the list is hidden and the error state shown; its retry runs
                // loadDiary, whose success makes the list visible again.
                refreshListView.setVisibility(View.GONE);
                DiaryDetailActivity.this.loadingView.showNetworkError();
            }
        });
    }

    /**
     * Passes the current diary with isEdit set to the publish screen; the edit button that leads
     * here is visible only after a load reports the diary as editable.
     */
    private void openEditor() {
        Intent intent = new Intent();
        intent.setClass(this, DiaryPublishActivity.class);
        intent.putExtra("diary", diary);
        intent.putExtra("isEdit", true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                this.finish();
                break;
            case R.id.top_view_share:
                if (diary != null) {
                    DialogUtils.showShareDialog(this, diary.shareInfo);
                }
                break;
            case R.id.top_view_edit:
                openEditor();
                break;
            case R.id.diary_detail_avatar:
            case R.id.diary_detail_author_name:
                if (diary != null && diary.user != null) {
                    PersonDetailActivity.start(this, diary.user.userId);
                }
                break;
            case R.id.diary_detail_praise_icon:
            case R.id.diary_detail_header_praise_icon:
            case R.id.diary_detail_praise_tv:
                // Requests the opposite of the current state; with no diary this passes false, and
                // togglePraise does nothing for a null diary anyway.
                togglePraise(diary != null && !diary.praised);
                break;
            case R.id.diary_detail_item_follow: {
                    if (diary != null && diary.user != null) {
                        // Chooses the request from the current flag; the flag flips only in the
                        // success callbacks, so a failed request leaves the button as it was.
                        if(diary.user.followed){
                            unfollowAuthor(diary);
                        }else{
                            followAuthor(diary);
                        }
                   }
                }
                break;
            case R.id.send:
            {
                String text = commentEdit.getText().toString();
                if(!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) text)) {
                    // The field is cleared only once the reply reports success.
                    sendComment(text);
                }else{
                    UiUtil.showToast(this, R.string.community_comment_empty_tips);
                }
            }
            break;
            case R.id.diary_detail_goods_container:
            {
                if(diary != null){
                    // Opens the first goods entry; renderDiary shows this container only when the
                    // goods list is non-empty.
                    SimpleGoods goods = diary.goodsList.get(0);
                    GoodsDetailActivity.start(this,goods.goodsId,goods.detailExtra);
                }
            }
            break;
            case R.id.diary_detail_comment_icon:
            case R.id.diary_detail_comment_tv:
            case R.id.diary_detail_comment_view:{
                if(diary != null){
                    Intent intent = new Intent(this,DiaryCommentActivity.class);
                    // The comment screen receives the diary id under "diary_id".
                    intent.putExtra("diary_id",diary.id);
                    startActivity(intent);
                }
            }
            break;
            case R.id.diary_detail_topic_from:{
                if(diary != null){
                    TopicDetailActivity.start(this, diary.topicId);
                }
            }
            break;
        }
    }

    /**
     * On success restores the gold "follow" style and clears followed on the passed diary's
     * author; errors are ignored and the UI stays unchanged.
     */
    private void unfollowAuthor(final Diary diary){
        followService.unfollow(diary.user.userId,new ResponseCallback(){
            @Override
            public void onSuccess(String s, Object data) {
                followButton.setBackgroundResource(R.drawable.btn_gold_round);
                followButton.setText(getString(R.string.follow));
                diary.user.followed = false;
            }

            @Override
            public void onError(String s, NetError netError) {

            }
        });
    }

    /**
     * Mirror of unfollowAuthor: success sets the gray "followed" style and marks the author as
     * followed.
     */
    private void followAuthor(final Diary diary){
        followService.follow(diary.user.userId,new ResponseCallback(){
            @Override
            public void onSuccess(String s, Object data) {
                followButton.setBackgroundResource(R.drawable.btn_round_gray);
                followButton.setText(getString(R.string.followed));
                diary.user.followed = true;
            }

            @Override
            public void onError(String s, NetError netError) {

            }
        });
    }

    /**
     * Posts the text as a comment on the current diary; success appends the returned DiaryComment
     * to commentView, clears the input and raises the shown count by one. Nothing is sent while
     * diary is null.
     */
    private void sendComment(String text) {
        if(diary != null) {
            diaryApi.addComment(diary.id, null, text, new ResponseCallback() {
                @Override
                public void onSuccess(String s, Object data) {
                    DiaryComment diaryComment = (DiaryComment) data;
                    commentView.addComment(diaryComment);
                    commentEdit.setText("");
                    diary.commentCount++;
                    commentCountText.setText(String.valueOf(diary.commentCount));
                }

                @Override
                public void onError(String s, NetError netError) {

                }
            });
        }
    }

    /**
     * Sends praise or unpraise for the header diary according to state; updatePraiseUi runs only
     * on success, so icons and counts change only after the server accepts.
     */
    private void togglePraise(final boolean state) {
        if(diary != null){
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(String s, Object data) {
                    updatePraiseUi(state);
                }

                @Override
                public void onError(String s, NetError netError) {

                }
            };
            if(state){
                diaryApi.praise(diary.id,callback);
            }else {
                diaryApi.unpraise(diary.id, callback);
            }
        }
    }

    @Override
    public HashMap<String, String> getSrc() {
        HashMap<String, String> src = new HashMap<String, String>();
        src.put(Analysis.Keys.SRC_KEY, Analysis.Keys.prefixCd(this.diaryId));
        return src;
    }

    /**
     * List-row counterpart of togglePraise: success changes only the target row's praised flag and
     * count, then notifyDataSetChanged redraws the rows. Unpraising clamps at zero, e.g. a count
     * of 0 becomes -1 and is set back to 0.
     */
    private void updatePraiseState(final Diary target,final boolean state) {
        if(target != null){
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onSuccess(String s, Object data) {
                    if (state) {
                        target.praised = true;
                        target.praiseCount++;
            } else {
                target.praised = false;
                target.praiseCount--;
                if (target.praiseCount <= 0) {
                    target.praiseCount = 0;
                }
            }
            diaryAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String s, NetError netError) {

                }
            };
            if(state){
                diaryApi.praise(target.id,callback);
            }else {
                diaryApi.unpraise(target.id, callback);
            }
        }
    }

    /**
     * Applies a server-accepted praise change to the header diary: the flag and count, both icons,
     * and the signed-in user added to or removed from the praise user list. E.g. state false with
     * a count of 3 gives 2; with a count of 0 it gives -1, clamped to 0.
     */
    private void updatePraiseUi(boolean state) {

        if (state) {
            diary.praised = true;
            diary.praiseCount++;
        } else {
            diary.praised = false;
            diary.praiseCount--;
            if (diary.praiseCount <= 0) {
                diary.praiseCount = 0;
            }
        }

        if (state) {
            headerPraiseIcon.setImageResource(R.drawable.ic_praise_on);
            praiseIcon.setImageResource(R.drawable.ic_praise_on);
            praiseUserList.addUser(UserInfo.getCurrentUser());
        } else {
            headerPraiseIcon.setImageResource(R.drawable.ic_praise_off);
            praiseIcon.setImageResource(R.drawable.ic_praise_off);
            praiseUserList.removeUser(UserInfo.getCurrentUser());
        }

        headerPraiseText.setText(String.valueOf(diary.praiseCount));
        praiseCountText.setText(String.valueOf(diary.praiseCount));
        // Unlike renderDiary, which toggles only the divider, this also hides the whole user list
        // when the last user is removed.
        if(praiseUserList.getCount() > 0){
            praiseUserList.setVisibility(View.VISIBLE);
            praiseUserTopLine.setVisibility(View.VISIBLE);
        }else{
            praiseUserList.setVisibility(View.GONE);
            praiseUserTopLine.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onLoadMore() {
        loadMoreDiaries(diaryId);
    }

    @Override
    public final void onRefresh() {
        loadDiary(diaryId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
