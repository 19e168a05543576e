package com.lanromex.android.Utils;

import com.lanromex.android.CreateEventActivity;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Reads the date strings the API returns. The API keeps them as the app sent them, in
 * CreateEventActivity.MIMI_DATE_FORMAT.
 */
public class DateTimeUtils {

    /**
     * A stored date: the app's own format, or the server's "yyyy-MM-dd'T'HH:mm:ss" form.
     */
    public static Date parseDb(String value) {
        Date date = parseMimiFormat(value);
        return date != null ? date : parse(value, "yyyy-MM-dd'T'HH:mm:ss");
    }

    public static Date parseMimiFormat(String value) {
        return parse(value, CreateEventActivity.MIMI_DATE_FORMAT);
    }

    public static Calendar getCalendarFromMimiString(String value) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseMimiFormat(value));
        return calendar;
    }

    /**
     * Month 0 is January, as Date.getMonth and Calendar.MONTH count.
     */
    public static String getAbbrMonthString(int month) {
        return new DateFormatSymbols().getShortMonths()[month];
    }

    private static Date parse(String value, String pattern) {
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
