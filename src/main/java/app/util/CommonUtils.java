/*
 * Gathers static helpers for a UI layer. They cover unit conversion between dp, sp and pixels,
 * account-string screening, keyword highlighting rendered as HTML Spanned text, reads from Gson
 * objects that fall back on a missing key, network-state checks, image URIs and MediaStore video
 * entries, bitmap corner rounding, and soft-keyboard control. The helpers keep no state of their
 * own. isValidAccount builds on isPhoneNumber, containsChinese and isNumeric, and scanVideoFile
 * gets its insert values from buildVideoValues.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.veldania.MainApplication;
import com.veldania.common.db.SYUserManager;
import com.veldania.common.utils.CommVarible;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 公用方法类
 */
public class CommonUtils {

    /**
     * Despite the name, this multiplies by scaledDensity, so it turns an sp value into pixels.
     * Adding 0.5 before the int cast rounds positive results to the nearest whole number, e.g. 7
     * at scale 1.5 is 10.5, plus 0.5, cast to 11.
     */
    public static int toSp(Context context, float val) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (val * scale + 0.5f);
    }

    /**
     * 功能简述: 将输入的数字按TypedValue单位转化为px 其中just为要转化的数字，unit为TypedValue的类型
     */
    public static float toPixels(int unit, int just) {
        // Reads the system Resources' display metrics, so no Context is needed; unit is one of the
        // TypedValue.COMPLEX_UNIT_* constants.
        return TypedValue.applyDimension(unit, just, Resources.getSystem().getDisplayMetrics());
    }


    /**
     * 功能简述:将dp单位转换为px单位
     */
    public static int dpToPx(Context context, float val) {
        // Same rounding as toSp but with density, e.g. 3 dp at density 2.75 is 8.25, plus 0.5 is
        // 8.75, cast to 8.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (val * scale + 0.5f);
    }


    /**
     * 功能简述: 帐号字符串校验, 空值、手机号、不含中文等情况返回true
     */
    public static boolean isValidAccount(String userAccount){

        if(StringUtils.isEmpty(userAccount)) return true;

        // Length is tested before content, so any string over 20 characters returns true whatever
        // it holds.
        if(userAccount.length() >20) return true;

        if(userAccount.contains("验证码")) return  true;

        if(userAccount.length() == 8 && userAccount.startsWith("uR")) return  true;

        if(userAccount.length()>10 && userAccount.startsWith("http")) return true;

        // "null".toLowerCase() is already lower case, so this is an exact, case-sensitive match:
        // "NULL" goes on to the later checks.
        if(userAccount.equals("null".toLowerCase())) return  true;

        //以乐分享开头的拒绝
        if(userAccount.startsWith("lefenxiang")) return  true;

        //同用户邀请码相同的信息
        if(userAccount.equals(SYUserManager.getInstance().getCurrentUser().getInviteCode())){
            return  true;
        }

        //只要包含ydytest就不对
        if(userAccount.contains("ydytest")) return  true;

        //包含ydy.veldania
        if(userAccount.contains("ydy.veldania")) return  true;

        //手机号直接返回true
        if(isPhoneNumber(userAccount)){
            // isPhoneNumber drops a leading +86, so "+8612345678901" returns true here.
            return true;
        }

        //不包含中文的邮箱
        if(!containsChinese(userAccount)){
            return  true;
        }

        //数字验证码,6位
        return isNumeric(userAccount) && userAccount.length() == 6;
    }

    /**
     * 功能简述:根据文件地址得到Uri地址
     */
    public static Uri getImageUri(Context context, String filepath) {
        File file;
        // An empty or null path makes a new timestamped name in a folder under the public Pictures
        // directory; only that folder is created here, not the file itself.
        if (TextUtils.isEmpty(filepath)) {
            File pictureFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"相册名字");
            if (!pictureFile.exists()) {
                // Returns null when the folder cannot be created, so callers must handle a null
                // Uri.
                if (!pictureFile.mkdirs()) {
                    return null;
                }
            }

            // The name has one-second resolution, so two calls within the same second produce the
            // same file name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            file = new File(pictureFile.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else {
            file = new File(filepath);
        }

       // FileProvider throws IllegalArgumentException unless the file lies under a path configured
       // for the authority made of the package name plus ".fileprovider".
       return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);

    }

    /**
     * 功能简述:通过id获取Drawable
     */
    public static Drawable getDrawableById(int resid) {
        // Resolves against the application instance, so the caller passes no Context.
        return ContextCompat.getDrawable(MainApplication.getInstance(), resid);
    }


    /**
     * Wraps the first case-insensitive occurrence of key in keyword with a red font tag and parses
     * the result as HTML, so any markup already in keyword is interpreted too. Example: keyword
     * "Hello World" with key "wor" gives index 6 and length 3, producing Hello <font
     * color=#da4644>Wor</font>ld.
     */
    public static Spanned highlightMatch(String keyword,String title,String key){

        // Upper-casing with a fixed Locale.CHINA makes the match independent of the device locale;
        // an empty key returns keyword without highlighting.
        String key_temp = key.toUpperCase(Locale.CHINA);
        if("".equals(key_temp)){
            return Html.fromHtml(keyword);
        }
        int index = -1;
        if(keyword.toUpperCase(Locale.CHINA).contains(key_temp)){
            index = keyword.toUpperCase(Locale.CHINA).indexOf(key_temp);
        }else{
            index = title.toUpperCase(Locale.CHINA).indexOf(key_temp);
        }
        // replace("", "") leaves the string unchanged, so length is simply the key's length.
        int length = key_temp.replace("", "").length();
        // Highlighting happens only when keyword itself contains the key; an index found in title
        // alone falls through to the plain keyword.
        if(index >= 0 && keyword.toUpperCase(Locale.CHINA).contains(key_temp)) {
            Spanned spanned = Html.fromHtml(keyword.substring(0, index) + "<font color=#da4644>" +
                    keyword.substring(index, index + length) + "</font>" +
                    keyword.substring(index + length, keyword.length()));

            return spanned;
        }else{
            return  Html.fromHtml(keyword);
        }
    }

    //带前缀
    public static Spanned highlightMatchWithPrefix(String prefix,String keyword,String title,String key){

        // Same matching as highlightMatch, with prefix placed in front of the highlighted text
        // when a match is found.
        String key_temp = key.toUpperCase(Locale.CHINA);
        if("".equals(key_temp)){
            return Html.fromHtml(keyword);
        }
        int index = -1;
        if(keyword.toUpperCase(Locale.CHINA).contains(key_temp)){
            index = keyword.toUpperCase(Locale.CHINA).indexOf(key_temp);
        }else{
            index = title.toUpperCase(Locale.CHINA).indexOf(key_temp);
        }
        // Spaces are removed before measuring, so keyword "a b c" with key "a b" matches at index
        // 0 but highlights only 2 characters, "a ", leaving "b c" plain.
        int length = key_temp.replace(" ", "").length();

        if(index >= 0 && keyword.toUpperCase(Locale.CHINA).contains(key_temp)) {
            Spanned spanned = Html.fromHtml(prefix + keyword.substring(0, index) + "<font color=#da4644>" +
                    keyword.substring(index, index + length) + "</font>" +
                    keyword.substring(index + length, keyword.length()));
            return spanned;
        }else{
            return  Html.fromHtml(keyword);
        }
    }

    public static JsonArray getJsonValue(JsonObject jo, String key)throws JSONException {
        // A missing key yields the default, or a new empty JsonArray, instead of going through jo.get.
        if(!jo.has(key)){
            return new JsonArray();
        }
        // A present key whose value is not an array makes getAsJsonArray throw
        // IllegalStateException.
        return jo.get(key).getAsJsonArray();
    }

    public static int getJsonInt(JsonObject jo, String key,int defaultv)throws JSONException {
        if(!jo.has(key)){
            return defaultv;
        }
        // A present key holding JSON null or non-numeric text throws instead of returning
        // defaultv; numeric strings such as "5" are parsed.
        return jo.get(key).getAsInt();
    }

    public static String getJsonString(JsonObject jo, String key,String defaultv)throws JSONException {
        if(!jo.has(key)){
            return defaultv;
        }
        // Numbers and booleans come back as their text, e.g. 3 gives "3"; JSON null throws instead
        // of returning defaultv.
        return jo.get(key).getAsString();
    }

    public static boolean getJsonBoolean(JsonObject jo, String key,boolean defaultv)throws JSONException {
        if(!jo.has(key)){
            return defaultv;
        }
        // A string value goes through Boolean.parseBoolean, so "TRUE" in any case gives true and
        // any other text gives false.
        return jo.get(key).getAsBoolean();
    }


    public static CommVarible.WifiState getWifiState(Context context) {
        try {
            ConnectivityManager conMan = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo g3Info = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State g3State = g3Info == null ? null : g3Info.getState();
            // A device with no Wi-Fi network info makes getState throw here, and the catch then
            // returns STATE_NONCONNECT.
            NetworkInfo.State wifiState = conMan
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
            // Mobile data wins when both mobile and Wi-Fi report CONNECTED; any other connected
            // active network gives STATE_OTHER.
            if (NetworkInfo.State.CONNECTED.equals(g3State)) {
                return com.veldania.common.utils.CommVarible.WifiState.STATE_3G;
            } else if (wifiState.equals(NetworkInfo.State.CONNECTED)) {
                return com.veldania.common.utils.CommVarible.WifiState.STATE_WIFI;
            } else if (activeNetwork != null && activeNetwork.isAvailable()
                    && activeNetwork.isConnected()) {
                return com.veldania.common.utils.CommVarible.WifiState.STATE_OTHER;
            }

            return com.veldania.common.utils.CommVarible.WifiState.STATE_NONCONNECT;
        } catch (Exception e) {
            // Any failure, such as a missing network-state permission, is logged at verbose level
            // and reported as not connected.
            Log.v("connectivity", e.toString());
        }
        return com.veldania.common.utils.CommVarible.WifiState.STATE_NONCONNECT;
    }

    /**
     * Divides def by num and caps the result at 1: "3" and "4" give 0.75, "5" and "4" give 1.
     * Unparsable or null text leaves the result at 0. Float division does not throw, so a num of
     * "0" gives Infinity, which is capped to 1 when def is positive.
     */
    public static float parseRatio(String def,String num){
        float ratio = 0;
        try {
            float a = Float.parseFloat(def);
            float b = Float.parseFloat(num);
            ratio = a / b;
            if (ratio > 1) {
                ratio = 1;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  ratio;
    }

    public static String getRealPath(Uri fileUrl,Activity activity) {

        String fileName = null;

        String path = fileUrl.getPath();

        // MediaStore content URIs have paths like /external/images/media/12. Those are looked up
        // for their DATA column, and any other URI returns its own path unchanged.
        if (path.startsWith("/external")) {

            Uri uri = fileUrl;

            String[] proj = {MediaStore.Images.Media.DATA};

            // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
            Cursor actualimagecursor = activity.managedQuery(uri, proj, null, null, null);

            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            actualimagecursor.moveToFirst();

            fileName = actualimagecursor.getString(actual_image_column_index);

            return fileName ;

        }
        return path;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size without drawing into the source; round is
     * the corner radius in pixels.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap,int round) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float round_f = round;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // Paints an opaque rounded rectangle as a mask; its colour does not appear in the output.
        canvas.drawRoundRect(rectF, round_f, round_f, paint);

        // SRC_IN keeps bitmap pixels only where the mask has alpha, so the corners outside the
        // radius stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public static ContentValues buildVideoValues(Context context, File file, long timestamp) {
        // The same timestamp fills all three date columns, and the MIME type is fixed to video/mp4
        // whatever the file's extension. SIZE comes from File.length, which is 0 for a missing
        // file.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, timestamp);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    public static void hideKeyboard(Context context, EditText et_search) {

        // A null context or a missing input service returns silently; et_search must be non-null
        // because its window token is read.
        if (context == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    //判断是否包含中文
    public static boolean containsChinese(String str) {

        boolean isChines=false;

        // The range U+4E00 to U+9FA5 covers common CJK ideographs, and find needs only one of
        // them: "abc中" gives true, and full-width punctuation alone gives false. A null str throws
        // NullPointerException.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");

        Matcher m = p.matcher(str);

        if (m.find()){

            isChines = true;

        }

        return isChines;
    }

    /**
     * 判断是否有可处理该Intent的Activity
     */
    public static boolean canResolveIntent(Activity context, Intent intent) {
        List<ResolveInfo> resolveInfo = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        return resolveInfo.size() > 0;
    }

    /**
     * 判断是否为手机号码
     *
     * @param user 用户名
     * @return 是否为手机
     */
    public static boolean isPhoneNumber(String user) {
        if (TextUtils.isEmpty(user)) {
            return false;
        }
        if (user.startsWith("+86")) {
            user = user.substring(3);
        }
        // Once an optional +86 prefix is dropped, exactly 11 digits starting with 1 must remain:
        // "+8612345678901" passes, while "012345678901" or any 10-digit string fails.
        Pattern p = Pattern.compile("^((1[0-9]))\\d{9}$"); // 验证手机号
        Matcher m = p.matcher(user);
        return m.matches();
    }

    /**
     * 判断当前手机网络是否可用
     *
     * @param context context
     * @return 是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
            // Only the active network is checked; exceptions such as a missing permission are
            // logged and give false.
            if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.v("connectivity", e.toString());
        }
        return false;
    }

    /**
     * @Description 校验是否是数字
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (str.startsWith("+86")) {
            str = str.substring(3);
        }
        // The * quantifier also matches an empty string, so "+86" alone becomes "" and returns
        // true; "+86123" gives true and "12a" gives false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dpToPx with the same rounding: 15 px at density 2.0 is 7.5, plus 0.5, cast to
        // 8.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从px(像素)的单位转成为 sp
     */
    public static int pxToSp(Context context,float pxValue){
        final float scale=context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity also reflects the user's font-size setting, so the result can differ from
        // pxToDp for the same input.
        return (int) (pxValue/scale+0.5f);
    }


    public static void scanVideoFile(Context context, File file) {
        final ContentResolver resolver = context.getContentResolver();
        final ContentValues values = CommonUtils.buildVideoValues(context, file, System.currentTimeMillis());
        // The row is inserted first so that the broadcast can carry its content URI; if insert
        // returns null, the broadcast is sent with no data.
        final Uri contentUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
    }

    public static void showKeyboard(
            final Context context,
            final EditText et_search) {

        if (context == null) {
            return;
        }

        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager == null) {
            return;
        }

        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, e.g. by hideKeyboard.
        inputMethodManager.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
    }

}
