/*
 * Holds one API record as three strings, id, api and result, set through the constructor or the
 * setters.
 */
package com.galrevia.duniabola.objects;

public class APIObj {
    private String api;
    private String id;
    private String result;

    public APIObj() {}

    /**
     * Arguments come as id, api, result, which is not the field order, so the order of call
     * arguments matters.
     */
    public APIObj(String id, String api, String result) {
        this.id = id;
        this.api = api;
        this.result = result;
    }

    public String getmApi() {
        return api;
    }

    public String getmId() {
        return id;
    }

    public String getmResult() {
        return result;
    }

    public void setmApi(String api) {
        this.api = api;
    }

    public void setmId(String id) {
        this.id = id;
    }

    public void setmResult(String result) {
        this.result = result;
    }
}
