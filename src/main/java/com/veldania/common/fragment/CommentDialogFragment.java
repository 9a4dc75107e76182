/*
 * Shows a bottom-sheet style dialog that lists a video's comments, pages through them as the user
 * scrolls, and lets the user post, praise, delete and open the menu on comments. Paging state
 * (lastCommentId, hasMore, loading, refreshing) is shared between the scroll listener,
 * refreshComments and onCommentsLoaded. Every list page comes back through onHttpResponse as
 * request 20101, and a posted comment comes back as 20102. Each page also triggers a separate
 * count request. A CircleFollowDialog handles text input and keeps its draft in AppPreferences
 * under draftKey. The presenter's onSuccess reloads the whole list.
 */
package com.veldania.common.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.req.DougouAddCommentUpReq;
import com.req.DougouNewCommentListRequest;
import com.fenrolia.shortvideo.publish.req.GetVideoInfoNumsReq;
import com.veldania.common.R;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.interBean.CallBackInterface;
import com.veldania.common.interBean.OnChangeListener;
import com.veldania.common.interBean.VideoInfoNumsBean;
import com.veldania.common.module.CommentsForCircleAndNews;
import com.veldania.common.module.DougouSubListInfo;
import com.veldania.common.module.Reply;
import com.veldania.common.utils.AnoyomousUtils;
import com.veldania.common.utils.DougouCommentOperationPresenter;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.BaseResponse;
import com.veldania.okHttp.IRequst;

import app.core2.AppPreferences;
import app.emoji.EmojiManager;
import ui.notice.ToastHelper;
import app.main.base.util.ClickUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.comment.CircleFollowDialog;
import app.common.RouteNavigator;
import app.net2.OkHttpHelper;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Acts as the IRequst callback for the list and post requests, and as the presenter listener so
 * finished comment operations can refresh the list.
 */
public class CommentDialogFragment extends DialogFragment implements IRequst, DougouCommentOperationPresenter.ICommentOperationListener {
    /**
     * Sent as the content type on list requests, to the input dialog and on praise requests.
     */
    public static final int COMMENT_TYPE = 3;
    public static final long PAGE_SIZE = 5;

    public Window window;

    public RecyclerView commentList;
    public LinearLayout noCommentView;
    public LinearLayout bottomBar;
    public TextView commentCountView;
    public View loadingView;
    public ImageView userPhoto;
    public LinearLayout inputLayout;
    public CommentAdapter adapter;
    /**
     * Backing list read directly by CommentAdapter, so every change to it must be followed by a
     * notify call. Pages are appended at the end and a freshly posted comment is inserted at index
     * 0.
     */
    public ArrayList<CommentsForCircleAndNews> comments = new ArrayList<>();
    public View rootView;
    public CircleFollowDialog inputDialog;
    public String videoUrl;
    public String authId;
    public String videoTitle;
    public String commentNum;
    public String defaultType = "视频";
    public String videoId;
    public String userId;
    /**
     * Set by onCommentsLoaded when the last page had at least 5 items, and cleared by the scroll
     * listener before it asks for the next page.
     */
    public boolean hasMore;
    /**
     * Guards refreshComments against overlapping reloads. It is cleared when a 20101 response
     * arrives or a 20101/20102 request fails.
     */
    public boolean loading;
    /**
     * When true, onCommentsLoaded empties the list before adding the page, so the result replaces
     * the list instead of extending it.
     */
    public boolean refreshing;
    /**
     * Paging cursor sent with each list request. It is reset to 0 for a full reload and otherwise
     * holds the id of the last comment received.
     */
    public long lastCommentId;
    public DougouCommentOperationPresenter operationPresenter;
    /**
     * Prefix for the preference keys draftKey + "_text" and draftKey + "_img" that hold the unsent
     * input.
     */
    public String draftKey = "draft_key";
    /**
     * Used only to post the delayed UI restore after the input dialog is dismissed. handleMessage
     * adds nothing beyond the default.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Updated by the keyboard visibility listener registered in onResume and passed to the input
     * dialog whenever it is asked to sync its keyboard state.
     */
    public boolean keyboardOpen = false;

