package net.fenrito.app.view.timer;

import java.util.Calendar;

/**
 * One entry of a picker wheel: a date (DatePicker) or an hour or a minute (TimePicker), with the
 * text the wheel shows for it.
 */
public class DateObject {

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private int year;
    private int month;
    private int day;
    private int week;
    private int hour;
    private int minute;
    private final String listItem;

    /**
     * A date; month is 1-based and week is a Calendar.DAY_OF_WEEK value. Shown as e.g.
     * "3月5日 周二", or "今天 周二" when the date is today.
     */
    public DateObject(int year, int month, int day, int week) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
        this.hour = -1;
        this.minute = -1;
        Calendar today = Calendar.getInstance();
        String weekDay = WEEK_DAYS[(week - 1 + 7) % 7];
        if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month
                && today.get(Calendar.DAY_OF_MONTH) == day) {
            this.listItem = "今天 " + weekDay;
        } else {
            this.listItem = month + "月" + day + "日 " + weekDay;
        }
    }

    /**
     * An hour (isHourType, minute -1) shown as "09时", or a minute (hour -1) shown as "30分".
     */
    public DateObject(int hour, int minute, boolean isHourType) {
        this.hour = hour;
        this.minute = minute;
        if (isHourType) {
            this.listItem = (hour < 10 ? "0" : "") + hour + "时";
        } else {
            this.listItem = (minute < 10 ? "0" : "") + minute + "分";
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getListItem() {
        return listItem;
    }
}
