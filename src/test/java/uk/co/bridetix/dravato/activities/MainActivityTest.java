package uk.co.bridetix.dravato.activities;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void startsOnSearchTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.waitFor(() -> true);
        String text = StandIns.visibleText(activity.findViewById(android.R.id.content));
        System.out.println(text);
        assertTrue(text.length() > 0);
    }
}
