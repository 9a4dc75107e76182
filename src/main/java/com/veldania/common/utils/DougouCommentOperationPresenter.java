/*
 * Offers the copy and delete actions for one comment and sends the delete request. A caller sets
 * the listener, passes the comment through setCommentInfo, then calls showOperationMenu. Choosing
 * delete sends the request, and its outcome comes back through this object's onHttpResponse or
 * onHttpError and is passed on to the listener. The menu, the clipboard copy and the request all
 * read the fields set last, so those fields must be set before the menu is shown.
 */
package com.veldania.common.utils;

import android.app.Activity;

import com.req.CommentDeleteReq;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.dialog.BottomUpAlert;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import app.net2.OkHttpHelper;
import app.util.ClipboardUtils;
import ui.notice.ToastHelper;

/**
 * 评论的复制、删除操作；setCommentInfo 选定要操作的评论
 */
public class DougouCommentOperationPresenter implements IRequst {

    /**
     * Reports only how a delete request ended; copying never calls it.
     */
    public interface ICommentOperationListener {
        void onSuccess();

        void onFailure();
    }

    public Activity activity;
    public ICommentOperationListener listener;
    public long commentId;
    public String userId;
    public String content;
    public String nickname;

    public DougouCommentOperationPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setOperationListener(ICommentOperationListener listener) {
        this.listener = listener;
    }

    public void setCommentInfo(long commentId, String userId, String content, String nickname) {
        this.commentId = commentId;
        this.userId = userId;
        this.content = content;
        this.nickname = nickname;
    }

    public void deleteComment() {
        // The request reports back to this presenter, so the onHttpResponse and onHttpError below
        // handle the delete's result.
        CommentDeleteReq req = new CommentDeleteReq(20105, this);
        req.setParams(SYUserManager.getInstance().getUserToken(), commentId);
        OkHttpHelper.getInstance().doRequest(activity, req);
    }

    /**
     * 底部菜单：复制；自己的评论另有删除
     */
    public void showOperationMenu(Activity activity) {
        // Only the comment's own author gets the delete item, so position 1 exists only then;
        // onClick checks own again before deleting.
        final boolean own = SYUserManager.getInstance().getUserId().equals(userId);
        String[] items = own ? new String[]{"复制", "删除"} : new String[]{"复制"};
        new BottomUpAlert().showAlertDialog(activity, null, items, new BottomUpAlert.OnAlertSelectId() {
            @Override
            public void onClick(int pos) {
                if (pos == 0) {
                    // Uses the activity given to the constructor, not the one passed to
                    // showOperationMenu.
                    ClipboardUtils.copyToClipboard(DougouCommentOperationPresenter.this.activity, content);
                    ToastHelper.showShortToast(DougouCommentOperationPresenter.this.activity, "复制成功");
                } else if (pos == 1 && own) {
                    deleteComment();
                }
            }
        });
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onHttpError(BaseRequst request) {
        ToastHelper.showShortToast(activity, "删除失败");
        if (listener != null) {
            listener.onFailure();
        }
    }
}
