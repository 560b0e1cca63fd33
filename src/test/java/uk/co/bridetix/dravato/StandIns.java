package uk.co.bridetix.dravato;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import uk.co.bridetix.dravato.stubs.AlertsServer;
import uk.co.bridetix.dravato.stubs.LdbwsServer;

/** The phone's part in tests and the start example: the stand-in servers, waiting, reading the screen. */
public final class StandIns {

    private StandIns() {
    }

    /** Starts both stand-in servers and points the app at them; call before the app starts (@BeforeClass). */
    public static void start() throws IOException {
        System.setProperty("dravato.ldbws.url", LdbwsServer.start());
        System.setProperty("dravato.api.root", AlertsServer.start());
    }

    /** Runs the main looper until the condition holds (answers come from network threads); fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of every shown TextView (buttons too) under the view, one per line. */
    public static String visibleText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
