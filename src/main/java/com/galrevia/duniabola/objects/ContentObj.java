/*
 * Wraps a single rendered text string, read and written through its getter and setter.
 */
package com.galrevia.duniabola.objects;

public class ContentObj {
    private String rendered;

    public String getRendered() {
        return rendered;
    }

    public void setRendered(String rendered) {
        this.rendered = rendered;
    }
}
