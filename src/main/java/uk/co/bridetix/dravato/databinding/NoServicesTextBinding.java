/*
 * Binds the no_services_text layout, a FrameLayout root holding a TextView and a ProgressBar that
 * must both be present. Both inflate overloads produce the root and pass it to bind. bind resolves
 * the two children in order and throws if either is absent, so an instance always has both fields
 * set.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class NoServicesTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noServicesText;

  @NonNull
  public final ProgressBar progressBar;

  private NoServicesTextBinding(@NonNull FrameLayout rootView, @NonNull TextView noServicesText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.noServicesText = noServicesText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoServicesTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoServicesTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout parameters; the
    // manual addView keeps the inflated root as what bind receives.
    View root = inflater.inflate(R.layout.no_services_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoServicesTextBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    // The text lookup runs before the progress bar lookup. If both are missing, only
    // noServices_text is named, because the first null breaks out before the second lookup.
    missingId: {
      id = R.id.noServices_text;
      TextView noServicesText = ViewBindings.findChildViewById(rootView, id);
      if (noServicesText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only after both children are found, so a root with missing
      // children reports the missing id rather than a ClassCastException.
      return new NoServicesTextBinding((FrameLayout) rootView, noServicesText, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
