/*
 * Runs one scheduled alert through create, list, update and delete on the generated Api client,
 * checking after each step what getAlerts returns for the same token. The token scopes the alerts,
 * so a different token must see none.
 */
package tech.dravato.backend.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.jackson2.JacksonFactory;

import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tech.dravato.backend.api.model.ScheduledAlert;
import uk.co.bridetix.dravato.stubs.AlertsServer;

/** Scheduled alerts through Api, built as TrainApp builds it, against the alerts stand-in server. */
@RunWith(RobolectricTestRunner.class) // AndroidHttp reads android.os.Build
@Config(application = Application.class)
public class ApiAlertsTest {
    @Test
    public void alertIsCreatedListedUpdatedAndDeleted() throws Exception {
        // The root is a process-wide system property, so the finally block clears it even when an
        // assertion fails.
        System.setProperty("dravato.api.root", AlertsServer.start());
        try {
            Api api = new Api.Builder(AndroidHttp.newCompatibleTransport(), new JacksonFactory(), null)
                    .build();
            // A fresh random token for each run keeps this run's alerts apart from any others the
            // server holds.
            String token = UUID.randomUUID().toString();

            api.createAlert(token, new ScheduledAlert().setOriginCode("PAD").setDestCode("RDG")
                    .setTime("08:15").setDeviceID("device")).execute();
            List<ScheduledAlert> items = api.getAlerts(token).execute().getItems();
            assertEquals(1, items.size());
            ScheduledAlert stored = items.get(0);
            assertNotNull(stored.getId());
            assertEquals("RDG", stored.getDestCode());
            assertTrue(api.getAlerts("another-device").execute().getItems().isEmpty());

            // The listed alert is changed in place, so it keeps the id the server gave it; a count
            // of 1 afterwards shows the update replaced it rather than adding another.
            api.updateAlert(token, stored.setTime("09:40")).execute();
            items = api.getAlerts(token).execute().getItems();
            assertEquals(1, items.size());
            assertEquals("09:40", items.get(0).getTime());

            api.deleteAlert(token, stored.getId()).execute();
            assertTrue(api.getAlerts(token).execute().getItems().isEmpty());
        } finally {
            System.clearProperty("dravato.api.root");
        }
    }
}
