/*
 * Parses a small RSS 2.0 feed with XMLParser.parserNews under Robolectric and checks each item's
 * title, link, date, description and image in feed order. It also covers how missing fields,
 * broken XML, non-XML text and null input are handled. The channel's own title, link and image
 * must not turn into an item.
 */
package com.galrevia.duniabola.xml.utils;

import com.galrevia.duniabola.objects.FeedsObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {
    /**
     * Three items. The first has padded title text, a CDATA description, and both an enclosure and
     * a media:content image. The second has only media:content, and the third only a title and a
     * link.
     */
    private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>\n"
            + "<title>Dunia Bola</title><link>http://n/</link><description>All news</description>\n"
            + "<image><url>http://n/logo.png</url></image>\n"
            + "<item>\n <title> Late drama </title>\n <link>http://n/1.html</link>\n"
            + " <pubDate>Mon, 11 Mar 2024 10:00:00 +0700</pubDate>\n"
            + " <description><![CDATA[<p>Goals &amp; more</p>]]></description>\n"
            + " <enclosure url=\"http://n/1.png\" type=\"image/png\"/>\n"
            + " <media:content url=\"http://n/1-big.png\" medium=\"image\"/>\n</item>\n"
            + "<item><title>Semi-finals</title><link>http://n/2.html</link><pubDate>Sun, 10 Mar 2024</pubDate>"
            + "<description>Two legs</description><media:content url=\"http://n/2.png\"/></item>\n"
            + "<item><title>No picture</title><link>http://n/3.html</link></item>\n"
            + "</channel></rss>";

    @Test
    public void itemsComeInFeedOrderWithTheirImage() {
        ArrayList<FeedsObj> items = XMLParser.parserNews(FEED);
        assertEquals(3, items.size());
        FeedsObj first = items.get(0);
        // The title comes back trimmed and the CDATA description as its raw text with the entity
        // still escaped. The image is the enclosure url, not the media:content one.
        assertEquals(Arrays.asList("Late drama", "http://n/1.html", "Mon, 11 Mar 2024 10:00:00 +0700",
                "<p>Goals &amp; more</p>", "http://n/1.png"), Arrays.asList(first.getmTitle(),
                first.getmLinkNews(), first.getmDate(), first.getmDescription(), first.getmImage()));
        FeedsObj second = items.get(1);
        // With no enclosure the media:content url becomes the image.
        assertEquals(Arrays.asList("Semi-finals", "http://n/2.html", "Sun, 10 Mar 2024", "Two legs", "http://n/2.png"),
                Arrays.asList(second.getmTitle(), second.getmLinkNews(), second.getmDate(),
                        second.getmDescription(), second.getmImage()));
        FeedsObj third = items.get(2);
        // A missing date, description or image each reads as an empty string, not null.
        assertEquals(Arrays.asList("No picture", "http://n/3.html", "", "", ""), Arrays.asList(third.getmTitle(),
                third.getmLinkNews(), third.getmDate(), third.getmDescription(), third.getmImage()));
    }

    @Test
    public void unreadableXmlGivesAnEmptyList() {
        // Broken after a complete item: no partial list either.
        assertTrue(XMLParser.parserNews(FEED.replace("Semi-finals</title>", "Semi-finals</titel>")).isEmpty());
        // An HTML page that is not well-formed XML, and a null input, also give an empty list
        // instead of an exception.
        assertTrue(XMLParser.parserNews("<html><body>502 Bad Gateway</body>").isEmpty());
        assertTrue(XMLParser.parserNews(null).isEmpty());
    }
}
