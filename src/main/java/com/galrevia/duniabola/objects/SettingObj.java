/*
 * Holds notification settings: a status string and a list of favorite team strings.
 */
package com.galrevia.duniabola.objects;

import java.util.ArrayList;

public class SettingObj {
    /**
     * status is text, not a boolean: "1" stands for on and "0" for off.
     */
    public static final String NOTIFICATION_ON = "1";
    public static final String NOTIFICATION_OFF = "0";

    private ArrayList<String> favTeams;
    private String status;

    public SettingObj(String status, ArrayList<String> favTeams) {
        this.status = status;
        this.favTeams = favTeams;
    }

    /**
     * Returns the list held here, not a copy, so changes a caller makes show up in this object.
     */
    public ArrayList<String> getFavTeams() {
        return favTeams;
    }

    public String getStatus() {
        return status;
    }

    public void setFavTeams(ArrayList<String> favTeams) {
        this.favTeams = favTeams;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString(){
        return super.toString();
    }
}
