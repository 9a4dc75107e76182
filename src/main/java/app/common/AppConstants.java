/*
 * Holds shared string keys for intent and route extras, class-name and action string pairs,
 * request codes, and a few app-wide values.
 */
package app.common;

public class AppConstants {
	public static final String KEY_CONTENT = "content";
	public static final String KEY_SHOW_TYPE = "showType";

	public static final String KEY_PUBLIC_KEY = "publicKey";
	public static final String KEY_PAYLOAD = "payload";
	/**
	 * Fully qualified class names are kept as plain strings, each listed with its action string.
	 */
	public static final String LOGIN_HELPER_CLASS = "com.fenrolia.tim.LoginHelper";
	public static final String TIM_LOGIN_ACTION = "tim_im_login";
	public static final String TIM_GROUP_ID_KEY = "tim_im_group_id";
	public static final String TIM_USER_ID_KEY = "tim_im_user_id";
	public static final String TIM_INVITE_ID_KEY = "tim_im_invite_id";
	public static final String TIM_STATUS_KEY = "tim_im_status";

	public static final String ZS_AD_UTILS_CLASS = "com.veldania.task.ZSADUtils";
	public static final String TIM_ZS_INIT_ACTION = "tim_zs_init";

	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	public static final String KEY_SEX = "sex";
	public static final String KEY_NICKNAME = "nickname";
	public static final String KEY_AVATAR = "avatar";
	public static final String KEY_SIGN = "sign";
	public static final String KEY_IMAGE = "image";

	/**
	 * Unlike the constants around them, ZS_APP_KEY and cachedValue are not final. Any code can
	 * reassign them, and the new value is seen across the whole process.
	 */
	public static String ZS_APP_KEY = "YOUR_ZS_APP_KEY";

	public static String cachedValue = "";

	public static final int REQUEST_CODE_MAIN = 1017;
	public static final int REQUEST_CODE_SUCCESS = 1000;

	/**
	 * RouteNavigator uses KEY_URL, KEY_TYPE, KEY_CONTENT and KEY_SHOW_TYPE as extra names.
	 * Changing a value here changes the name that receiving screens must read.
	 */
	public static final String KEY_URL = "url";

	//#用户id
	public static final String KEY_USER_ID = "user_id";

	//#用户名
	public static final String KEY_USER_NAME = "user_name";

	//#业务类型
	public static final String KEY_TYPE = "type";

	//#用户phone
	public static final String KEY_USER_MOBILE = "user_mobile";

	public static final String KEY_VERIFY = "verify";


}
