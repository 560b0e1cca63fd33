package uk.co.bridetix.dravato.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import uk.co.bridetix.dravato.R;

/** The app's own resources, compiled by aapt, are read through R. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void channelNameComesFromStringsXml() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Live tracking", app.getString(R.string.persistent_channel_name));
    }
}
