/*
 * Masks phone numbers and checks phone numbers and passwords against regex patterns stored as
 * string resources.
 */
package com.telvovio.libcommon.utils;

import com.telvovio.libcommon.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberCheckUtils {
    private NumberCheckUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Inputs shorter than 11 characters give an empty string; otherwise characters 3 to 6 are
     * masked, so "12345678901" becomes "123****8901".
     */
    public static String encryPhone(String phone) {
        if (phone == null || phone.equals("") || phone.length() < 11) {
            return "";
        }
        return phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
    }

    /***
     * 验证手机号是否合法
     * @param number 需要检测的手机号
     * @return true-合法 false-不合法
     */
    public static boolean isMobileNO(String number) {
        // matches() needs the whole string to fit the pattern, and the pattern is compiled from
        // the resource on every call.
        Pattern p = Pattern.compile(Utils.getContext().getString(R.string.pattern_phone_num));  //正则表达式 判断手机号
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * 密码设置标准
     */
    public static boolean isPwdNO(String pwd) {
        Pattern p = Pattern.compile(Utils.getContext().getString(R.string.pattern_pwd));  //正则表达式 判断密码
        Matcher m = p.matcher(pwd);
        return m.matches();
    }
}
