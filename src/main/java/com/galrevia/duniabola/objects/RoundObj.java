/*
 * Describes one round by id and name, with a flag marking whether it is the current round.
 */
package com.galrevia.duniabola.objects;

public class RoundObj {
    private String id;
    private String name;
    private boolean current;

    public RoundObj(String id, String name, boolean current) {
        this.id = id;
        this.name = name;
        this.current = current;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The setter is named setIsCurrent while the getter is isCurrent; both act on the current
     * field.
     */
    public void setIsCurrent(boolean current) {
        this.current = current;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString(){
        return super.toString();
    }
}
