package com.galrevia.duniabola.sticky;

/**
 * List adapter whose rows are grouped under headers: adjacent rows with the same getHeaderId share
 * one header view from getHeaderView. The served stickylistheaders library does the drawing.
 */
public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
}
