/*
 * Holds one named set of home, draw and away odds, all kept as strings, plus a url.
 */
package com.galrevia.duniabola.objects;

public class OddObj {
    private String name;
    private String home;
    private String away;
    private String draw;
    private String url;

    /**
     * Arguments run name, home, draw, away, url, so draw comes before away even though the fields
     * list away first.
     */
    public OddObj(String name, String home, String draw, String away, String url) {
        this.name = name;
        this.home = home;
        this.draw = draw;
        this.away = away;
        this.url = url;
    }

    public String getAway() {
        return away;
    }

    public String getDraw() {
        return draw;
    }

    public String getHome() {
        return home;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setAway(String away) {
        this.away = away;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Gives Object's default class name and hash code text, not the odds values.
     */
    @Override
    public String toString(){
        return super.toString();
    }
}
