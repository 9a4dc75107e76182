/*
 * Opens app screens through ARouter: each static method builds a postcard for one of the route
 * constants, attaches extras and optional intent flags, and calls navigation(). Extra names come
 * partly from AppConstants and partly from literals, and the receiving screen must read the same
 * names. Most methods catch any exception and only print its stack trace, so a failed navigation
 * returns quietly to the caller. The rest let exceptions propagate.
 */
package app.common;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouteNavigator {

	/**
	 * Each path must equal the route declared by its target activity for ARouter to resolve it.
	 */
	public static final String SPLASH_ACTIVITY_ROUTE = "/fenrolia/SplashActivity";
	public static final String MAIN_ACTIVITY_ROUTE = "/activity/MainActivity";
	public static final String SHOP_DETAILS_ROUTE = "/activity/ShopDetailsActivity";
	public static final String LOGIN_ACCOUNT_ROUTE = "/login/LoginAccountActivity";
	public static final String GROUP_INFO_ROUTE = "/common/GroupInfomationActivity";
	public static final String USER_INFO_ROUTE = "/common/UserInfoActivity";
	public static final String HOME_SEARCH_RESULT_ROUTE = "/APP/HomeSearchResultActivity";
	public static final String MEMBER_CENTER_ROUTE = "/activity/MemberCenterActivity";
	public static final String COMMUNITY_HOME_ROUTE = "/activity/CommunityHomeActivity";
	public static final String COMMUNITY_GALLERY_ROUTE = "/activity/CommunityGalleryActivity";
	public static final String SHORT_VIDEO_CHECK_LIST_ROUTE = "/view/ShortVideoCheckListActivity";
	public static final String COMMUNITY_MEMBER_ROUTE = "/activity/CommunityMemberActivity";
	public static final String CREDIT_LIST_SHOP_ROUTE = "/activity/CreditListShopActivity";
	public static final String BIND_ZFB_NUMBER_ROUTE = "/activity/BindZfbNumerActivity";
    public static final String FLOW_CARD_PAY_ROUTE = "/activity/FlowCardPayActivity";
    public static final String MINE_ORDER_ROUTE = "/activity/MineOrderActivity";

	/**
	 * This helper has no try/catch, so errors from ARouter reach the caller.
	 */
	public static void openBindZfbNumber(){
        ARouter.getInstance()
               .build(BIND_ZFB_NUMBER_ROUTE)
               .navigation();
    }

	public static void openCommunityMember(){
        ARouter.getInstance()
               .build(COMMUNITY_MEMBER_ROUTE)
               .navigation();
    }

	public static void openSplashWithIm(String url, String senderId, String nickName, int chatType) {
		// NEW_TASK together with CLEAR_TASK makes the splash screen the root of a fresh task and
		// finishes the activities already in it. The fixed type "IM" and the sender fields go with
		// it.
		ARouter.getInstance()
				.build(SPLASH_ACTIVITY_ROUTE)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
				.withString(AppConstants.KEY_URL, url)
				.withString(AppConstants.KEY_TYPE, "IM")
				.withString("senderId", senderId)
				.withString("nickName", nickName)
				.withInt("chatType", chatType)
				.navigation();
	}

	/**
	 * 打开频道详情
	 */
	public static void openCommunityHome(String orgAlias) {
		// Sends only org_alias. openCommunityHomeWithInfo targets the same route with more extras.
		try {
			ARouter.getInstance()
					.build(COMMUNITY_HOME_ROUTE)
					.withString("org_alias", orgAlias)
					.navigation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openCommunityHomeWithInfo(String orgAlias, String groupUUID, String url,
												 String orgName, String orgLogo) {
		try {
			// The group UUID is stored under the "title" key, so the receiving screen must read it
			// by that name.
			ARouter.getInstance()
					.build(COMMUNITY_HOME_ROUTE)
					.withString("org_alias", orgAlias)
					.withString("title", groupUUID)
					.withString("url", url)
					.withString("orgName", orgName)
					.withString("orgLogo", orgLogo)
					.navigation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开画廊
	 */
	public static void openCommunityGallery(String orgAlias) {
		try {
			ARouter.getInstance()
					.build(COMMUNITY_GALLERY_ROUTE)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
					.withString("org_alias", orgAlias)
					.navigation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 信用清单
	 */
	public static void openCreditListShop(String orgAlias) {
		// type is always "1" here, and the same task-clearing flags as openSplashWithIm make the
		// screen the root of a fresh task. This helper has no try/catch.
		ARouter.getInstance()
				.build(CREDIT_LIST_SHOP_ROUTE)
				.withString("org_alias", orgAlias)
				.withString("type", "1")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
				.navigation();
	}

	/**
	 * 打开主页
	 */
	public static void openMain() {
		try {
			ARouter.getInstance()
					.build(MAIN_ACTIVITY_ROUTE)
					.navigation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openMemberCenter() {
		try {
			ARouter.getInstance()
					.build(MEMBER_CENTER_ROUTE)
					.navigation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openGroupInfo(String groupId) {
		try {
			// The group id goes under the TIM key from AppConstants, not under a literal key.
			ARouter.getInstance()
					.build(GROUP_INFO_ROUTE)
					.withString(AppConstants.TIM_GROUP_ID_KEY, groupId)
					.navigation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openMineOrder() {
		ARouter.getInstance()
				.build(MINE_ORDER_ROUTE)
				.navigation();
	}

	public static void openShopDetails(String goodsId, String showType) {
		try {
			// goodsId is a literal key, while showType uses AppConstants.KEY_SHOW_TYPE, the same
			// key openHomeSearchResult uses.
			ARouter.getInstance()
					.build(SHOP_DETAILS_ROUTE)
					.withString("goodsId", goodsId)
					.withString(AppConstants.KEY_SHOW_TYPE, showType)
					.navigation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openUserInfo(String userId) {
		try {
			ARouter.getInstance()
					.build(USER_INFO_ROUTE)
					.withString(AppConstants.TIM_USER_ID_KEY, userId)
					.navigation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openHomeSearchResult(String searchWords, String showType) {
		try {
			ARouter.getInstance()
					.build(HOME_SEARCH_RESULT_ROUTE)
					.withString(AppConstants.KEY_CONTENT, searchWords)
					.withString(AppConstants.KEY_SHOW_TYPE, showType)
					.navigation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static void openLogin() {
		// Delegates to openLoginAccount, so both entry points open the same screen.
		openLoginAccount();
	}

	public static void openLoginAccount() {
		try {
			ARouter.getInstance()
					.build(LOGIN_ACCOUNT_ROUTE)
					.navigation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openShortVideoCheckList() {
		ARouter.getInstance()
				.build(SHORT_VIDEO_CHECK_LIST_ROUTE)
				.navigation();
	}
}
