/*
 * Shows each announcement string as a card. AnnouncementSemanticAnalyser classifies the raw text
 * and returns the text to display; the classification picks the heading and header colour, and the
 * display text is rendered as HTML. When the raw string holds a link, a "see more" control opens
 * the first link's URL in a viewing activity and records an analytics event.
 */
package uk.co.bridetix.dravato.listAdapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.databinding.AnnouncementCardBinding;
import uk.co.bridetix.dravato.util.AnalyticsService;
import uk.co.bridetix.dravato.util.AnnouncementSemanticAnalyser;
import uk.co.bridetix.dravato.util.QuickUtils;
import uk.co.bridetix.dravato.util.TrainApp;

public class AnnouncementAdapter extends ArrayAdapter<String> {
    /**
     * Used to start the link-viewing intent; app supplies the analytics service.
     */
    private Activity activity;
    private TrainApp app;
    /**
     * A single analyser is created in the constructor and reused for every row.
     */
    private final AnnouncementSemanticAnalyser textParser;

    public AnnouncementAdapter(Activity activity, ArrayList<String> announcements) {
        super(activity, 0, announcements);
        this.activity = activity;
        app = (TrainApp) activity.getApplication();

        // Initiate class for parsing announcements
        textParser = new AnnouncementSemanticAnalyser();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String fullAnnouncement = getItem(position);
        String formattedAnnouncement;
        String announcementType;

        // If there's no view for this item, create one from the cell layout
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.announcement_card, parent, false);
        }

        // A recycled view is rebound, and its click listener is replaced below so that it refers
        // to this row's announcement.
        AnnouncementCardBinding binding = AnnouncementCardBinding.bind(convertView);

        // Classification runs on the raw string, markup included.
        AnnouncementSemanticAnalyser.AnnouncementObject o = textParser.getSentiment(fullAnnouncement);

        int announcementInt = o.getType();
        formattedAnnouncement = o.getAnnouncement();

        // Any type other than DELAY or CANCELLATIONS is shown as general information.
        if (announcementInt == AnnouncementSemanticAnalyser.DELAY) {
            announcementType = "Delay Information";
            binding.topHighlight.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.headerDelayed));
        } else if (announcementInt == AnnouncementSemanticAnalyser.CANCELLATIONS) {
            announcementType = "Cancellation Information";
            binding.topHighlight.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.headerCancelled));
        } else {
            announcementType = "General Information";
            binding.topHighlight.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.headerOnTime));
        }

        binding.announcementType.setText(announcementType);
        binding.announcementText.setText(Html.fromHtml(formattedAnnouncement));

        // The test is case-sensitive, so only an uppercase "<A" counts as a link.
        QuickUtils.onlyShowIfTrue(fullAnnouncement.contains("<A"), binding.seeMore);

        binding.seeMore.setOnClickListener(view -> {
            if (fullAnnouncement.contains("<A")) {
                // The URL starts 9 characters after "<A href=" (its 8 characters plus the opening
                // quote) and ends at the first "\">" after it. For example, <A href="abc"> gives abc.
                // Only the first link is used.
                String url = fullAnnouncement.substring(fullAnnouncement.indexOf("<A href=") + 9, fullAnnouncement.indexOf("\">", fullAnnouncement.indexOf("<A href=")));
                // Surrounding spaces are removed before the text is parsed as a URI.
                url = url.trim();
                Uri page = Uri.parse(url);
                Intent viewWebpage = new Intent(Intent.ACTION_VIEW, page);
                activity.startActivity(viewWebpage);
                // The event is tracked only after the view intent has been started.
                app.getAnalyticsService().trackEvent(AnalyticsService.EXT_ANNOUNCEMENT);
            }
        });

        return convertView;
    }
}
