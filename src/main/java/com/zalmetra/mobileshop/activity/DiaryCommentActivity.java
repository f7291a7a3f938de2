/*
 * Lists the comments on one diary, chosen by the diary_id extra, in a pull-to-refresh list, and
 * lets the user post, reply to and delete comments. loadComments drives every fetch. A fresh load
 * replaces the adapter contents, and a load-more appends, using the id of the last comment shown
 * as its cursor. A page size of 20 decides whether more pages may exist. Sending or deleting a
 * comment ends by reloading the first page. replyUser is set by tapping another user's comment and
 * carries the reply target into sendComment until a send succeeds.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.profile.CommentModel;
import com.zalmetra.mobileshop.adapter.CommentAdapter;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.community.DiaryComment;
import com.zalmetra.mobileshop.protocol.net.user.User;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.KeyBoardUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.TopView;

import java.util.ArrayList;
import java.util.List;

public class DiaryCommentActivity extends BaseActivity implements PullRefreshListener {
    private TopView topView;
    private LoadingView loadingView;
    WDPullRefreshListView listView;
    CommentAdapter adapter;
    private EditText commentInput;
    private TextView sendButton;
    private CommentModel model;
    /**
     * null means the next comment is posted without a reply target.
     */
    private User replyUser;
    private String diaryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = new CommentModel(this);
        setContentView(R.layout.activity_diary_comment);
        initViews();
        adapter = new CommentAdapter(this);
        listView.setAdapter(adapter);
        listView.setRefreshLister(this);
        // Load-more stays off until a first page of 20 or more comments arrives, and the list
        // stays hidden until loadComments makes it visible.
        listView.setPullLoadEnable(false);
        listView.setVisibility(View.GONE);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the list view include header rows, so the header count is
                // subtracted to get the adapter index.
                DiaryComment comment = adapter.getComment(position - listView.getListView().getHeaderViewsCount());
                // Tapping your own comment clears the reply target and resets the hint.
                // Tapping another user's comment makes that user the reply target and clears typed
                // text.
                if (UserInfo.isSameUser(comment.user)) {
                    replyUser = null;
                    commentInput.requestFocus();
                    commentInput.setHint(R.string.community_comment_hint);
                } else {
                    replyUser = comment.user;
                    commentInput
                            .setHint(getString(R.string.community_comment_reply_hint, replyUser.getDisplayName()));
                    commentInput.setText("");
                }
                KeyBoardUtils.showKeyboard(commentInput);
            }
        });
        listView.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final DiaryComment comment = adapter.getComment(position
                        - listView.getListView().getHeaderViewsCount());
                // Only the user's own comments get the delete dialog; it has a single entry, index
                // 0.
                if (UserInfo.isSameUser(comment.user)) {
                    DialogUtils
                            .showListDialog(DiaryCommentActivity.this, new String[]{
                                    DiaryCommentActivity.this.getString(R.string.common_delete)},
                                    new DialogUtils.OnDialogItemClickListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            if (index == 0) {
                                                deleteComment(comment);
                                            }
                                        }
                                    });
                } else {
                    // Returning false leaves the long press unconsumed for other users' comments.
                    return false;
                }
                return true;
            }
        });
        // diaryId must be read before the first loadComments call, because the request uses it.
        diaryId = getIntent().getStringExtra("diary_id");
        loadComments(false);
        loadingView.showLoading();
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        topView = (TopView) findViewById(R.id.top_view);
        topView.setTitle("全部评论");
        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        commentInput = (EditText) findViewById(R.id.edit_comment);
        sendButton = (TextView) findViewById(R.id.send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        listView.getListView().setEmptyView(findViewById(R.id.empty_view));
    }

    private void loadComments(final boolean loadMore) {
        // A fresh load sends a null cursor; a load-more sends the id of the last comment in the
        // adapter.
        String lastId = null;
        if (loadMore) {
            lastId = adapter.getComment(adapter.getCount() - 1).commentId;
        }
        listView.setVisibility(View.VISIBLE);
        model.getComments(diaryId, lastId, new ResponseCallback() {
            @Override
            public void onSuccess(String message, Object data) {
                List<DiaryComment> comments = (List<DiaryComment>) data;
                // A null result is treated as an empty page, so a fresh load clears the adapter.
                if (comments == null) {
                    comments = new ArrayList<>();
                }
                // Both pull indicators are stopped whichever mode ran, because onRefresh and
                // onLoadMore both land here.
                listView.stopRefreshing();
                listView.onLoadComplete();
                loadingView.hide();
                if (loadMore) {
                    // Fewer than 20 comments means the last page was reached, so load-more is
                    // switched off.
                    if (comments.size() < 20) {
                        listView.setPullLoadEnable(false);
                    }
                    adapter.appendComments(comments);
                } else {
                    // A full first page turns load-more on. A short one leaves it off, since
                    // onRefresh turns it off before reloading.
                    if (comments.size() >= 20) {
                        listView.setPullLoadEnable(true);
                    }
                    adapter.setComments(comments);
                }
            }

            @Override
            public void onFailure(String message, NetError error) {
                listView.stopRefreshing();
                listView.onLoadComplete();
                loadingView.hide();
                Toast.makeText(DiaryCommentActivity.this, error.message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendComment() {
        String content = commentInput.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            // replyTo stays an empty string when there is no reply target.
            String replyTo = "";
            if (replyUser != null) {
                replyTo = replyUser.userId;
            }
            model.addComment(diaryId, replyTo, content, new ResponseCallback() {
                @Override
                public void onSuccess(String message, Object data) {
                    // The input, hint and reply target are reset only on success; after a failure
                    // the typed text and target remain so the user can resend.
                    commentInput.setText("");
                    commentInput.setHint(R.string.community_comment_hint);
                    replyUser = null;
                    loadComments(false);
                }

                @Override
                public void onFailure(String message, NetError error) {
                    Toast.makeText(DiaryCommentActivity.this, error.message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            UiUtil.showToast(this, R.string.community_comment_empty_tips);
        }
    }

    private void deleteComment(final DiaryComment comment) {
        model.deleteComment(comment.commentId, new ResponseCallback() {
            @Override
            public void onSuccess(String message, Object data) {
                boolean succeed = (Boolean) data;
                // The comment is removed locally only when the server reports success, and the
                // first page is reloaded either way.
                if (succeed) {
                    adapter.removeComment(comment);
                }
                loadComments(false);
            }

            @Override
            public void onFailure(String message, NetError error) {
                Toast.makeText(DiaryCommentActivity.this, error.message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Load-more is turned off before reloading, so only a full refreshed page turns it back
        // on.
        listView.setPullLoadEnable(false);
        loadComments(false);
    }

    @Override
    public void onLoadMore() {
        loadComments(true);
    }
}
