package com.pelrizo.clock.app.bean;

/**
 * One duration row: its label, length in millis and selection state ("1" selected, "0" not).
 */
public class AutomyBean {
    String name;
    Long time;
    String select;

    /**
     * Only select changes after construction; name and time have no setters. time is in millis.
     */
    public AutomyBean(String name, Long time, String select) {
        this.name = name;
        this.time = time;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }
}
