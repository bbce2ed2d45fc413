/*
 * Mutable holder filled through its setters, one field at a time, and read through the matching
 * getters.
 */
package com.galrevia.duniabola.objects;

/**
 * One RSS item. Fields start as "" so an item without some element still gives non-null text.
 */
public class FeedsObj {
    private String title = "";
    private String linkNews = "";
    private String date = "";
    private String description = "";
    private String image = "";

    public String getmTitle() {
        return title;
    }

    public String getmLinkNews() {
        return linkNews;
    }

    public String getmDate() {
        return date;
    }

    public String getmDescription() {
        return description;
    }

    public String getmImage() {
        return image;
    }

    /**
     * Passing null here replaces the "" default, so the getter can then return null; the same
     * holds for every setter.
     */
    public void setmTitle(String title) {
        this.title = title;
    }

    public void setmLinkNews(String linkNews) {
        this.linkNews = linkNews;
    }

    public void setmDate(String date) {
        this.date = date;
    }

    public void setmDescription(String description) {
        this.description = description;
    }

    public void setmImage(String image) {
        this.image = image;
    }
}