    /**
     * Hides the soft keyboard of the input dialog and tells it the last known keyboard state. It
     * does nothing if the dialog was never shown.
     */
    private void closeInputDialog() {
        if (inputDialog != null) {
            inputDialog.closeKeyboard();
            inputDialog.updateKeyboardState(keyboardOpen);
        }
    }

    /**
     * Creates the presenter lazily, at most once, the first time a delete or long-press needs it.
     * Registering this fragment lets onSuccess reload the list.
     */
    private void initPresenter() {
        if (operationPresenter == null) {
            operationPresenter = new DougouCommentOperationPresenter(getActivity());
            operationPresenter.setOperationListener(this);
        }
    }

    /**
     * Needs rootView to be inflated already. It must run before loadComments, because
     * onCommentsLoaded returns early while adapter is null.
     */
    private void initViews() {
        commentList = (RecyclerView)rootView.findViewById(R.id.rcy_comment_list);

        noCommentView = (LinearLayout)rootView.findViewById(R.id.detail_have_no_comment);

        // Tapping the empty-state view only closes the input keyboard. It does not load anything.
        noCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInputDialog();
            }
        });

        bottomBar = (LinearLayout)rootView.findViewById(R.id.comment_bottom);

        loadingView = rootView.findViewById(R.id.list_loading);
        commentList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new CommentAdapter(getActivity());
        commentList.setAdapter(adapter);

        // Closes the keyboard before dismissing so the input dialog is not left open over the
        // hosting screen.
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInputDialog();
                dismiss();
            }
        });
        userPhoto = (ImageView)rootView.findViewById(R.id.iv_user_photo);
        // The avatar loads asynchronously. The callback therefore checks that the activity still
        // exists before using its resources to build the round drawable.
        Glide.with(getActivity())
                .asBitmap()
                .load(SYUserManager.getInstance().getUserImage())
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.news_default_img_c))
                .into(new BitmapImageViewTarget(userPhoto) {
                    @Override
                    public void setResource(Bitmap resource) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            userPhoto.setImageDrawable(circularBitmapDrawable);
                        }
                    }
                });

        inputLayout = (LinearLayout)rootView.findViewById(R.id.ll_input_content);
        // The fast-click guard stops a double tap from creating two input dialogs, since
        // showInputDialog builds a new one on every call.
        inputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showInputDialog();
                }
            }
        });
        commentCountView = (TextView)rootView.findViewById(R.id.tv_comment_count);

        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Fires when the last visible row is the last adapter item. With 10 items,
                // position 9 >= 10 - 1 triggers a load. The > 0 check skips the case where only
                // the first row is visible.
                if (lastVisiblePosition > 0 && lastVisiblePosition >= recyclerView.getAdapter().getItemCount() - 1) {
                    if (hasMore) {
                        // Clearing hasMore first stops later scroll events from sending duplicate
                        // page requests until onCommentsLoaded sets it again. Clearing refreshing
                        // makes the page append to the list rather than replace it.
                        hasMore = false;
                        refreshing = false;
                        loadComments();
                    }
                }
            }
        });

        // Runs before the first loadComments assigns commentNum from the arguments. Unless the
        // field was set from outside, the header shows "0" until the count request answers.
        updateCommentCount();
    }

    /**
     * Builds a fresh input dialog on each call. Cancelling it saves the draft, and dismissing it
     * restores the bottom bar and the empty-state view. After the dialog is shown, the saved draft
     * text is put back into it.
     */
    private void showInputDialog() {
        inputDialog = new CircleFollowDialog(getActivity(), this, videoUrl, COMMENT_TYPE, "", "", null);
        inputDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (inputDialog != null) {
                    inputDialog.saveDraft(draftKey);
                }
            }
        });
        inputDialog.setCallBackListener(new CallBackInterface() {
            @Override
            public void callBack(Object obj) {
                DougouSubListInfo info = new DougouSubListInfo();
                info.setId(videoId);
            }
        });
        inputDialog.setOnChangeListener(new OnChangeListener() {
            @Override
            public void onChange(Object obj) {

            }
        });

        inputDialog.setOnInputChangeListener(new OnChangeListener() {
            @Override
            public void onChange(Object obj) {

            }
        });
        inputDialog.setOnStateChangeListener(new OnChangeListener() {
            @Override
            public void onChange(Object obj) {

            }
        });

        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.i("tmy", "弹窗消失");

                // Runs 200 ms after dismissal on the main-thread handler. It shows the bottom bar
                // again and re-checks whether the empty view or the list should be visible.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomBar.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        if (adapter.getItemCount() == 0) {
                            noCommentView.setVisibility(View.VISIBLE);
                        } else {
                            noCommentView.setVisibility(View.GONE);
                        }
                        inputDialog.updateKeyboardState(keyboardOpen);
                    }
                }, 200);
            }
        });
        inputDialog.setShowKeyboard(true);
        inputDialog.showInputDialog();

        // Reads the draft only after the dialog is shown. After a successful post this key has
        // been cleared, so the input opens empty.
        inputDialog.setInputText(AppPreferences.getInstance().getString(draftKey + "_text"));
    }

    /**
     * Falls back to "0" when commentNum is null or empty, so the header never shows a missing
     * value.
     */
    private void updateCommentCount() {
        if (StringUtils.isEmpty(commentNum)) {
            commentNum = "0";
        }
        commentCountView.setText(commentNum + "条评论");
    }

    /**
     * Uses its own IRequst instead of this fragment, so request 20103 never reaches
     * onHttpResponse's switch. The body is parsed into VideoInfoNumsBean and only the comment
     * count is shown. Errors leave the header as it is.
     */
    private void loadVideoCommentCount() {
        GetVideoInfoNumsReq nums = new GetVideoInfoNumsReq(20103, new IRequst() {

            @Override
            public void onHttpResponse(BaseRequst baseRequst) {
                BaseResponse bresponse = baseRequst.getBaseResponse();
                JsonObject jsonObject = bresponse.getBodyJsonObject();
                Gson parser = new Gson();
                TypeToken token = new TypeToken<VideoInfoNumsBean>() {
                };
                VideoInfoNumsBean responseObject = parser.fromJson(jsonObject, token.getType());

                commentCountView.setText(responseObject.getComm_num() + "条评论");
            }

            @Override
            public void onHttpError(BaseRequst baseRequst) {

            }
        });

        nums.setParams(videoId);
        OkHttpHelper.getInstance().doRequest(getActivity(), nums);
    }

    /**
     * Returns immediately if the activity is gone. Otherwise it clears the saved draft before
     * reading the response, so the draft is cleared even when the post is then reported as failed.
     */
    private void handleCommentResult(BaseResponse bresponse) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        AppPreferences.getInstance().putString(draftKey + "_text", "");
        AppPreferences.getInstance().putString(draftKey + "_img", "");

        CommentsForCircleAndNews comment = inputDialog.getCommentData();
        long commentId = 0;
        // A body without a readable comment_id counts as a failed post. The comment is then not
        // added locally.
        try {
            JsonObject jsonObject = bresponse.getBodyJsonObject();
            commentId = jsonObject.get("comment_id").getAsLong();
        } catch (Exception e) {
            ToastHelper.showShortToast(getActivity(), "评论失败");
            return;
        }

        ToastHelper.showShortToast(getActivity(), "评论成功");

        // Turns the dialog's comment data into a local row so the new comment appears at the top
        // at once, before the reload that follows.
        comment.setContent(inputDialog.getCommentData().getContent());
        comment.setCreate_time(inputDialog.getCommentData().getCreate_time());
        comment.setComment_id(commentId);
        comment.setImage_url(SYUserManager.getInstance().getUserImage());
        // There are three cases. An anonymous post gets a placeholder name, is_anonymity 1 and an
        // empty image, so the avatar shows the Glide placeholder. A user of type "0" gets the
        // guest name. Anyone else gets their display name.
        if (AnoyomousUtils.isAnonymous("0")) {
            comment.setNickname("匿名用户");
            comment.setIs_anonymity(1);
            comment.setImage_url("");
        } else if (SYUserManager.getInstance().getUserType().equals("0")) {
            comment.setNickname("游客");
        } else {
            comment.setNickname(SYUserManager.getInstance().getDisplayName());
        }
        comment.setGood_num("0");
        comment.setSrp_id("");
        comment.setType(1);


        // Role 2 marks a member login and 3 anything else.
        comment.setRole(SYUserManager.isMemberLogin() ? 2 : 3);
        comment.setIs_current_comment(1);

        comments.add(0, comment);
        // The draft key was just emptied, so this clears the input field.
        inputDialog.setInputText(AppPreferences.getInstance().getString(draftKey + "_text"));
        adapter.notifyDataSetChanged();

        inputDialog.closeKeyboard();

        noCommentView.setVisibility(View.INVISIBLE);
        // Syncs the dialog's keyboard state 100 ms later, after closeKeyboard has had time to take
        // effect.
        noCommentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputDialog.updateKeyboardState(keyboardOpen);
            }
        }, 100);
    }

    /**
     * Reads the video fields from the arguments on every call, so the fragment must be created
     * with a Bundle holding these keys. Page size and order are left to the request. The response
     * comes back as id 20101.
     */
    public void loadComments() {
        Bundle bundle = getArguments();
        videoUrl = bundle.getString("videoUrl");
        authId = bundle.getString("authId");
        videoTitle = bundle.getString("videoTitle");
        videoId = bundle.getString("videoId");
        commentNum = bundle.getString("getComm_num");

        DougouNewCommentListRequest request = new DougouNewCommentListRequest(20101, this);
        // lastCommentId acts as the cursor: 0 asks for the first page, and otherwise the page
        // after that comment.
        request.setParams(videoUrl, COMMENT_TYPE, lastCommentId, "", "", 1, "");
        OkHttpHelper.getInstance().doRequest(getActivity(), request);
    }

    /**
     * Resets the cursor and marks the next result as a replacement. If a refresh is already in
     * flight, only these flags change and no second request is sent.
     */
    public void refreshComments() {
        lastCommentId = 0;
        refreshing = true;
        if (!loading) {
            loading = true;
            loadComments();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen theme with no frame. onStart then shrinks the window into a bottom sheet.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_NOTHING keeps the comment list from resizing or shifting when the keyboard opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        rootView = inflater.inflate(R.layout.dialog_fragment_comment, null);

        userId = SYUserManager.getInstance().getUserToken();

        // Order matters here. The cursor is reset and the views and adapter are built before the
        // first load. The list is cleared because the fragment's field survives a view
        // re-creation.
        lastCommentId = 0;
        initViews();
        refreshing = false;

        comments.clear();
        loadComments();

        return rootView;
    }

    /**
     * Called by the presenter after a comment operation succeeds. A full reload makes the list
     * match the server again.
     */
    @Override
    public void onSuccess() {
        refreshComments();
    }

    @Override
    public void onFailure() {

    }

    /**
     * A failed list request only clears loading. A failed post also closes the input keyboard,
     * with any exception from that swallowed. Any other id returns without touching loading.
     */
    @Override
    public void onHttpError(BaseRequst baseRequst) {
        BaseResponse bresponse = baseRequst.getBaseResponse();
        int reqId = baseRequst.getRequestId();
        switch (reqId) {
            case 20101: {
                break;
            }

            case 20102: {

                try {
                    closeInputDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

            default:
                return;
        }
        loading = false;
    }

    @Override
    public void onHttpResponse(BaseRequst baseRequst) {
        int reqId = baseRequst.getRequestId();
        switch (reqId) {
            case 20101: {
                loading = false;
                BaseResponse bresponse = baseRequst.getBaseResponse();
                // Both "list" and "hotlist" are parsed, but only the normal list reaches
                // onCommentsLoaded.
                JsonObject jso = bresponse.getBodyJsonObject();
                Gson parser = new Gson();
                TypeToken token = new TypeToken<List<CommentsForCircleAndNews>>() {
                };
                TypeToken hotToken = new TypeToken<List<CommentsForCircleAndNews>>() {
                };
                List<CommentsForCircleAndNews> commentList = parser.fromJson(jso.getAsJsonArray("list"), token.getType());
                List<CommentsForCircleAndNews> hostCommentList = parser.fromJson(jso.getAsJsonArray("hotlist"), hotToken.getType());
                List<List<CommentsForCircleAndNews>> list = new ArrayList<>();
                list.add(0, commentList);
                list.add(1, hostCommentList);
                onCommentsLoaded(commentList);
                // this.commentList is the RecyclerView field, which the local variable of the same
                // name hides.
                if (this.commentList != null) {
                    this.commentList.postInvalidate();
                }
                break;
            }
            // The local insert in handleCommentResult shows the post at once. refreshComments then
            // clears and reloads the list from the server.
            case 20102: {
                handleCommentResult(baseRequst.getBaseResponse());
                refreshComments();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume. It only records the latest keyboard visibility, which later
        // calls hand to the input dialog.
        KeyboardVisibilityEvent.setEventListener(getActivity(), new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                Log.i("tmy", "isOpen===" + isOpen);
                keyboardOpen = isOpen;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Turns the full-screen dialog into a bottom sheet. It is pinned to the bottom, as wide as
        // the screen and a fixed 1500 pixels tall, with a transparent background and the
        // bottomDialog animation.
        window = getDialog().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_NOTHING);
        //去掉窗口背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //添加动画
        window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams params = window.getAttributes();
        //设置dialog的位置在底部
        params.gravity = Gravity.BOTTOM;
        //设置dialog 的宽度为当前手机屏幕的宽度
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = 1500;
        window.setAttributes(params);
    }

    /**
     * First closes the input keyboard if the input dialog is showing. Only when no input is open
     * does it dismiss the whole fragment.
     */
    public void dismissOrCloseInput() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.closeKeyboard();
            inputDialog.updateKeyboardState(keyboardOpen);
        } else {
            dismiss();
        }
    }
    /**
     * Receives one page. When refreshing, the page replaces the list; otherwise it is appended,
     * and its last id becomes the cursor. It always reloads the header count. A page of 5 sets
     * hasMore, and a page of 3 clears it. When the list is empty, hasMore is left unchanged.
     */
    public void onCommentsLoaded(List<CommentsForCircleAndNews> list) {

        if (adapter == null) {
            return;
        }

        if (refreshing) {
            comments.clear();
            adapter.notifyDataSetChanged();
        }


        if (!list.isEmpty()) {
            lastCommentId = list.get(list.size() - 1).getComment_id();
            comments.addAll(list);

            adapter.notifyDataSetChanged();
        }

        loadVideoCommentCount();

        // With 0 items, only the empty view is shown. An empty page on a non-empty list falls to
        // the else branch and clears hasMore, since 0 < 5.
        if (adapter.getItemCount() == 0) {
            noCommentView.setVisibility(View.VISIBLE);
        } else {
            if (list.size() < 5) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            noCommentView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the outer comments list directly instead of holding its own copy.
     */
    public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
        public Context context;

        public CommentAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public CommentAdapter.CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_v_comment, parent, false);
            return new CommentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final CommentAdapter.CommentViewHolder holder, int position) {
            final CommentsForCircleAndNews item = comments.get(position);

            // Round avatar loaded through the adapter's context. The placeholder image stays when
            // the URL is empty, as it is for anonymous posts.
            Glide.with(context).asBitmap().load(item.getImage_url()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.news_default_img_c))
                    .into(new BitmapImageViewTarget(holder.senderPhoto) {
                        @Override
                        public void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);

                            holder.senderPhoto.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            String nickName = item.getNickname();
            holder.senderName.setText(StringUtils.formatNickname(nickName));
            holder.sendTime.setText(StringUtils.formatTime(item.getCreate_time()));

            holder.praiseCount.setText(item.getGood_num());
            // An already praised comment shows the pressed icon and disables the praise area, so
            // it can be liked only once from this screen.
            if (item.isHas_praised()) {
                holder.praiseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_dianz_press));
                holder.praiseLayout.setEnabled(false);
            } else {
                holder.praiseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_dianz_normal));

                holder.praiseLayout.setEnabled(true);

                holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        // Checks run in order: fast-click guard, then login (non-members are sent
                        // to the login screen), then network. Only after all three is the request
                        // sent.
                        if (!SYUserManager.isMemberLogin()) {
                            RouteNavigator.openLoginAccount();
                            return;
                        }

                        if (!NetworkUtils.isConnected(context)) {
                            ToastHelper.showShortToast(context, "网络异常");
                            return;
                        }

                        // 点赞上传到服务器
                        long id = item.getComment_id();
                        // Request 20104 has its own callback. On success it updates the item and
                        // holder in place without reloading, and errors are ignored.
                        DougouAddCommentUpReq upRequst = new DougouAddCommentUpReq(20104, new IRequst() {
                            @Override
                            public void onHttpError(BaseRequst baseRequst) {

                            }

                            @Override
                            public void onHttpResponse(BaseRequst baseRequst) {
                                item.setHas_praised(true);
                                // good_num must hold a plain integer string. For example, "12"
                                // becomes 13, which is shown as "13".
                                int value = Integer.valueOf(item.getGood_num()).intValue();
                                value++;
                                item.setGood_num(value + "");
                                holder.praiseCount.setText(item.getGood_num());
                                holder.praiseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_dianz_press));

                                holder.praiseLayout.setEnabled(false);
                            }
                        });

                        // Sends the video URL, user token, content type, action value 2 and the
                        // comment id. The fields left empty are not used for a praise.
                        upRequst.setVideoParams("", "", videoUrl + "", SYUserManager.getInstance().getUserToken(), COMMENT_TYPE,
                                2, id, "", "", "", "", "", 0L, "", authId);

                        OkHttpHelper.getInstance().doRequest(getActivity(), upRequst);

                    }
                });
            }

            if (StringUtils.isNotEmpty(item.getContent())) {
                holder.commentContent.setText(EmojiManager.getInstance().replaceEmojiText(context, item.getContent()));
                holder.commentContent.setVisibility(View.VISIBLE);
            } else {
                holder.commentContent.setVisibility(View.GONE);
            }

            // Avatars of anonymous comments (is_anonymity == 1) do not open a profile.
            holder.senderPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 匿名不处理
                    if (item.getIs_anonymity() == 1) {
                        return;
                    }

                    RouteNavigator.openUserInfo(item.getUser_id());
                }
            });
            // setCommentInfo must come before deleteComment so the presenter acts on this row. A
            // successful delete reaches onSuccess, which reloads the list.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initPresenter();
                    operationPresenter.setCommentInfo(item.getComment_id(), item.getUser_id() + "", item.getContent(), item.getNickname());
                    operationPresenter.deleteComment();
                }
            });

            // The delete button appears only on comments whose user id equals the current user's
            // id.
            if (SYUserManager.getInstance().getUserId().equals(item.getUser_id())) {
                holder.deleteLayout.setVisibility(View.VISIBLE);
            } else {
                holder.deleteLayout.setVisibility(View.GONE);
            }

            // Replies are shown in a nested list with a new ReplyAdapter on each bind. Rows
            // without replies hide that list.
            ArrayList<Reply> replyList = (ArrayList<Reply>)item.getReplyList();
            if (replyList != null && replyList.size() > 0) {
                holder.subCommentList.setLayoutManager(new LinearLayoutManager(getActivity()));
                holder.subCommentList.setAdapter(new ReplyAdapter(replyList));
                holder.subCommentList.setVisibility(View.VISIBLE);
            } else {
                holder.subCommentList.setVisibility(View.GONE);
            }

            // Returning false leaves the long press unconsumed, so Android also delivers the
            // ordinary click when the finger lifts.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    initPresenter();
                    operationPresenter.setCommentInfo(item.getComment_id(), item.getUser_id() + "", item.getContent(), item.getNickname());
                    operationPresenter.showOperationMenu(getActivity());

                    return false;
                }
            });

            // A tap on a row only sends users who are not members to login. Members get no action.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    if (!SYUserManager.isMemberLogin()) {
                        RouteNavigator.openLoginAccount();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        /**
         * Caches the row's child views once, so binding does not repeat findViewById.
         */
        public class CommentViewHolder extends RecyclerView.ViewHolder {
            public ImageView senderPhoto;
            public TextView senderName;
            public TextView sendTime;
            public LinearLayout praiseLayout;
            public ImageView praiseIcon;
            public TextView praiseCount;
            public TextView commentContent;
            public RecyclerView subCommentList;
            public LinearLayout deleteLayout;

            public CommentViewHolder(@NonNull View itemView) {
                super(itemView);
                senderPhoto = (ImageView)itemView.findViewById(R.id.iv_sender_photo);
                senderName = (TextView)itemView.findViewById(R.id.tv_sender_name);
                sendTime = (TextView)itemView.findViewById(R.id.tv_send_data);
                praiseLayout = (LinearLayout)itemView.findViewById(R.id.ll_praise);
                praiseIcon = (ImageView)itemView.findViewById(R.id.iv_praise);
                praiseCount = (TextView)itemView.findViewById(R.id.tv_praise_count);
                commentContent = (TextView)itemView.findViewById(R.id.tv_comment_content);
                subCommentList = (RecyclerView)itemView.findViewById(R.id.rcy_sub_comment_list);
                deleteLayout = (LinearLayout)itemView.findViewById(R.id.ll_del);
            }
        }
    }

    /**
     * Caches the three views of one reply row.
     */
    public class ReplyViewHolder extends RecyclerView.ViewHolder {

        public TextView replyName;
        public TextView replyContent;
        public ImageView replyPhoto;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            replyPhoto = (ImageView)itemView.findViewById(R.id.iv_reply_photo);
            replyName = (TextView)itemView.findViewById(R.id.tv_reply_name);
            replyContent = (TextView)itemView.findViewById(R.id.tv_reply_content);
        }
    }
    /**
     * Copies the given replies into its own list, so later changes to the comment's reply list do
     * not reach this adapter.
     */
    public class ReplyAdapter extends RecyclerView.Adapter<ReplyViewHolder> {
        public ArrayList<Reply> replies;

        public ReplyAdapter(ArrayList<Reply> replies) {
            this.replies = new ArrayList<Reply>();
            this.replies.addAll(replies);
        }
        @NonNull
        @Override
        public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_v_comment_reply, parent, false);
            return new ReplyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ReplyViewHolder holder, int position) {

            final Reply reply = replies.get(position);
            final String name = reply.getNickname();

            holder.replyName.setText(StringUtils.formatNickname(name));

            // A null reply content is shown as empty text rather than passed to the emoji
            // replacer.
            String content = reply.getContent() == null ? "" : reply.getContent();

            holder.replyContent.setText(EmojiManager.getInstance().replaceEmojiText(getActivity(), content));

            // Loaded through the activity rather than a stored context. The callback skips
            // building the round drawable once the activity is finishing.
            Glide.with(getActivity()).asBitmap().load(reply.getImage_url()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.news_default_img_c))
                    .into(new BitmapImageViewTarget(holder.replyPhoto) {
                        @Override
                        public void setResource(Bitmap resource) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                                circularBitmapDrawable.setCircular(true);

                                holder.replyPhoto.setImageDrawable(circularBitmapDrawable);
                            }
                        }
                    });
        }

        @Override
        public int getItemCount() {
            return replies.size();
        }

    }
}
