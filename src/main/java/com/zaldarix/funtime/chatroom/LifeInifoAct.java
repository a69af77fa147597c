/*
 * Shows one post with its author, pictures or video cover, like count and liker avatars, and a
 * paged comment list that has the post as its header row. onCreate builds both adapters and the
 * header, then starts three independent requests: the post itself (bound by bindDynamic), the
 * first comment page and the liker list. The fields replyComment and replyPrefix are set when a
 * comment is tapped. onViewClicked reads them to decide whether the typed text is a reply, and
 * clears them after a successful send. The package-level fields commentAdapter and dynamicId are
 * also read by the long-press and delete listener classes.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.model.Comment;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.LocalVideoUtil;
import com.zaldarix.funtime.utils.SvgaLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.R;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class LifeInifoAct extends RoomFloatAct {

    @BindView(R.id.et_chat)
    EditText etChat;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_title_right)
    TextView tv_title_right;
    @BindView(R.id.rv_life)
    RecyclerView rvLife;

    /**
     * Package-visible so ItemLongClickListener and DeleteDialogListener can read and remove rows.
     * Its header view occupies adapter position 0, so data item n sits at adapter position n+1.
     */
    BaseQuickAdapter<Comment, BaseViewHolder> commentAdapter;
    private BaseQuickAdapter<User, BaseViewHolder> likeAdapter;

    ImageView avatarView;
    ImageView genderView;
    TextView nicknameView;
    SVGAImageView levelView;
    TextView createTimeView;
    TextView contentView;
    LinearLayout concernLayout;
    LinearLayout likeListLayout;
    RecyclerView picsView;
    FrameLayout coverLayout;
    ImageView coverView;
    ImageView likeButton;
    TextView likeCountView;
    TextView commentCountView;
    RecyclerView likeListView;
    ImageView roomButton;

    /**
     * Post id taken from the "key_id" extra written by start(). It is sent with every request on
     * this screen.
     */
    String dynamicId;
    /**
     * An empty value means no reply is in progress. onViewClicked checks whether the input still
     * begins with this exact text.
     */
    String replyPrefix="";
    /**
     * The post, deserialized as a User. It stays null until getDynamicById succeeds, so
     * bindDynamic and the like and avatar click handlers must only run after that.
     */
    private User dynamic;
    Comment replyComment;

    /**
     * Paging state for loadComments: page is the next page to request, and lastCommentId is the
     * cursor returned by the previous response.
     */
    int page = 1;
    int pageSize = 10;
    long lastCommentId;

    private void loadComments() {
        // Each call asks for the next page using the cursor from the last reply. The hasMore flag
        // lives in this callback instance, so concurrent calls do not share it.
        ApiClient.getInstance().getCommentList(page, pageSize, lastCommentId, dynamicId, new ResponseCallback() {
            @Override
            public void onSuccess(JsonObject response) {
                lastCommentId = response.get("lastId").getAsLong();
                List<Comment> commentList = new Gson().fromJson(response.get("commentList"), new TypeToken<List<Comment>>() {
                }.getType());
                // Page 1 replaces the list; later pages are appended after existing rows.
                if (page == 1) {
                    commentAdapter.setNewData(commentList);
                } else {
                    commentAdapter.addData(commentList);
                }
                // A short page means the end. With pageSize 10, a reply of 10 comments moves page
                // to 2 and keeps loading enabled; a reply of 7 leaves page unchanged and stops it.
                if (commentList.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    page++;
                }
            }

            @Override
            public void onFinished() {
                // If onSuccess never set hasMore, for example on a failed request, the adapter is
                // told there is no more to load.
                if (!hasMore) {
                    commentAdapter.loadMoreEnd(false);
                } else {
                    commentAdapter.loadMoreComplete();
                }
                hasMore = false;
            }

            boolean hasMore = false;
        });
    }

    /**
     * Inflates the post header and caches its child views in fields. This must run before
     * bindDynamic or loadLikes touch those views, which is why onCreate calls it before any
     * request.
     */
    private View createHeaderView() {
        View headerView = View.inflate(activity, R.layout.header_life_info, null);
        avatarView = headerView.findViewById(R.id.avatar_icon);
        levelView = headerView.findViewById(R.id.svga_level);
        nicknameView = headerView.findViewById(R.id.nickname);
        genderView = headerView.findViewById(R.id.gender_icon);
        createTimeView = headerView.findViewById(R.id.create_time);
        contentView = headerView.findViewById(R.id.content);
        concernLayout = headerView.findViewById(R.id.concern);
        likeListLayout = headerView.findViewById(R.id.like_list_layout);
        picsView = headerView.findViewById(R.id.pics);
        coverLayout = headerView.findViewById(R.id.cover_layout);
        coverView = headerView.findViewById(R.id.cover_img);
        likeButton = headerView.findViewById(R.id.like);
        likeCountView = headerView.findViewById(R.id.like_count);
        commentCountView = headerView.findViewById(R.id.comment_count);
        likeListView = headerView.findViewById(R.id.like_list);
        roomButton = headerView.findViewById(R.id.room);
        return headerView;
    }

    private void bindDynamic() {
        final User user = dynamic;
        nicknameView.setText(user.getNickname());
        createTimeView.setText(user.createTime);
        contentView.setText(user.dynamic);
        // The follow button is hidden if the author is already followed or is the current user.
        concernLayout.setVisibility((user.concernState == 1 || TextUtils.equals(user.userId, User.get().getId())) ? View.GONE : View.VISIBLE);
        try {
            if (TextUtils.isEmpty(user.levelUrl)) {
                levelView.setVisibility(View.GONE);
            } else {
                levelView.setVisibility(View.VISIBLE);
                SvgaLoader.playSvga(user.levelUrl, levelView);
            }
        } catch (MalformedURLException e) {
            AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
            e.printStackTrace();
        }
        ImageLoader.getInstance().loadCircle(user.getPortraitAddress(), avatarView);
        genderView.setImageResource(user.isMan() ? R.drawable.male_icon : R.drawable.female_icon);

        // resourceType 1 shows a three-column picture grid that opens BigImgAct at the tapped
        // index. Type 2 shows a video cover that plays resource1 when tapped. Any other value
        // leaves both views as the layout defines them.
        if (user.resourceType == 1) {
            picsView.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.GONE);
            List<String> pics = user.getPics();
            BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.dynamic_pic_item) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, String item) {
                    ImageLoader.getInstance().loadRoundedWithFallback(item,
                            helper.getView(R.id.pic),
                            AppHelper.getDimenPixels(R.dimen.size_px_16_w750),
                            R.drawable.ic_default_bg_v1);
                }
            };
            picsView.setLayoutManager(new GridLayoutManager(activity, 3));
            picsView.setAdapter(adapter);
            adapter.setNewData(pics);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // The cast succeeds only if getPics returns an ArrayList.
                    BigImgAct.start(activity, (ArrayList<String>) pics, i);
                }
            });
        } else if(user.resourceType == 2){
            picsView.setVisibility(View.GONE);
            coverLayout.setVisibility(View.VISIBLE);
            // The cover falls back to the video resource itself when no coverUrl is given.
            ImageLoader.getInstance().loadRoundedNoFallback(user.coverUrl==null?user.resource1:user.coverUrl,
                    coverView, AppHelper.getDimenPixels(R.dimen.size_px_32_w750));
            coverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalVideoUtil.playVideo(user.resource1);
                }
            });
        }
        // A null resource1 hides both media views, overriding the choice made above.
        if(user.resource1==null){
            picsView.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);

        }

        likeCountView.setText(user.likeCounts + "");
        commentCountView.setText(user.commentCounts + "");
        likeButton.setImageResource(user.likeState == 1 ? R.drawable.ic_like : R.drawable.ic_unliked);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and count change at once, without waiting for the server. Only the
                // liker avatar list is refreshed when the request succeeds.
                if (dynamic.likeState == 1) {
                    ApiClient.getInstance().setDynamicLike(false, dynamicId, new ResponseCallback() {
                        @Override
                        public void onSuccess(JsonObject response) {
                            loadLikes();
                        }
                    });
                    dynamic.likeState = 0;
                    dynamic.likeCounts--;
                } else {
                    ApiClient.getInstance().setDynamicLike(true, dynamicId, new ResponseCallback() {
                        @Override
                        public void onSuccess(JsonObject response) {
                            loadLikes();
                        }
                    });
                    dynamic.likeState = 1;
                    dynamic.likeCounts++;
                }
                likeButton.setImageResource(dynamic.likeState == 1 ? R.drawable.ic_like : R.drawable.ic_unliked);
                likeCountView.setText(dynamic.likeCounts + "");
            }
        });

        // Only the author sees the title-bar delete action. After the server confirms, it posts
        // MsgEvent(140) and closes this screen.
        if (TextUtils.equals(User.get().getId(), dynamic.userId)) {
            tv_title_right.setText("删除");
            tv_title_right.setVisibility(View.VISIBLE);
            tv_title_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApiClient.getInstance().delDynamic(dynamicId, new ResponseCallback() {
                        @Override
                        public void onSuccess(JsonObject response) {
                            new MsgEvent(140).post();
                            finish();
                        }
                    });
                }
            });

        }
        concernLayout.setVisibility((user.concernState == 1 || TextUtils.equals(user.userId, User.get().getId())) ? View.GONE : View.VISIBLE);
        concernLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.getInstance().setConcern(true, user.userId, new ResponseCallback() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        dynamic.concernState = 1;
                        concernLayout.setVisibility(View.GONE);
                    }
                });

            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoAct.startWithDuUser(dynamic.userId, User.get().getId(), activity);
            }
        });

        // A room id of 0 means the author has no room, so the entry button is hidden.
        if (user.getRoomId()!=0) {
            roomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int roomId = dynamic.getRoomId();
                    RoomManager.getInstance().enterRoom(activity, roomId);
                }
            });
            roomButton.setVisibility(View.VISIBLE);
        } else {
            roomButton.setVisibility(View.GONE);
        }
    }

    public static void start(Context context, String dynamicId) {
        context.startActivity(new Intent(context, LifeInifoAct.class)
                .putExtra("key_id", dynamicId));
    }

    private void loadLikes() {
        // Always requests the first 20 likers with a zero cursor. A null or empty list hides the
        // whole liker section.
        ApiClient.getInstance().getLikeList(1, 20, 0, dynamicId, new ResponseCallback() {
            @Override
            public void onSuccess(JsonObject response) {
                List<User> likes = new Gson().fromJson(response.get("likeList"), new TypeToken<List<User>>() {
                }.getType());
                if (likes == null || likes.isEmpty()) {
                    likeListLayout.setVisibility(View.GONE);
                } else {
                    likeListLayout.setVisibility(View.VISIBLE);
                }
                likeAdapter.setNewData(likes);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceBundle) {
        super.onCreate(saveInstanceBundle);
        setContentView(R.layout.act_life_info);
        ButterKnife.bind(this);
        setupTitleBar("动态详情");
        dynamicId = getIntent().getStringExtra("key_id");

        (commentAdapter = new BaseQuickAdapter<Comment, BaseViewHolder>(R.layout.comment_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Comment item) {
                helper.setText(R.id.nickname, item.nickname);
                helper.setText(R.id.create_time, item.createTime);
                SVGAImageView levelView = helper.getView(R.id.svga_level);
                try {
                    if (TextUtils.isEmpty(item.levelUrl)) {
                        levelView.setVisibility(View.GONE);
                    } else {
                        levelView.setVisibility(View.VISIBLE);
                        SvgaLoader.playSvga(item.levelUrl, levelView);
                    }
                } catch (MalformedURLException e) {
                    AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
                    e.printStackTrace();
                }
                ImageLoader.getInstance().loadCircle(item.portraitAddress, (ImageView) helper.getView(R.id.avatar_icon));
                helper.setImageResource(R.id.gender_icon, item.isMan() ? R.drawable.male_icon : R.drawable.female_icon);
                // Adapter position 1 is the first comment, just below the header, so only that row
                // shows the sofa mark.
                helper.setVisible(R.id.sofa, helper.getAdapterPosition()==1);
                if (item.toNickname != null) {
                    String replyText = "回复了 " + item.toNickname + "  " + item.comment;
                    SpannableString spannableString = new SpannableString(replyText );
                    // "回复了 " is 4 characters, so the colour starts at index 4 and covers the
                    // nickname plus the two spaces. For toNickname "Ann" the span is [4, 9).
                    spannableString.setSpan(new ForegroundColorSpan(AppHelper.getColorById(R.color.blue02)), 4, 4 + item.toNickname.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.content, spannableString);
                } else {
                    helper.setText(R.id.content, item.comment);
                }
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a comment starts a reply: the prefix is written into the input box and
                // the cursor is placed after it.
                replyComment = commentAdapter.getItem(position);
                replyPrefix = "回复" + replyComment.nickname + "：";
                SpannableString spannableString = new SpannableString(replyPrefix);
                // The span skips the 2-character "回复" and colours the nickname plus the colon. For
                // nickname "Bo" the prefix is 5 characters long and the span is [2, 5).
                spannableString.setSpan(new ForegroundColorSpan(AppHelper.getColorById(R.color.blue02)), 2, 2+replyComment.nickname.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                etChat.setText(spannableString);
                etChat.setSelection(etChat.getText().length());
            }
        });
        commentAdapter.setOnItemLongClickListener(new ItemLongClickListener(this));
        rvLife.setLayoutManager(new LinearLayoutManager(activity));
        // The header is attached before setAdapter, so position 0 is the post from the first
        // layout pass.
        commentAdapter.setHeaderView(createHeaderView());
        rvLife.setAdapter(commentAdapter);

        (likeAdapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.select_sort_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, User item) {
                ImageLoader.getInstance().loadCircle(item.getPortraitAddress(), (ImageView) helper.getView(R.id.avatar_icon));
            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                User user = likeAdapter.getItem(position);
                UserInfoAct.startWithDuUser(user.userId, User.get().getId(), activity);
            }
        });
        likeListView.setLayoutManager(new GridLayoutManager(activity, 8));
        likeListView.setAdapter(likeAdapter);

        // bindDynamic runs only after this reply arrives. Until then the header views keep their
        // layout defaults.
        ApiClient.getInstance().getDynamicById(dynamicId, new ResponseCallback() {
            @Override
            public void onSuccess(JsonObject response) {
                dynamic = new Gson().fromJson(response.get("dynamic"), User.class);
                bindDynamic();
            }
        });

        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadComments();
            }
        }, rvLife);
        commentAdapter.setEnableLoadMore(true);

        // The first comment page and the liker list load in parallel with the post request.
        loadComments();
        loadLikes();
    }

    @OnClick({R.id.tv_send})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_send) {
            String comment = etChat.getText().toString();
            if (TextUtils.isEmpty(comment)) {
                return;
            }
            final int parentId;
            final String text;
            final String toUserId;
            // If the user deleted or edited the prefix, the text is sent as a top-level comment
            // with parentId 0. For prefix "回复Bo：", the input "回复Bo：hi" becomes a reply with text
            // "hi".
            if (TextUtils.isEmpty(replyPrefix) || !comment.startsWith(replyPrefix)) {
                parentId = 0;
                text = comment;
                toUserId = null;
            } else {
                // a reply: send only the text typed after the reply prefix
                toUserId = replyComment.userId;
                parentId = replyComment.id;
                text = comment.substring(replyPrefix.length(), comment.length());
            }
            // An input holding only the reply prefix sends nothing.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // Captures the reply target at send time, because tapping another comment before the
            // server answers would change replyComment.
            final Comment target = replyComment;
            ApiClient.getInstance().addComment(dynamicId, text, toUserId, parentId, new ResponseCallback() {
                @Override
                public void onSuccess(JsonObject data) {
                    Comment myComment;
                    int newId = data.get("id").getAsInt();
                    if(parentId==0){
                        myComment = Comment.createMe(text, newId);
                        commentAdapter.addData(0, myComment);
                    }else{
                        myComment = Comment.createMe(text, newId, target.nickname, target.userId);
                        commentAdapter.addData(0, myComment);
                    }
                    // The new comment is inserted at data index 0, which is adapter position 1.
                    // The previous first comment moves to position 2 and is refreshed so that it
                    // drops its sofa mark.
                    commentAdapter.notifyItemChanged(2);

                    AppHelper.showToastWithIcon("评论成功");
                    etChat.setText("");
                    replyComment = null;
                    replyPrefix = "";

                    // Scrolls to adapter position 1, where the new comment now sits below the
                    // header.
                    rvLife.smoothScrollToPosition(1);
                }
            });
        }
    }

}
