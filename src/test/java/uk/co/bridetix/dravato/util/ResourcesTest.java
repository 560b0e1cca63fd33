package uk.co.bridetix.dravato.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.bridetix.dravato.R;

/** The manifest's TrainApp starts with its assets loaded, and the app's own resources are read through R. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void trainAppStartsWithAssetsAndResources() {
        TrainApp app = (TrainApp) RuntimeEnvironment.getApplication();
        assertEquals("Live tracking", app.getString(R.string.persistent_channel_name));
        assertEquals("VIC", app.codeLookup("London Victoria"));
        assertEquals("London Victoria", app.nameLookup("VIC"));
    }
}
