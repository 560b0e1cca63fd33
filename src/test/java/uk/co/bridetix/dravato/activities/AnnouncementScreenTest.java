/*
 * Tests the announcements screen. Opened from a departures board's menu, it shows each station
 * message as a card headed by its class, and a message's See more button opens the link found in
 * its HTML.
 */
package uk.co.bridetix.dravato.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.StandIns;

/** J4: the board's announcements item opens the station's NRCC messages as cards. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementScreenTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void boardAnnouncementsShowAsClassedCards() {
        ResultPage page = ResultPageTest.board("LBG", "Departures");
        assertTrue(ResultPageTest.menuItem(page, R.id.announcement_icon).isVisible());
        // The menu item is passed straight to onOptionsItemSelected rather than clicked, and the
        // screen is built from the intent the board started.
        page.onOptionsItemSelected(ResultPageTest.menuItem(page, R.id.announcement_icon));
        AnnouncementScreen screen = Robolectric.buildActivity(AnnouncementScreen.class, shadowOf(page).getNextStartedActivity()).setup().get();

        String shown = ResultPageTest.screen(screen);
        System.out.println(shown);
        // One card's text in order: the heading, the message text with its tags removed, then the
        // See more button.
        assertTrue(shown.contains("Cancellation Information\nTrains between London Bridge and East Croydon are disrupted and may be cancelled or delayed.\nSee more\n"));
    }

    @Test
    public void seeMoreOpensTheLinkAfterOtherTags() {
        // A SPAN comes before the A tag, so the link must be found past other markup rather than
        // taken from the first tag.
        String message = "<P>Buses replace trains. <SPAN class=\"note\">Allow extra time.</SPAN> See <A href=\"https://www.nationalrail.co.uk/\">Latest Travel News</A>.</P>";
        AnnouncementScreen screen = Robolectric.buildActivity(AnnouncementScreen.class, new Intent(RuntimeEnvironment.getApplication(),
                AnnouncementScreen.class).putExtra("Messages", new ArrayList<>(List.of(message)))).setup().get();
        ResultPageTest.screen(screen);
        screen.findViewById(R.id.seeMore).performClick();
        assertEquals("https://www.nationalrail.co.uk/", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
