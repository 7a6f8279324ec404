/*
 * Holds one alarm's settings as a LitePal model: extending LitePalSupport lets an instance be
 * saved, updated and deleted through LitePal, which maps its instance fields to table columns. The
 * class has no logic of its own, and every member is a plain getter/setter pair, so callers must
 * keep values in range themselves. A fresh Clock has every int at 0, both booleans false and every
 * String null, so its clocktype starts equal to clock_close.
 */
package com.pelrizo.clock.app.bean;

import org.litepal.crud.LitePalSupport;

public class Clock extends LitePalSupport {
    /**
     * Values of clocktype: the alarm is off (clock_close) or on (clock_open).
     */
    public static final int clock_close = 0;
    public static final int clock_open = 1;
    /**
     * A plain int with a setter; nothing in this class assigns it.
     */
    private int id;
    /**
     * hour and minute are stored as given; no range such as 0–23 or 0–59 is enforced here.
     */
    private int hour;
    private int minute;
    /**
     * repeat, clockname, closeclock, music and the other String fields are free-form and stay null
     * until set.
     */
    private String repeat;
    private String clockname;
    private String closeclock;
    private String music;
    private int volume;
    /**
     * shock and clockswitch are booleans kept apart from clocktype; none of the three is derived
     * from another.
     */
    private boolean shock;
    /**
     * clocktime, interval and againinterval carry no units here; nothing in this class converts or
     * checks them.
     */
    private int clocktime;
    private int interval;
    private int againinterval;
    private boolean clockswitch;
    private String img_lujing;
    private String bendi_music;
    private int yao_cishu;

    private int music_slid;

    public int getMusic_slid() {
        return music_slid;
    }

    public void setMusic_slid(int music_slid) {
        this.music_slid = music_slid;
    }

    public String getBendi_music() {
        return bendi_music;
    }

    public void setBendi_music(String bendi_music) {
        this.bendi_music = bendi_music;
    }

    public int getYao_cishu() {
        return yao_cishu;
    }

    public void setYao_cishu(int yao_cishu) {
        this.yao_cishu = yao_cishu;
    }

    public String getImg_lujing() {
        return img_lujing;
    }

    public void setImg_lujing(String img_lujing) {
        this.img_lujing = img_lujing;
    }

    private int nandu;

    public int getNandu() {
        return nandu;
    }

    public void setNandu(int nandu) {
        this.nandu = nandu;
    }

    private int shumu;

    public int getShumu() {
        return shumu;
    }

    public void setShumu(int shumu) {
        this.shumu = shumu;
    }

    private int check;

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    /**
     * Meant to hold clock_close (0) or clock_open (1), but the setter accepts any int.
     */
    private int clocktype;

    public int getClocktype() {
        return clocktype;
    }

    public void setClocktype(int clocktype) {
        this.clocktype = clocktype;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getClockname() {
        return clockname;
    }

    public void setClockname(String clockname) {
        this.clockname = clockname;
    }

    public String getCloseclock() {
        return closeclock;
    }

    public void setCloseclock(String closeclock) {
        this.closeclock = closeclock;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isShock() {
        return shock;
    }

    public void setShock(boolean shock) {
        this.shock = shock;
    }

    public int getClocktime() {
        return clocktime;
    }

    public void setClocktime(int clocktime) {
        this.clocktime = clocktime;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getAgaininterval() {
        return againinterval;
    }

    public void setAgaininterval(int againinterval) {
        this.againinterval = againinterval;
    }

    public boolean isClockswitch() {
        return clockswitch;
    }

    public void setClockswitch(boolean clockswitch) {
        this.clockswitch = clockswitch;
    }
}
