/*
 * Pairs an id and a name with a flag telling whether the item is marked favorite; setIsFav can
 * flip the flag later.
 */
package com.galrevia.duniabola.objects;

public class FavoriteObj {
    private String id;
    private String name;
    private boolean isFav;


    public FavoriteObj(String id, String name, boolean isFav) {
        this.id = id;
        this.name = name;
        this.isFav = isFav;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns Object's default text of class name and hash code, not the id, name or flag.
     */
    @Override
    public String toString(){
        return super.toString();
    }
}
