package uk.co.bridetix.dravato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.bridetix.dravato.activities.MainActivity;
import uk.co.bridetix.dravato.activities.ResultPage;
import uk.co.bridetix.dravato.util.TrainApp;

/**
 * The start: runs the app in Robolectric (the phone) against the stand-in servers, as README says:
 * MainActivity opens on its default tab, a station is picked and its departure board loads. Each
 * screen's text is printed and a screenshot saved under target/. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TrainApp.class, qualifiers = "w360dp-h640dp")
public class StartApp {

    @BeforeClass
    public static void standIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void run() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.waitFor(() -> true);
        show(main, "target/start-search.png");

        // The origin field opens the station picker; its answer is the station the user taps.
        main.findViewById(R.id.originStation).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", "London Victoria"));
        main.findViewById(R.id.getDepartures).performClick();

        ResultPage board = Robolectric.buildActivity(ResultPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = board.findViewById(R.id.departure_board);
        StandIns.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() > 0);
        show(board, "target/start-board.png");
    }

    private static void show(Activity activity, String png) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("==== " + activity.getClass().getSimpleName() + " (" + png + ")\n"
                + StandIns.visibleText(root) + "====");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
