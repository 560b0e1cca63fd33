/*
 * Binds the see_upcoming_services_footer layout: a FrameLayout root holding a LinearLayout frame,
 * a ProgressBar and a TextView, all required. Both inflate overloads produce the root and pass it
 * to bind. bind resolves the children in order and throws a NullPointerException with the first
 * missing id. The ids and fields mirror the previous services header binding exactly; only the
 * inflated layout resource differs.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class SeeUpcomingServicesFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout frame;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView text;

  private SeeUpcomingServicesFooterBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout frame, @NonNull ProgressBar progress, @NonNull TextView text) {
    this.rootView = rootView;
    this.frame = frame;
    this.progress = progress;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeeUpcomingServicesFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeeUpcomingServicesFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root adopt parent's layout parameters,
    // and the explicit addView keeps the inflated root as the value bound.
    View root = inflater.inflate(R.layout.see_upcoming_services_footer, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeeUpcomingServicesFooterBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    // id always holds the last id looked up. For example, if text alone is missing, frame and
    // progress are found and the block breaks with id at R.id.text.
    missingId: {
      id = R.id.frame;
      LinearLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Only reached once frame, progress and text were all found; the FrameLayout cast throws
      // ClassCastException for any other root type.
      return new SeeUpcomingServicesFooterBinding((FrameLayout) rootView, frame, progress, text);
    }
    // Turns the failing numeric id into its qualified resource name so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
