package uk.co.bridetix.dravato.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import uk.co.bridetix.dravato.objects.TrainInformation.ServiceType;

/** The rules that colour a board row: on time, delayed, cancelled, minutes late. */
public class PunctualityTest {

    private static Punctuality departure(String std, String etd) {
        Punctuality p = new Punctuality(null, null, null, std, etd, null);
        p.setServiceType(ServiceType.Departure);
        return p;
    }

    @Test
    public void departureEstimatesDecideStatus() {
        assertFalse(departure("10:00", "On time").isDelayed());
        assertTrue(departure("10:00", "10:07").isDelayed());
        assertTrue(departure("10:00", "Delayed").isDelayed());
        Punctuality cancelled = departure("10:00", "Cancelled");
        assertTrue(cancelled.isCancelled());
        assertFalse(cancelled.isDelayed());
    }

    @Test
    public void minutesLateCrossesMidnightAndWordsGiveMinusOne() {
        assertEquals(7, Punctuality.minutesBetweenStdAndNewTrainEtd("10:00", "10:07"));
        assertEquals(15, Punctuality.minutesBetweenStdAndNewTrainEtd("23:50", "00:05"));
        assertEquals(-1, Punctuality.minutesBetweenStdAndNewTrainEtd("10:00", "Delayed"));
    }

    @Test(expected = NumberFormatException.class)
    public void malformedEstimateIsRejected() {
        Punctuality.minutesBetweenStdAndNewTrainEtd("10:00", "ab:cd");
    }
}
