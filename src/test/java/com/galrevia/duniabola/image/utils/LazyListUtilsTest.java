/*
 * Checks that LazyListUtils.CopyStream passes an IOException raised partway through reading on to
 * its caller instead of returning as if the source had simply ended.
 */
package com.galrevia.duniabola.image.utils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class LazyListUtilsTest {

    /** A download cut off partway is no complete copy: the failure reaches the caller. */
    @Test
    public void aReadFailingPartwayIsThrownToTheCaller() {
        InputStream cutOff = new InputStream() {
            // The stream yields 2000 bytes of value 7, then throws on every further read.
            private int left = 2000;

            @Override
            public int read() throws IOException {
                if (left == 0) {
                    throw new IOException("connection reset");
                }
                left--;
                return 7;
            }
        };
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        try {
            LazyListUtils.CopyStream(cutOff, copy);
            fail("the copy ended as if complete after " + copy.size() + " bytes");
        } catch (IOException e) {
            assertEquals("connection reset", e.getMessage());
        }
    }
}
