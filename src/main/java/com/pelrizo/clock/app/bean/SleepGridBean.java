package com.pelrizo.clock.app.bean;

/**
 * One grid tile: an image resource and its title.
 */
public class SleepGridBean {
    int image;
    String name;

    /**
     * image holds a resource id, kept as a plain int.
     */
    public SleepGridBean(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
