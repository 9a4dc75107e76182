/*
 * Reuses the review pager's list, paging and response handling, and changes only where videos come
 * from and whether the accept and refuse buttons show. getVideoList asks for page index of the
 * user's uploads when userId is set, and of the community list otherwise. onHttpResponse hides the
 * buttons again after every reply, and loadData starts the pager from one given video.
 */
package com.fenrolia.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrolia.shortvideo.bean.ShortVideoBean;
import com.fenrolia.shortvideo.publish.req.GetShortVideoInfoByUidReq;
import com.fenrolia.shortvideo.publish.req.GetVideosByCidReq;
import com.veldania.okHttp.BaseRequst;

import app.net2.OkHttpHelper;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The short-video player pager: as the review pager, without the review buttons, paging through
 * one user's videos (userId set) or the community's videos.
 */
public class SuperShortVideoView extends SuperShortVideoCheckView {

    public SuperShortVideoView(Context context) {
        super(context);
    }

    public SuperShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        hideReviewButtons();
    }

    private void hideReviewButtons() {
        check_access.setVisibility(GONE);
        check_refuse.setVisibility(GONE);
    }

    @Override
    public void getVideoList() {
        // A request is already running, so the refresh gesture (index 1) or load-more gesture that
        // caused this call is ended at once and no second request is sent.
        if (isLoading) {
            if (index == 1) {
                refreshLayout.finishRefresh(true);
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        isLoading = true;
        // An empty userId means no single user was chosen, so the community list is paged instead.
        if (!StringUtils.isEmpty(userId)) {
            GetShortVideoInfoByUidReq req = new GetShortVideoInfoByUidReq(10506, this);
            req.setParams(userId, index);
            OkHttpHelper.getInstance().doRequestWithParamString(getContext(), req);
        } else {
            GetVideosByCidReq req = new GetVideosByCidReq(10506, this);
            req.setParams(index);
            OkHttpHelper.getInstance().doRequestWithParamString(getContext(), req);
        }
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        super.onHttpResponse(request);
        hideReviewButtons();
    }

    /**
     * Plays one video (a chat card gives only its id and cover; the rest is loaded when its page
     * shows), then the community's videos after it.
     */
    public void loadData(Context context, ShortVideoBean bean) {
        List<ShortVideoBean> list = new ArrayList<>();
        list.add(bean);
        // The single bean is wrapped in a list so the parent's list-based loadData can take it.
        loadData(list);
    }
}
