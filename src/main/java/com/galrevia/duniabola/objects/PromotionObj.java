/*
 * Models a promotion post: id, date, link and featured media as strings, plus title, content and
 * excerpt, each held in a wrapper that exposes its rendered text. There is only the default
 * constructor, so every field starts null until its setter runs.
 */
package com.galrevia.duniabola.objects;

public class PromotionObj {
    private String id;
    private String date;
    private String link;
    private String featuredMedia;
    private TitleObj titleObj;
    private ContentObj contentObj;
    private ExcerptObj excerptObj;

    public ContentObj getContentObj() {
        return contentObj;
    }

    public String getDate() {
        return date;
    }

    public ExcerptObj getExcerptObj() {
        return excerptObj;
    }

    /**
     * The featuredMedia field is exposed under the underscored names getFeatured_media and
     * setFeatured_media.
     */
    public String getFeatured_media() {
        return featuredMedia;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    /**
     * Returns the stored wrapper itself, so getTitleObj().getRendered() throws a
     * NullPointerException if no TitleObj was set.
     */
    public TitleObj getTitleObj() {
        return titleObj;
    }

    public void setContentObj(ContentObj contentObj) {
        this.contentObj = contentObj;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExcerptObj(ExcerptObj excerptObj) {
        this.excerptObj = excerptObj;
    }

    public void setFeatured_media(String featured_media) {
        this.featuredMedia = featured_media;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitleObj(TitleObj titleObj) {
        this.titleObj = titleObj;
    }
}
