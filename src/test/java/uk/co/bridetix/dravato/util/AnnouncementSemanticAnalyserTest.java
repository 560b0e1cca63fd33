/*
 * Checks which category getSentiment assigns to a station message, including messages wrapped in
 * <P> tags.
 */
package uk.co.bridetix.dravato.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AnnouncementSemanticAnalyserTest {

    /**
     * A fresh analyser per call, so nothing carries over between messages.
     */
    private static int type(String message) {
        return new AnnouncementSemanticAnalyser().getSentiment(message).getType();
    }

    @Test
    public void termsOfSeveralWordsCount() {
        // "disrupted" counts for delays and cancellations alike; "no trains" tips it
        assertEquals(AnnouncementSemanticAnalyser.CANCELLATIONS, type("<P>Services are disrupted and no trains will call here</P>"));
        assertEquals(AnnouncementSemanticAnalyser.DELAY, type("Trains may be delayed by up to 15 minutes"));
    }

    @Test
    public void nothingMatchingIsGeneral() {
        // Nothing here matches a delay or cancellation term, so the fallback GENERAL is expected.
        assertEquals(AnnouncementSemanticAnalyser.GENERAL, type("<P>Platform 4 is now in use again.</P>"));
    }
}
