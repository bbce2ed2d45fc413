/*
 * Turns RSS text into FeedsObj items with a pull parser that walks the events once. An opening
 * item tag starts a new object, known child tags fill it, and the closing item tag appends it to
 * the list. Tags outside an item, such as the channel's own title and link, are skipped because
 * item is null there.
 */
package com.galrevia.duniabola.xml.utils;

import android.util.Xml;

import com.galrevia.duniabola.objects.FeedsObj;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class XMLParser {

    /**
     * The items of an RSS 2.0 feed, in feed order: title, link, pubDate, description, and the
     * image from enclosure or media:content. Unreadable XML gives an empty list.
     */
    public static ArrayList<FeedsObj> parserNews(String xml) {
        ArrayList<FeedsObj> list = new ArrayList<FeedsObj>();
        if (xml == null) {
            return list;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces off, media:content arrives as that literal tag name, which the
            // string comparison below relies on.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new StringReader(xml));
            FeedsObj item = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                if (eventType == XmlPullParser.START_TAG) {
                    if ("item".equals(name)) {
                        item = new FeedsObj();
                    } else if (item != null) {
                        if ("title".equals(name)) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the following next() continues after the element.
                            item.setmTitle(parser.nextText().trim());
                        } else if ("link".equals(name)) {
                            item.setmLinkNews(parser.nextText().trim());
                        } else if ("pubDate".equals(name)) {
                            item.setmDate(parser.nextText().trim());
                        } else if ("description".equals(name)) {
                            item.setmDescription(parser.nextText().trim());
                        } else if (("enclosure".equals(name) || "media:content".equals(name))
                                && item.getmImage().isEmpty()) {
                            // Reached only while the item has no image yet, so later enclosure or
                            // media:content tags of the same item are ignored.
                            String url = parser.getAttributeValue(null, "url");
                            if (url != null) {
                                item.setmImage(url.trim());
                            }
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG && "item".equals(name) && item != null) {
                    list.add(item);
                    item = null;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // Items parsed before the error are discarded; the caller gets an empty list, not a
            // partial one.
            return new ArrayList<FeedsObj>();
        }
        return list;
    }
}
