/*
 * Static date helpers: a far-future date built once at class load, current instants, formatting
 * and parsing with the fixed patterns "yyyy.MM.dd." and "yyyy.MM.dd. HH:mm:ss", truncation to the
 * day and end of yesterday in the default zone, and an elapsed-time text. Each format and parse
 * helper builds a fresh SimpleDateFormat per call, because that class keeps mutable state and is
 * not thread-safe, so no instance is shared between callers.
 */
package com.ixnolia.idserversso.utils.date;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;

public class DateUtil {

    public static final TimeZone TIMEZONE_BUDAPEST = TimeZone.getTimeZone("Europe/Budapest");
    /**
     * Set only in the static block below; getInfinity hands out this same Date instance each time.
     */
    private static final Date infinity;

    static {
        // Only year, month (11 is December) and day are set, so the time of day and milliseconds
        // come from the default-zone clock at class load.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 9999);
        calendar.set(Calendar.MONTH, 11);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        infinity = calendar.getTime();
    }

    public static Date createDateByTimeZone() {
        // A Date holds only epoch milliseconds, so the Budapest zone on the calendar does not
        // change the returned instant; it equals the current system time.
        Calendar calendar = new GregorianCalendar(TIMEZONE_BUDAPEST);
        return calendar.getTime();
    }

    public static Date createDateByTimeZone(long timeInMillis) {
        Calendar calendar = new GregorianCalendar(TIMEZONE_BUDAPEST);
        calendar.setTimeInMillis(timeInMillis);
        return calendar.getTime();
    }

    public static DateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy.MM.dd.");
    }

    public static DateFormat getDateTimeFormat() {
        return new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss");
    }

    public static String formatToDateString(Date date) {
        return formatToDateString(date, getDateFormat());
    }

    /**
     * format a date with the given SimpleDateFormat pattern
     *
     * @param date date to format.
     * @param type the pattern to be used.
     * @return the formatted string.
     */
    public static String formatToDateString(Date date, String type) {
        DateFormat dateFormat = new SimpleDateFormat(type);
        return formatToDateString(date, dateFormat);
    }

    public static String formatToDateString(Date date, DateFormat dateFormat) {
        return dateFormat.format(date);
    }

    public static String formatToDateTimeString(Date dateTime) {
        DateFormat dateFormat = getDateTimeFormat();
        return dateFormat.format(dateTime);
    }

    public static Date parseToDate(String dateString) throws ParseException {
        DateFormat dateFormat = getDateFormat();
        return dateFormat.parse(dateString);
    }

    public static Date parseToDateTime(String dateTimeString) throws ParseException {
        DateFormat dateFormat = getDateTimeFormat();
        return dateFormat.parse(dateTimeString);
    }

    /**
     * Returns a message describing the past time interval.
     *
     * @param timeInterval elapsed time interval in milliseconds.
     */
    public static String timeIntervalMessage(long timeInterval) {

        // Each unit is the whole count of that unit, taken modulo the range of the next larger
        // one; days are not capped. Example: 90061000 ms gives 1 days, 1 hours, 1 minutes, 1
        // seconds.
        long diffSeconds = timeInterval / 1000 % 60;
        long diffMinutes = timeInterval / (60 * 1000) % 60;
        long diffHours = timeInterval / (60 * 60 * 1000) % 24;
        long diffDays = timeInterval / (24 * 60 * 60 * 1000);

        StringBuffer sb = new StringBuffer();
        sb.append(diffDays).append(" days, ");
        sb.append(diffHours).append(" hours, ");
        sb.append(diffMinutes).append(" minutes, ");
        sb.append(diffSeconds).append(" seconds.");

        return sb.toString();
    }

    public static Date truncateDate(Date date) {
        // Zeroes hour, minute, second and millisecond in the default time zone, giving midnight at
        // the start of that day.
        return DateUtils.truncate(date, Calendar.DATE);
    }

    public static Date getPreviousDayLastMillisec() {
        // Uses the default zone: one day is subtracted from now, then the clock is set to
        // 23:59:59.999, the last millisecond of yesterday.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    public static Date getInfinity() {
        return infinity;
    }
}
