/*
 * Static helpers that format epoch milliseconds as date-time or date text and build random strings
 * of lowercase letters and digits.
 */
package com.evtetia.base.util;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityUtil {
    /**
     * 36 symbols; each character of a random string is drawn from them with equal chance.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Date and time of the millis, e.g. "2021-03-05 14:08:09".
     */
    public static String convert(long millis) {
        // A fresh formatter per call means no SimpleDateFormat, which is not thread-safe, is
        // shared; the device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Date of the millis, e.g. "2021-03-05".
     */
    public static String convertY(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Returns exactly length characters; 0 gives an empty string and a negative length throws from
     * the StringBuilder constructor.
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
