/*
 * Reads the device phone number and SIM state, and checks or normalises 11-digit mobile numbers
 * that start with 1. Such a number may carry a 86 or +86 prefix.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.core2.AppPreferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {
    /**
     * Returns "" unless the whole input is an optional 86 or +86, then 1, then ten digits. For a
     * match, the start-anchored prefix pattern strips only the leading prefix: "+8613812345678"
     * becomes "13812345678".
     */
    public static String removeCountryCode(String phone) {
        String result = "";
        Pattern mobilePattern = Pattern.compile("^((\\+{0,1}86){0,1})1[0-9]{10}");
        if (mobilePattern.matcher(phone).matches()) {
            Pattern prefixPattern = Pattern.compile("^((\\+{0,1}86){0,1})");
            Matcher matcher = prefixPattern.matcher(phone);
            StringBuffer buffer = new StringBuffer();
            while (matcher.find()) {
                matcher.appendReplacement(buffer, result);
            }
            matcher.appendTail(buffer);
            result = buffer.toString();
        }
        return result;
    }

    @SuppressLint(value={"MissingPermission"})
    public static String getPhoneNumber(Context context) {
        // Any exception leaves the empty string as the result.
        String telNumber = "";
        try {
            telNumber = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (Exception e) {

        }
        return telNumber;
    }

    /**
     * Returns 0, the value of TelephonyManager.SIM_STATE_UNKNOWN, when the PERMISSION_DIALOG_FLAG
     * preference is false or the lookup throws.
     */
    public static int getSimState2(Context context) {
        boolean isLoginPermission = AppPreferences.getInstance().getBoolean("PERMISSION_DIALOG_FLAG");
        if (!isLoginPermission) {
            return 0;
        }
        int simState = 0;
        try {
            simState = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        } catch (Exception e) {

        }
        return simState;
    }

    public static boolean isMobile(String number) {
        return isMobileNumber(number);
    }

    /**
     * Needs exactly 11 digits starting with 1: "13812345678" passes, "+8613812345678" does not.
     */
    public static boolean isMobileNumber(String number){
        if (TextUtils.isEmpty(number)){
            return false;
        }else {
            return  Pattern
                    .compile("[1][0123456789]\\d{9}$") // 验证手机号
                    .matcher(number).matches();
        }
    }
}
