package com.hg.video.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.StringReader;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's built-in document: MainActivity reads its "data:" section. */
@RunWith(RobolectricTestRunner.class)
public class XmlAndJsonDecoderTest {

    @Test
    public void splitsSectionsAtLinesEndingWithColon() {
        // Header lines keep their colon as the map key; blank lines are dropped.
        String doc = "data:\n"
                + "[{\"id\": \"left\",\n"
                + "\n"
                + "\"resId\": 1}]\n"
                + "view:\n"
                + "<layout>\n"
                + "</layout>\n";
        XmlAndJsonDecoder decoder = new XmlAndJsonDecoder();
        decoder.decode(new StringReader(doc));
        Map<String, String> datas = decoder.getDatas();

        // Lines are joined with no separator, so "left\"," and "\"resId" meet directly.
        assertEquals("[{\"id\": \"left\",\"resId\": 1}]", datas.get("data:"));
        assertEquals("<layout></layout>", datas.get("view:"));
        assertEquals(2, datas.size());
    }

    @Test
    public void textBeforeTheFirstSectionIsDropped() {
        XmlAndJsonDecoder decoder = new XmlAndJsonDecoder();
        // Without a header line nothing is stored, and the map stays empty.
        decoder.decode(new StringReader("preamble\nmore\n"));
        assertFalse(decoder.getDatas().containsKey("data:"));
        assertEquals(0, decoder.getDatas().size());
    }
}
