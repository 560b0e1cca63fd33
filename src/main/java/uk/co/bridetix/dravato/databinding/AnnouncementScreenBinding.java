/*
 * Gives typed access to the list and toolbar of R.layout.announcement_screen. inflate creates the
 * layout and passes its root to bind. bind checks both children by ID, builds the instance only if
 * both exist, and otherwise throws with the missing view's resource name.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class AnnouncementScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView announcementList;

  @NonNull
  public final Toolbar myToolbar;

  private AnnouncementScreenBinding(@NonNull LinearLayout rootView,
      @NonNull ListView announcementList, @NonNull Toolbar myToolbar) {
    this.rootView = rootView;
    this.announcementList = announcementList;
    this.myToolbar = myToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnouncementScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnnouncementScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, the manual addView requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.announcement_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementScreenBinding bind(@NonNull View rootView) {
    int id;
    // announcement_list is searched first, so if both views are absent, the error names it rather
    // than my_toolbar.
    missingId: {
      id = R.id.announcement_list;
      ListView announcementList = ViewBindings.findChildViewById(rootView, id);
      if (announcementList == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new AnnouncementScreenBinding((LinearLayout) rootView, announcementList, myToolbar);
    }
    // A missing my_toolbar becomes "uk.co.bridetix.dravato:id/my_toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
