/*
 * Handles the bind-status reply that HomeFragment.getState requests and picks, per icon type,
 * whether to open a result list now or to bind the account first. Bound accounts go to a
 * search-result activity or to HomeFragment.getMeiTuan. Unbound types 2 and 3 call bindToken
 * directly, while types 1, 6 and 13 start a utils.login chain whose callbacks read this object's
 * fields and end in bindToken.
 */
package com.veldania.fenrolia.fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtetor.shop.utils;
import com.veldania.fenrolia.activity.KIngKimSearchResultActivity;
import com.veldania.fenrolia.activity.NineNineSearchResultActivity;
import com.veldania.fenrolia.module.AuthorizationStateBean;
import com.veldania.okHttp.BaseRequst;
import com.veldania.okHttp.IRequst;

import ui.notice.DialogHelper;

public class AuthStateListener implements IRequst {
        public final HomeFragment fragment;
        /**
         * Icon type as passed to getState, before 13 is mapped to 1 for the request parameter, so
         * the branches below still see 13.
         */
        public final String type;
        public final boolean useNineNine;

        public AuthStateListener(HomeFragment homeFragment, String type, boolean b) {
            this.fragment = homeFragment;
            this.type = type;
            this.useNineNine = b;
        }

        @Override
        public void onHttpResponse(BaseRequst br) {
            JsonObject baseResponse = br.getBaseResponse().getBodyJsonObject();
            if (baseResponse != null) {
                AuthorizationStateBean bean = new Gson().fromJson(baseResponse, AuthorizationStateBean.class);
                if (bean != null) {
                    if ("1".equals(type) || "6".equals(type)) {
                        if ("1".equals(bean.getTaobaoBindStatus())) {//淘宝
                            if (!useNineNine) {
                                KIngKimSearchResultActivity.invoke(fragment.context, "", type);
                            } else {
                                NineNineSearchResultActivity.invoke(fragment.context, "");
                            }
                        } else {
                            // This listener is handed on so the login and auth callbacks can reach
                            // fragment, type and useNineNine later.
                            utils.login(fragment.context, new TaoBaoLoginForAdvert(this));
                        }
                    } else if ("2".equals(type)) {
                        if ("1".equals(bean.getPddBindStatus())) {
                            KIngKimSearchResultActivity.invoke(fragment.context, "", type);
                        } else {
                            // Types 2 and 3 bind with an empty token; the bindToken reply only
                            // acts for type 2, so an unbound type 3 opens nothing after it.
                            fragment.bindToken(type, "");
                        }
                    } else if ("3".equals(type)) {
                        if ("1".equals(bean.getMeituanBindStatus())) {
                            KIngKimSearchResultActivity.invoke(fragment.context, "", type);
                        } else {
                            fragment.bindToken(type, "");
                        }
                    } else if ("13".equals(type)) {
                        if ("1".equals(bean.getTaobaoBindStatus())) {//淘宝
                            fragment.getMeiTuan(type);
                        } else {
                            utils.login(fragment.context, new TaoBaoLoginForMeiTuan(this));
                        }
                    }
                }
            }
        }

        @Override
        public void onHttpError(BaseRequst br) {
            DialogHelper.dismissLoadingDialog();
        }
    }
