package com.hg.video.speech.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Dictation results: the first candidate of each word, joined; anything else gives no text. */
public class JsonParserTest {

    @Test
    public void joinsTheFirstCandidateOfEachWordAndIgnoresOtherText() {
        // Each "ws" entry is one word and "cw" holds its candidates; only the first one, 流浪, is
        // taken.
        String json = "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"流浪\"},{\"w\":\"刘浪\"}]},{\"cw\":[{\"w\":\"地球\"}]}]}";
        assertEquals("流浪地球", JsonParser.parseIatResult(json));
        // A missing "ws" and unparsable text both give an empty string.
        assertEquals("", JsonParser.parseIatResult("{\"sn\":1}"));
        assertEquals("", JsonParser.parseIatResult("not json"));
    }
}
