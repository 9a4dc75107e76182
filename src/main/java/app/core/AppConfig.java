/*
 * Holds app-wide settings in one lazily created instance: login data, location, feature switches,
 * and values read lazily from manifest metadata or string resources. Login and location setters
 * update the fields and also persist them through AppPreferences, and the clear methods remove the
 * same keys. The live-related switches each read a persisted preference with a separate getter,
 * beside an in-memory field. Static media directory paths are computed when the class is first
 * loaded, so CommonAppContext.sInstance must already be set by then.
 */
package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.veldania.CommonAppContext;
import com.veldania.MainApplication;

import app.core2.AppPreferences;
import app.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {

	public static final String APP_DIR_NAME = "souyue";
	public static final boolean IS_DEBUG = false;
	public static final boolean ENABLE_PUSH = true;
	public static final boolean ENABLE_SHARE = true;
	public static final boolean ENABLE_LIVE = true;
	/**
	 * Filled by getInstance on first use.
	 */
	public static AppConfig instance;
	
	public String userId;
	public String userToken;
	public String userNickname;
	public String userSignature;
	public boolean chatEnabled = true;
	public String jpushAppKey;
	public String tencentMapKey;
	public String tencentMapSecret;
	public boolean pushEnabled=true;
	public boolean shareEnabled=true;
	public String userAgent;
	public String appCnName,appEnName,appPackage;
	public String versionName;
	public int iconResId;
	public boolean verified;
	/**
	 * A Boolean wrapper, so it can also be null; isShowLive reads the stored preference instead of
	 * this field.
	 */
	public Boolean showLiveFlag;
	public boolean liveBlack;
	
	/**
	 * Plain static strings shared by all callers, starting empty until code elsewhere assigns a
	 * path.
	 */
	public static String lastRecordPath="";
	public static String lastVideoPath="";
	public static String lastImagePath="";
	public static String lastAudioPath="";
	public static String lastMusicPath="";
	public static String lastCachePath="";

	public static boolean isPackageInstalled(String packageName) {
		boolean isInstalled = false;
		// A null or empty name returns false without querying the package manager.
		if (!TextUtils.isEmpty(packageName)) {
			for (PackageInfo packageInfo : CommonAppContext.sInstance
					.getPackageManager().getInstalledPackages(0)) {
				// Case-insensitive comparison over every installed package; stops at the first
				// match.
				if (packageName.equalsIgnoreCase(packageInfo.packageName)) {
					isInstalled = true;
					break;
				}
			}
		}
		return isInstalled;
	}

	/**
	 * Declared before DEFAULT_REFERER so the map exists when buildReferer runs during static
	 * initialisation.
	 */
	public static final Map<String, String> REFERER_HEADERS = new HashMap<>();
	public static String buildReferer() {
		REFERER_HEADERS.put("referer", "");
		return "";
	}
	/**
	 * Initialised by calling buildReferer, so by the time the class is loaded REFERER_HEADERS
	 * already holds the referer entry.
	 */
	public static final String DEFAULT_REFERER = buildReferer();

	public static final String DCIM_DIR = Environment
	        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
	        .getAbsolutePath();
	/**
	 * Reads the application context during class initialisation; if sInstance is still null here,
	 * loading AppConfig fails.
	 */
	public static final String FILES_DIR = CommonAppContext.sInstance
	        .getFilesDir().getAbsolutePath();
	/**
	 * Ends with a slash, so RECORD_PARTS_DIR becomes DCIM_DIR + "/souyue/video/recordParts", while
	 * VIDEO_RECORD_DIR has no trailing slash.
	 */
	public static final String VIDEO_DIR = DCIM_DIR + "/" + "souyue/video/";
	public static final String VIDEO_RECORD_DIR = DCIM_DIR
	        + "/" + "souyue/video/record";
	public static final String RECORD_PARTS_DIR = VIDEO_DIR
	        + "recordParts";
	public static final String STICKER_DIR = DCIM_DIR + "/" + "souyue/tieZhi/";
	public static final String MUSIC_DIR = DCIM_DIR + "/" + "souyue/music/";
	public static final String CAMERA_DIR = DCIM_DIR + "/" + "souyue/camera/";
	public static final String LOG_DIR = DCIM_DIR + "/" + "souyue/log/";
	/**
	 * Declared after FILES_DIR, so it is built from the already initialised value.
	 */
	public static final String GIF_DIR = AppConfig.FILES_DIR
	        + "/gif/";
	public static final String WATERMARK_DIR = AppConfig.FILES_DIR
	        + "/water/";

	public static String getAppVersion() {
		try {
			// Uses MainApplication's context, while getVersionName uses CommonAppContext; any
			// failure gives an empty string.
			return MainApplication.getInstance().getPackageManager()
			        .getPackageInfo(MainApplication.getInstance().getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getVersion() {
		return getAppVersion();
	}

	public static AppConfig getInstance() {
		// Double-checked locking: the unsynchronised check skips the lock once the instance
		// exists.
		if (instance == null) {
			synchronized (AppConfig.class) {
				if (instance == null) {
					instance = new AppConfig();
				}
			}
		}
		return instance;
	}

    public void setVerified(final boolean verified) {
        this.verified = verified;
    }
	
	/**
	 * Only the id, token and live-black flag are reset; nickname, signature and location remain in
	 * memory.
	 */
	public void clearLoginInfo() {
		this.userToken = null;
		this.userId = null;
		liveBlack=false;
		AppPreferences.getInstance().removeKeys("uid", "token", "userInfo","live_black");
	}
	
	/**
	 * Coordinates are stored as text, e.g. lng 116.4 is saved as "116.4", together with the three
	 * place names.
	 */
	public void setLocation(double lng,double lat,String province,String city,String district){
		this.locationLng = lng;
		this.locationLat = lat;
		this.locationProvince = province;
		this.locationCity = city;
		this.locationDistrict = district;
		Map<String,String> location = new HashMap<>();
		location.put("locationLng",String.valueOf(lng));
		location.put("locationLat",String.valueOf(lat));
		location.put("locationProvince",province);
		location.put("locationCity",city);
		location.put("locationDistrict",district);
		AppPreferences.getInstance().putStrings(location);
	}
	
	public void clearLocation(){
		// Zero coordinates stand for "no location" once cleared.
		this.locationLng = 0;
		this.locationLat = 0;
		this.locationProvince = null;
		this.locationCity = null;
		this.locationDistrict = null;
		AppPreferences.getInstance().removeKeys("locationLng", "locationLat","locationProvince", "locationCity", "locationDistrict");
	}
	

	public void setLoginInfo(String uid, String token) {
		this.userId = uid;
		this.userToken = token;
		Map<String,String> loginInfo = new HashMap<>();
		loginInfo.put("uid",uid);
		loginInfo.put("token",token);
		AppPreferences.getInstance().putStrings(loginInfo);
	}
	
	public static String readMetaData(String key) {
		String value = null;
		ApplicationInfo appInfo;
		try {
			appInfo = CommonAppContext.sInstance.getPackageManager()
			        .getApplicationInfo(CommonAppContext.sInstance.getPackageName(),
			        		PackageManager.GET_META_DATA);
			// Any failure, including a missing metaData bundle or key, is caught, and the method
			// returns null.
			value = appInfo.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	

	public String getJpushAppKey() {
		// Cached after the first read; a null result is re-read from metadata on the next call.
		if (this.jpushAppKey == null) {
			this.jpushAppKey = readMetaData("JPUSH_APPKEY");
		}
		return this.jpushAppKey;
	}
	public void setShareEnabled(boolean shareEnabled) {
		this.shareEnabled = shareEnabled;
	}
	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}
	public void setUserSignature(String userSignature) {
		this.userSignature = userSignature;
	}
	public String getUserSignature() {
		return userSignature;
	}
	public String getUserNickname() {
		return userNickname;
	}
	public String getUserToken() {
		return userToken;
	}
	public String getUserId() {
		TextUtils.isEmpty(userId);
		return userId;
	}

	public boolean isLoggedIn() {
		// Logged in only when both the id and the token are non-empty.
		return !TextUtils.isEmpty(getUserId())
				&& !TextUtils.isEmpty(userToken);
	}

	
	public String getTencentMapKey() {
		if (this.tencentMapKey == null) {
			this.tencentMapKey = readMetaData("TencentMapSDK");
		}
		return this.tencentMapKey;
	}

	public String getTencentMapSecret() {
		if (this.tencentMapSecret == null) {
			this.tencentMapSecret = readMetaData("TencentMapAppSecret");
		}
		return this.tencentMapSecret;
	}
	
	public String getVersionName() {
		// Cached once non-empty; on failure it stays as it was and may be returned as null.
		if (TextUtils.isEmpty(versionName)) {
			try {
				versionName = CommonAppContext
				        .sInstance
				        .getPackageManager()
				        .getPackageInfo(
				                CommonAppContext.sInstance.getPackageName(), 0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this.versionName;
	}
	
	public static String getVersionCodeRes() {
		try {
			// getIdentifier gives 0 when "sy_vc" does not exist; any exception in the lookup
			// returns an empty string.
			return ResourceUtils
			        .getStringById(CommonAppContext
			                .sInstance
			                .getResources()
			                .getIdentifier("sy_vc", "string",
			                        CommonAppContext.sInstance.getPackageName()));
		} catch (Exception e) {
			return "";
		}
	}

	public int getIconResId() {
		// Zero means "not looked up yet"; a missing icon also yields 0, so the lookup repeats on
		// every call.
		if (iconResId == 0) {
			iconResId = CommonAppContext
			        .sInstance
			        .getResources()
			        .getIdentifier("ic_launcher", "mipmap",
			                CommonAppContext.sInstance.getPackageName());
		}
		return this.iconResId;
	}
	
	public String getAppCnName(){
		// Cached after the first non-empty result; an empty result causes another lookup next
		// time.
		if(TextUtils.isEmpty(appCnName)){
			appCnName = ResourceUtils
			        .getStringById(CommonAppContext
			                .sInstance
			                .getResources()
			                .getIdentifier("app_cn_name", "string",
			                        CommonAppContext.sInstance.getPackageName()));
		}
		return appCnName;
	}
	
	public String getAppEnName(){
		if(TextUtils.isEmpty(appEnName)){
			appEnName = ResourceUtils
			        .getStringById(CommonAppContext
			                .sInstance
			                .getResources()
			                .getIdentifier("app_en_name", "string",
			                        CommonAppContext.sInstance.getPackageName()));
		}
		return appEnName;
	}
	
	public String getAppEnNameResource(){
		// Not cached and not guarded: a missing resource gives id 0, and getString then throws.
		int id = CommonAppContext
		.sInstance
		.getResources()
		.getIdentifier("app_en_name", "string", CommonAppContext
		        .sInstance.getPackageName());
		return CommonAppContext.sInstance.getResources().getString(id);
	}

    public boolean isShowLive(){
        return AppPreferences.getInstance().getBoolean("show_live");
    }

	public String getStringResource(String name) {
		// Same lookup as above for any name; an unknown name makes getString throw.
		int id = CommonAppContext.sInstance.getResources().getIdentifier(name, "string",
				CommonAppContext.sInstance.getPackageName());
		return CommonAppContext.sInstance.getResources().getString(id);
	}
	
	public String getAppPackage(){
		if(TextUtils.isEmpty(appPackage)){
			// Falls back to a fixed package name when none has been set.
			appPackage= "com.veldania.fenrolia";
		}
		return appPackage;
	}
	
	public boolean getVerified() {
		return this.verified;
	}

	public void setLiveEnabled(boolean liveEnabled) {
		this.liveEnabled = liveEnabled;
	}

	public boolean liveEnabled;

	public boolean getLiveEnabled() {
		return this.liveEnabled;
	}

    public boolean isLiveBlackPref(){
        // Reads the persisted flag, which is separate from liveBlack; setLiveBlack does not write
        // the preference, but clearLoginInfo removes it.
        return AppPreferences.getInstance().getBoolean("live_black");
    }

	//直播是否被加黑
	public void setLiveBlack(boolean blackFlag){
		this.liveBlack =blackFlag;
	}
	

	public boolean getLiveBlack(){
		return this.liveBlack;
	}

	public void setPushEnabled(boolean pushEnabled) {
		this.pushEnabled = pushEnabled;
	}

	public boolean getPushEnabled() {
		return this.pushEnabled;
	}

	public boolean getShareEnabled(){
        return this.shareEnabled;
    }

	/**
	 * Defaults to enabled, like pushEnabled, shareEnabled and chatEnabled.
	 */
	public boolean downloadEnabled=true;

	public void setDownloadEnabled(boolean downloadEnabled) {
		this.downloadEnabled = downloadEnabled;
	}

	public boolean getDownloadEnabled() {
		return this.downloadEnabled;
	}

	public void setChatEnabled(boolean chatEnabled) {
		this.chatEnabled = chatEnabled;
	}

	public boolean getChatEnabled() {
		return this.chatEnabled;
	}

    /**
     * Set together by setLocation and reset by clearLocation.
     */
    public String locationCity;
    public String locationDistrict;
    public String locationProvince;
    public double locationLng;
    public double locationLat;

}
