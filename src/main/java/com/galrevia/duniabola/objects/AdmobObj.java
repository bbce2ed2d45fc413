/*
 * Carries one ad entry as id, image, title and link strings, filled by the constructor and
 * changeable through setters.
 */
package com.galrevia.duniabola.objects;

public class AdmobObj {
    private String id;
    private String image;
    private String link;
    private String title;

    /**
     * Takes title before link, the reverse of the field order, so callers must pass arguments in
     * this sequence.
     */
    public AdmobObj(String id, String image, String title, String link) {
        this.id = id;
        this.image = image;
        this.title = title;
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
