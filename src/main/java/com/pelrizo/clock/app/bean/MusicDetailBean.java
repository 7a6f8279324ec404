/*
 * Carries four text fields describing one sound entry, all set at once by the constructor and
 * changeable later through setters; it is a plain holder with no persistence or checks.
 */
package com.pelrizo.clock.app.bean;

public class MusicDetailBean {
    /**
     * Package-private, so classes in this package can read these fields directly as well as
     * through the getters.
     */
    String soundName;
    String tag;
    String soundtime;
    String soundkey;

    public MusicDetailBean(String soundName, String tag, String soundtime, String soundkey) {
        this.soundName = soundName;
        this.tag = tag;
        this.soundtime = soundtime;
        this.soundkey = soundkey;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSoundtime() {
        return soundtime;
    }

    public void setSoundtime(String soundtime) {
        this.soundtime = soundtime;
    }

    public String getSoundkey() {
        return soundkey;
    }

    public void setSoundkey(String soundkey) {
        this.soundkey = soundkey;
    }
}
