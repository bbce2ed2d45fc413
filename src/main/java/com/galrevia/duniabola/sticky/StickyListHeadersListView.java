/*
 * Subclasses the stickylistheaders library's list view without adding behaviour, so layouts and
 * code can refer to it under the app's own package name.
 */
package com.galrevia.duniabola.sticky;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List that keeps the header of the topmost group pinned. Headers are drawn inside the row views,
 * so item positions passed to an OnItemClickListener are the adapter positions.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    /**
     * The attribute-set constructor is the one layout inflation calls.
     */
    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
