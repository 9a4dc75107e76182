package app.nav;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.veldania.fenrolia.activity.MainActivity;
import com.veldania.login.LoginAccountActivity;

import app.util.ClipboardUtils;

public class NavigationHelper {

    public NavigationHelper() {
    }


    public static void openMainActivity(Context context) {
        ClipboardUtils.initClipboard(context);
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-Activity context start the screen. CLEAR_TASK removes every activity
        // already in that task, so nothing stays beneath MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }



    /**
     * 打开主页并携带聊天跳转参数
     */
    public static void openChatActivity(Context context, String orgAlias, String type, String senderId, String nickName, String url, int chatType) {
        ClipboardUtils.initClipboard(context);
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The extras use literal keys, so any reader must use exactly these strings. chatType is
        // stored as an int and the others as Strings.
        intent.putExtra("ORG_ALIAS",orgAlias);
        intent.putExtra("type", type);
        intent.putExtra("senderId", senderId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("url", url);
        intent.putExtra("chatType", chatType);
        context.startActivity(intent);
    }


    /**
     * 易路由
     */
    public static void routeNativeUrl(Context context, String nativeUrl) {
        // A switch on a String throws NullPointerException when nativeUrl is null. Any URL that
        // matches no case is ignored.
        switch (nativeUrl) {
            case "native://Action/PGLoginVC":
                openLoginActivity(context);
        }
    }

    public static void openLoginActivity(Context context) {
        LoginAccountActivity.invoke(context);
    }


    public static void startActivitySafely(Context context, Intent intent) {
        if (intent != null && context != null) {
            PackageManager manager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY matches only activities that declare CATEGORY_DEFAULT. If nothing
            // resolves, the method returns without starting or logging anything.
            ResolveInfo info = manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                try {
                    if (context instanceof Application) {
                        // An Application context has no task of its own and needs NEW_TASK.
                        // setFlags replaces any flags the caller had already set.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("TAG", "ActivityNotFoundException : " + intent.toString());
                }
            }
        }
    }
}
