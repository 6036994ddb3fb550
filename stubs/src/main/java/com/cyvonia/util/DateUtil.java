/*
 * Stand-in for the maker's com.cyvonia.util.DateUtil, a library outside this product that no
 * registry serves: formats a time in milliseconds as a date and time.
 */
package com.cyvonia.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil
{
    public static String dateTime2String(long time)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
