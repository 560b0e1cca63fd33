/*
 * Builds Punctuality objects straight from scheduled, estimated and actual times, sets the service
 * type that decides which of those times count, and checks the status flags and the minutes-late
 * helper. Times are HH:mm strings or words such as On time, Delayed and Cancelled. The departure
 * tests build their times from the current clock, so they are judged against the moment the test
 * runs.
 */
package uk.co.bridetix.dravato.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.bridetix.dravato.objects.TrainInformation.ServiceType;

/** The rules that colour a board row and the details header: on time, delayed, cancelled, minutes late, departed. */
public class PunctualityTest {

    private static Punctuality departure(String std, String etd) {
        // Constructor order as these helpers use it: sta, eta, ata, std, etd, then a sixth value
        // left null.
        Punctuality p = new Punctuality(null, null, null, std, etd, null);
        p.setServiceType(ServiceType.Departure);
        return p;
    }

    private static Punctuality arrival(String sta, String eta, String ata) {
        Punctuality p = new Punctuality(sta, eta, ata, null, null, null);
        p.setServiceType(ServiceType.Arrival);
        return p;
    }

    private static String minutesFromNow(int minutes) {
        // The product is taken as a long; HH:mm wraps at midnight, so -6 minutes at 00:03 gives
        // 23:57.
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + minutes * 60000L));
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
    public void arrivalEstimatesDecideStatus() {
        assertFalse(arrival("10:00", "On time", null).isDelayed());
        assertTrue(arrival("10:00", "10:05", null).isDelayed());
        // With no estimate the actual time decides: 10:00 against 10:00 is on time, while 10:03
        // counts as delayed.
        assertFalse(arrival("10:00", null, "10:00").isDelayed());
        assertTrue(arrival("10:00", null, "10:03").isDelayed());
        Punctuality cancelled = arrival("10:00", "Cancelled", null);
        assertTrue(cancelled.isCancelled());
        assertFalse(cancelled.isDelayed());
        // Both pairs say Cancelled, but with no service type set neither flag is raised.
        Punctuality noType = new Punctuality("10:00", "Cancelled", null, "10:00", "Cancelled", null);
        assertFalse(noType.isCancelled());
        assertFalse(noType.isDelayed());
    }

    @Test
    public void minutesLateCrossesMidnightAndWordsGiveMinusOne() {
        assertEquals(7, Punctuality.minutesBetweenStdAndNewTrainEtd("10:00", "10:07"));
        // The etd is taken as past midnight: 10 minutes to 00:00 plus 5 after gives 15 rather than
        // a negative difference.
        assertEquals(15, Punctuality.minutesBetweenStdAndNewTrainEtd("23:50", "00:05"));
        assertEquals(-1, Punctuality.minutesBetweenStdAndNewTrainEtd("10:00", "Delayed"));
        assertEquals(-1, Punctuality.minutesBetweenStdAndNewTrainEtd("10:00", "Cancelled"));
    }

    /** Relative to the clock, so near midnight the "more than 20 hours ahead" branch is taken. */
    @Test
    public void departureHasGoneOnlyOnceItsTimeHasPassed() {
        assertTrue(departure(minutesFromNow(-6), "On time").hasDeparted());
        assertFalse(departure(minutesFromNow(10), "On time").hasDeparted());
        assertTrue(departure(minutesFromNow(-20), minutesFromNow(-2)).hasDeparted());
        assertFalse(departure(minutesFromNow(-20), minutesFromNow(5)).hasDeparted());
        assertFalse(departure(minutesFromNow(-20), "Delayed").hasDeparted());
        // An actual departure time counts even though the scheduled time is 10 minutes ahead and
        // there is no estimate.
        Punctuality left = departure(minutesFromNow(10), null);
        left.atd = minutesFromNow(10);
        assertTrue(left.hasDeparted());
    }

    @Test(expected = NumberFormatException.class)
    public void malformedEstimateIsRejected() {
        // ab:cd is neither a clock time nor one of the words that give -1, so parsing it throws
        // NumberFormatException.
        Punctuality.minutesBetweenStdAndNewTrainEtd("10:00", "ab:cd");
    }
}
