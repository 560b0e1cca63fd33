/*
 * Builds Southern's condition from one comma-split CSV row and checks which tier each delay in
 * minutes falls into.
 */
package uk.co.bridetix.dravato.objects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** An operator's Delay Repay tiers (a row of delayrepay.csv): each tier from its start up to the next. */
public class DelayRepayConditionTest {

    /**
     * After the operator name the row is triples of tier start in minutes and two compensation
     * figures: 15,25,12.5 then 30,50,25, 60,100,50 and 120,100,100, with the URL last.
     */
    private final DelayRepayCondition southern = new DelayRepayCondition(
            "Southern,15,25,12.5,30,50,25,60,100,50,120,100,100,https://example.com/delay-repay".split(","));

    @Test
    public void delayFallsInTheTierItHasReached() {
        assertEquals(15, southern.getMinimumDelay());
        // 14 minutes is below the first tier's start of 15, so both figures are -1; 29 still falls
        // in the 15 tier, and 300 in the last tier, which has no upper end.
        assertArrayEquals(new double[]{-1, -1}, southern.getCompensationForThisLevel(14), 0);
        assertArrayEquals(new double[]{25, 12.5}, southern.getCompensationForThisLevel(15), 0);
        assertArrayEquals(new double[]{25, 12.5}, southern.getCompensationForThisLevel(29), 0);
        assertArrayEquals(new double[]{50, 25}, southern.getCompensationForThisLevel(30), 0);
        assertArrayEquals(new double[]{100, 50}, southern.getCompensationForThisLevel(60), 0);
        assertArrayEquals(new double[]{100, 100}, southern.getCompensationForThisLevel(120), 0);
        assertArrayEquals(new double[]{100, 100}, southern.getCompensationForThisLevel(300), 0);
    }
}
