/*
 * Login callback that AuthStateListener hands to utils.login for types 1 and 6. On success it
 * opens the authorization dialog with a TaoBaoAuthForAdvert; on failure it dismisses the loading
 * dialog and shows a toast.
 */
package com.veldania.fenrolia.fragment;

import com.valtetor.shop.utils;

import ui.notice.DialogHelper;
import ui.notice.ToastHelper;

public class TaoBaoLoginForAdvert implements utils.TaoBaoLoginCallback {
        public final AuthStateListener authListener;

        public TaoBaoLoginForAdvert(AuthStateListener authStateListener) {
            this.authListener = authStateListener;
        }

        @Override
        public void onFailure2() {
            DialogHelper.dismissLoadingDialog();
            ToastHelper.showShortToast(authListener.fragment.context, "淘宝登录失败");
        }

        @Override
        public void success() {
            // Passes itself on so the auth step can reach the original listener's fields.
            utils.showAuthDialog(authListener.fragment.context, new TaoBaoAuthForAdvert(this));
        }
    }
