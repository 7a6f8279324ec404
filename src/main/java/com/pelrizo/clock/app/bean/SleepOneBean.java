/*
 * Holds one row of the sleep sound list: a name, a type string and a list of MusicBean sounds.
 * Each sound carries a name, tag, content and time, all as text. Rows are filled through setters,
 * while sounds are built whole by their constructor.
 */
package com.pelrizo.clock.app.bean;

import java.util.List;

/**
 * One row of the sleep sound list: its type ("0", "1") and three sounds.
 */
public class SleepOneBean {
    String name;
    String type;
    List<MusicBean> beans;

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<MusicBean> getBeans() {
        return beans;
    }

    public void setBeans(List<MusicBean> beans) {
        this.beans = beans;
    }

    /**
     * The class is static nested, so a sound can be created without a row. Its four values are set
     * only by the constructor and have no setters.
     */
    public static class MusicBean {
        String name;
        String tag;
        String content;
        String time;

        public MusicBean(String name, String tag, String content, String time) {
            this.name = name;
            this.tag = tag;
            this.content = content;
            this.time = time;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
