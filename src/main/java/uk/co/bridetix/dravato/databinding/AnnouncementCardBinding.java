/*
 * Gives typed access to the two TextViews and two LinearLayouts of R.layout.announcement_card.
 * inflate creates the layout and hands its root to bind. bind finds the four children by ID in a
 * fixed order and constructs the binding only when every one is present; the first absent ID is
 * turned into a resource name for the exception message.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class AnnouncementCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView announcementText;

  @NonNull
  public final TextView announcementType;

  @NonNull
  public final LinearLayout seeMore;

  @NonNull
  public final LinearLayout topHighlight;

  /**
   * Only bind calls this. announcementText and announcementType share a type, as do seeMore and
   * topHighlight, so a swapped pair in the call would compile but bind the wrong views.
   */
  private AnnouncementCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView announcementText, @NonNull TextView announcementType,
      @NonNull LinearLayout seeMore, @NonNull LinearLayout topHighlight) {
    this.rootView = rootView;
    this.announcementText = announcementText;
    this.announcementType = announcementType;
    this.seeMore = seeMore;
    this.topHighlight = topHighlight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnouncementCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnnouncementCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here; the addView below does that and requires a non-null parent.
    View root = inflater.inflate(R.layout.announcement_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementCardBinding bind(@NonNull View rootView) {
    int id;
    // The search order is announcement_text, announcement_type, seeMore, topHighlight. The first
    // one that returns null ends the block with id still set to it.
    missingId: {
      id = R.id.announcement_text;
      TextView announcementText = ViewBindings.findChildViewById(rootView, id);
      if (announcementText == null) {
        break missingId;
      }

      id = R.id.announcement_type;
      TextView announcementType = ViewBindings.findChildViewById(rootView, id);
      if (announcementType == null) {
        break missingId;
      }

      id = R.id.seeMore;
      LinearLayout seeMore = ViewBindings.findChildViewById(rootView, id);
      if (seeMore == null) {
        break missingId;
      }

      id = R.id.topHighlight;
      LinearLayout topHighlight = ViewBindings.findChildViewById(rootView, id);
      if (topHighlight == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new AnnouncementCardBinding((LinearLayout) rootView, announcementText,
          announcementType, seeMore, topHighlight);
    }
    // For example, a missing topHighlight is reported as "uk.co.bridetix.dravato:id/topHighlight".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
