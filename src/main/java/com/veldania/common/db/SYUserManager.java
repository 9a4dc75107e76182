/*
 * Keeps the current user in memory and reads and writes the stored user rows through UserManager.
 * Most accessors follow one pattern: they use the in-memory user when it has the wanted value, and
 * otherwise fall back to getCurrentUser. getCurrentUser reloads from getMainUserOrNew whenever the
 * cached user is null or has an empty token, and it never returns null. setUser saves a user that
 * has a token and runs the IM login hooks; for members it then calls loginIm. logout goes through
 * setMemberType into clearUser, which drops the cache, clears AppConfig's login info and stores a
 * fresh User carrying only the type.
 */
package com.veldania.common.db;

import android.content.Context;
import android.util.Log;

import com.veldania.CommonAppContext;
import com.veldania.common.module.User;

import app.core.AppConfig;
import app.core2.AppPreferences;
import app.core.user.UserManager;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SYUserManager {

    public static final String USER_TYPE_GUEST = "0";
    public static final String USER_TYPE_MEMBER = "1";


    /**
     * In-memory cache; getCurrentUser and getUserFromCache replace it whenever it is null or its
     * token is empty.
     */
    public User user;


    /**
     * volatile lets getInstance's double-checked locking publish a fully built instance to other
     * threads.
     */
    public volatile static SYUserManager instance;
    /**
     * Observers are only added and removed in this class; addObserver recreates the list if it was
     * set to null.
     */
    public List<UserObserver> observers = new ArrayList<UserObserver>();

    public static void init(Context context) {
    }

    public static SYUserManager getInstance() {
        if (instance == null) {
            synchronized (SYUserManager.class) {
                if (instance == null) {
                    instance = new SYUserManager();
                }
            }
        }
        return instance;
    }


    public static boolean isLogin() {
        return isMemberLogin();
    }

    /**
     * True only when the current user's type is "1"; a guest with type "0" counts as not logged
     * in.
     */
    public static boolean isMemberLogin() {
        User user = SYUserManager.getInstance().getCurrentUser();
        if (user != null && user.userType().equals(USER_TYPE_MEMBER)) {
            return true;
        }
        return false;
    }

    public void cacheUser(User user) {
        UserManager.getInstance().insertUser(user);
    }

    public void setMemberType() {
        if (this.user == null) {
            this.user = getCurrentUser();
        }
        this.user.setUserType(USER_TYPE_MEMBER);
        clearUser(this.user);
    }

    /**
     * The cache is cleared before the try, so it stays cleared even if storing the replacement row
     * fails; errors are only printed, and the method returns false in every case.
     */
    public boolean clearUser(User user) {

        this.user = null;
        try {
            AppConfig.getInstance().clearLoginInfo();
            AppConfig.getInstance().setLoginInfo("", "");
            // The row keeps its key but no session: a row without a token is read as logged out.
            User cleared = new User();
            cleared.setUserType(user.userType());
            UserManager.getInstance().insertUser(cleared);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 得到用户对象
     *
     * @return
     */
    public User getCachedUser() {
        return UserManager.getInstance().getMainUserOrNew();
    }

    /**
     * 获得用户id
     *
     * @return
     */
    public String getUserIdString() {
        return String.valueOf(getCurrentUser().getUserId());
    }

    public User getStoredUser() {
        return UserManager.getInstance().getGuestUser();
    }

    public String getUserImage() {
        if (user != null && !StringUtils.isEmpty(user.getImage())) {
            return user.getImage();
        } else {
            if (getCurrentUser() != null) {
                return getCurrentUser().getImage();
            }
            return "";
        }
    }

    public String getUserMobile() {
        if (user != null && !StringUtils.isEmpty(user.getMobile())) {
            return user.getMobile();
        } else {
            if (getCurrentUser() != null) {
                return getCurrentUser().getMobile();
            }
            return "";
        }
    }

    public String getDisplayName() {
        if (user != null && !StringUtils.isEmpty(user.getName())) {
            return user.getName();
        } else {
            if (getCurrentUser() != null) {
                return getCurrentUser().getName();
            }
            return getUserName2();
        }
    }


    public String getUserToken() {
        if (user != null && !StringUtils.isEmpty(user.getToken())) {
            return user.getToken();
        } else {
            if (getCurrentUser() != null) {
                return getCurrentUser().getToken();
            }
            return "";
        }
    }

    /**
     * Example: a cached user whose token is "" is replaced by the stored main user, or by the new
     * User that getMainUserOrNew supplies; the final null check guarantees a non-null result.
     */
    public User getCurrentUser() {
        if (user == null || StringUtils.isEmpty(user.getToken())) {
            user = UserManager.getInstance().getMainUserOrNew();
        }
        if (user == null) {
            return new User();
        }
        return user;
    }

    /**
     * Unlike getCurrentUser, this reloads with getMainUser and returns its result as is, which may
     * be null.
     */
    public User getUserFromCache() {
        if (user == null || StringUtils.isEmpty(user.getToken())) {
            user = UserManager.getInstance().getMainUser();
        }
        return user;
    }

    /**
     * Uses a length check rather than StringUtils.isEmpty, so only an empty id triggers the reload
     * through getCurrentUser.
     */
    public String getUserId2() {
        if (user != null && user.getUserId().length() > 0) {
            return user.getUserId();
        } else {
            if (getCurrentUser() != null) {
                return getCurrentUser().getUserId();
            }
            return "0";
        }
    }

    public String getUserName2() {
        if (user != null && !StringUtils.isEmpty(user.getUserName())) {
            return user.getUserName();
        } else {
            if (getCurrentUser() != null) {
                return getCurrentUser().getUserName();
            }
            return null;
        }
    }

    public String getUserType() {
        if (user != null && !StringUtils.isEmpty(user.userType())) {
            return user.userType();
        } else {
            if (getCurrentUser() != null) {
                return getCurrentUser().userType();
            }
            return null;
        }
    }

    public boolean isGuest() {
        return USER_TYPE_GUEST.equals(getUserType());
    }


    public User getUser() {
        return getCurrentUser();
    }

    public User getUserInfo() {
        return getCurrentUser();
    }

    public String getToken() {
        return getUserToken();
    }

    public String getUserId() {
        return getUserId2();
    }

    /**
     * Saves the edited user and keeps it as the cached one.
     */
    public void updateUser(User user) {
        UserManager.getInstance().updateUser(user);
        this.user = user;
    }

    /**
     * Ends the session: the member row is replaced by one with no token, so the guest (or a new
     * empty user) is current again.
     */
    public void logout() {
        setMemberType();
    }

    public interface UserObserver {
        void update();
    }

    public void addObserver(UserObserver observer) {
        if (observers == null) {
            observers = new ArrayList<UserObserver>();
        }
        observers.add(observer);
    }


    /**
     * Prefers the cached user without the token check getCurrentUser does, then passes its id and
     * token to AppConfig.setLoginInfo.
     */
    public void loginIm() {
        User user = this.user != null ? this.user : getCurrentUser();
        AppConfig.getInstance().setLoginInfo(user.getUserId() + "", user.getToken());
    }

    /**
     * Only a user with a token is saved and triggers the two classForNameToMethon calls; the
     * USER_ID preference is set to the save time in milliseconds as a string. The cache is set in
     * every case. isMemberLogin then re-reads through getCurrentUser, so a user without a token is
     * swapped for the stored main user before the member check.
     */
    public void setUser(User user) {
        Log.i("Tuita", "set user:" + user);
        Log.i("setUser", "------->set user:" + user);
        if (!StringUtils.isEmpty(user.getToken())) {
            UserManager.getInstance().saveUser(user);

            String user_id = System.currentTimeMillis() + "";
            AppPreferences.getInstance().putString("USER_ID", user_id);
            Log.i("setUser", "222------->set user:" + user);
            CommonAppContext.sInstance.classForNameToMethon("com.fenrolia.tim.LoginHelper", "tim_im_login");
            CommonAppContext.sInstance.classForNameToMethon("com.veldania.task.ZSADUtils", "tim_zs_init");
        }
        this.user = user;
        if (USER_TYPE_MEMBER.equals(user.userType()) && isMemberLogin()) {
            loginIm();
        }
    }

    public void removeObserver(UserObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }


}
