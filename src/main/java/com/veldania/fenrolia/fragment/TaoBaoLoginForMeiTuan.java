/*
 * Login callback that AuthStateListener hands to utils.login for type 13. On success it opens the
 * authorization dialog with a TaoBaoAuthForMeiTuan; on failure it dismisses the loading dialog and
 * shows a toast.
 */
package com.veldania.fenrolia.fragment;

import com.valtetor.shop.utils;

import ui.notice.DialogHelper;
import ui.notice.ToastHelper;

public class TaoBaoLoginForMeiTuan implements utils.TaoBaoLoginCallback {
        public final AuthStateListener authListener;

        public TaoBaoLoginForMeiTuan(AuthStateListener authListener) {
            this.authListener = authListener;
        }

        @Override
        public void onFailure2() {
            DialogHelper.dismissLoadingDialog();
            ToastHelper.showShortToast(authListener.fragment.context, "淘宝登录失败");
        }

        @Override
        public void success() {
            // Passes itself on so the auth step can reach the original listener's fields.
            utils.showAuthDialog(authListener.fragment.context, new TaoBaoAuthForMeiTuan(this));
        }
    }
