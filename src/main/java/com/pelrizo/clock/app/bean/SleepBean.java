package com.pelrizo.clock.app.bean;

/**
 * One sleep record as stored by CurrencyDaoManager; every value is text. longTime is "1" while the
 * record is open, then the slept millis.
 */
public class SleepBean {
    String moodType;
    String moodString;
    String time;
    String timeLong;
    String week;
    String longTime;

    /**
     * Six strings in field order; a swapped pair still compiles, so keep callers in this order.
     * timeLong and longTime are separate fields.
     */
    public SleepBean(String moodType, String moodString, String time, String timeLong, String week, String longTime) {
        this.moodType = moodType;
        this.moodString = moodString;
        this.time = time;
        this.timeLong = timeLong;
        this.week = week;
        this.longTime = longTime;
    }

    public String getMoodType() {
        return moodType;
    }

    public String getMoodString() {
        return moodString;
    }

    public String getTime() {
        return time;
    }

    public String getTimeLong() {
        return timeLong;
    }

    public String getWeek() {
        return week;
    }

    public String getLongTime() {
        return longTime;
    }
}
