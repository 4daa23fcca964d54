/*
 * Checks and formats input for account screens: phone-number length and pattern, verification-code
 * length, and an eight-digit birthday string, plus lookups of the device's own phone number and
 * SIM state. getBirthday and beautifyBirthday both run verifyBirthday first and return 0 or an
 * empty string for strings it rejects, and beautifyBirthday assembles its text from three
 * getBirthday calls. Each method first lets PatchProxy take the call before running its own body.
 */
package com.ss.android.account.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.common.utility.android.ContactsUtil;
import com.bytedance.frameworks.runtime.decouplingframework.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.v2.IAccountManager;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Rejects text under 14 characters that is either shorter than 11 or starts with '+':
     * "13800138000" (11, no plus) passes, "+8613800138000" (14) passes, "+861380013800" (13 with a
     * plus) fails, "1380013800" (10) fails. Empty text fails without reaching charAt because
     * length < 11 already holds, and null throws.
     */
    public static boolean checkMobileNumLength(CharSequence cs){
        if (PatchProxy.isSupport(new Object[]{cs}, null, changeQuickRedirect, true, 32610, new Class[]{CharSequence.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cs}, null, changeQuickRedirect, true, 32610, new Class[]{CharSequence.class}, Boolean.TYPE)).booleanValue();
        } else if((cs.length() < 11 || cs.charAt(0) == '+') && cs.length() < 14)
            return false;
        return true;
    }
    
    /**
     * Accepts an optional "+86" or "86" prefix followed by exactly 11 digits starting with 1, with
     * nothing else around them; "+8613800138000" and "13800138000" pass, "23800138000" fails.
     */
    public static boolean isMobileNum(CharSequence cs){
        if (PatchProxy.isSupport(new Object[]{cs}, null, changeQuickRedirect, true, 32611, new Class[]{CharSequence.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cs}, null, changeQuickRedirect, true, 32611, new Class[]{CharSequence.class}, Boolean.TYPE)).booleanValue();
        }
        // Null and empty text return false before the regex runs.
        if(TextUtils.isEmpty(cs))
            return false;
        Pattern p = Pattern.compile("^((\\+86)|(86))?(1\\d{10})$");
        Matcher m = p.matcher(cs);
        return m.matches();
    }
    
    /**
     * Tries the number the SIM reports through ContactsUtil, and only when that is empty asks the
     * account config from ServiceManager. Any exception on either path, such as a missing service,
     * returns "" instead.
     */
    public static String getLocalMobileNum(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 32612, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 32612, new Class[]{Context.class}, String.class);
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String mobile = ContactsUtil.getLocalMobile(telephonyManager);
            if(TextUtils.isEmpty(mobile)) {
                mobile = ServiceManager.getService(IAccountManager.class).getAccountConfig().getMobileByTelecom();
            }
            return mobile;
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * Only SIM_STATE_READY counts; absent, locked or unknown states and any exception all return
     * false.
     */
    public static boolean hasSimCard(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, null, changeQuickRedirect, true, 32613, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ctx}, null, changeQuickRedirect, true, 32613, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)
                return true;
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the length is checked: null or fewer than 4 characters fails, and longer input of any
     * characters passes.
     */
    public static boolean checkAuthCode(CharSequence cs){
        if (PatchProxy.isSupport(new Object[]{cs}, null, changeQuickRedirect, true, 32614, new Class[]{CharSequence.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cs}, null, changeQuickRedirect, true, 32614, new Class[]{CharSequence.class}, Boolean.TYPE)).booleanValue();
        } else if(cs == null || cs.length() < 4)
            return false;
        return true;
    }

    /**
     * Reads year from characters 0 to 3, month from 4 to 5 and day from 6 to 7, picked by a
     * Calendar field constant. Month comes back zero-based to match Calendar, so "19900315" gives
     * 1990 for YEAR, 2 for MONTH and 15 for DAY_OF_MONTH; a rejected string or any other field
     * gives 0.
     */
    public static int getBirthday(String birthday, int type) {
        if (PatchProxy.isSupport(new Object[]{birthday, new Integer(type)}, null, changeQuickRedirect, true, 32615, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{birthday, new Integer(type)}, null, changeQuickRedirect, true, 32615, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        } else if(!verifyBirthday(birthday))
            return 0;

        switch (type) {
            case Calendar.YEAR:
                return Integer.valueOf((birthday.substring(0, 4)));
            case Calendar.MONTH:
                return Integer.valueOf((birthday.substring(4, 6))) - 1;
            case Calendar.DAY_OF_MONTH:
                return Integer.valueOf((birthday.substring(6, 8)));
            default:
                return 0;
        }
    }

    /**
     * Checks shape only: non-null, exactly 8 characters, all digits. The values are not
     * range-checked, so "19991340" passes.
     */
    public static boolean verifyBirthday(String birthday) {
        if (PatchProxy.isSupport(new Object[]{birthday}, null, changeQuickRedirect, true, 32616, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{birthday}, null, changeQuickRedirect, true, 32616, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if(birthday == null || birthday.length() != 8 || !TextUtils.isDigitsOnly(birthday))
            return false;
        return true;
    }

    /**
     * Adds 1 back to the zero-based month and does not zero-pad, so "19900315" becomes
     * "1990-3-15"; a string verifyBirthday rejects becomes "".
     */
    public static String beautifyBirthday(String birthday) {
        if (PatchProxy.isSupport(new Object[]{birthday}, null, changeQuickRedirect, true, 32617, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{birthday}, null, changeQuickRedirect, true, 32617, new Class[]{String.class}, String.class);
        } else if(!verifyBirthday(birthday))
            return "";

        int year = getBirthday(birthday, Calendar.YEAR);
        int month = getBirthday(birthday, Calendar.MONTH);
        int day = getBirthday(birthday, Calendar.DAY_OF_MONTH);
        return year + "-" + (month + 1) + "-" + day;
    }
}
