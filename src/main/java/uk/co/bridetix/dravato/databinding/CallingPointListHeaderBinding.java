/*
 * Binds R.layout.calling_point_list_header, whose root view is itself the only bound view. bind
 * does no child lookups: it checks for null and casts the root, so rootView and buttonPrevStations
 * refer to the same LinearLayout.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uk.co.bridetix.dravato.R;

public final class CallingPointListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonPrevStations;

  private CallingPointListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonPrevStations) {
    this.rootView = rootView;
    this.buttonPrevStations = buttonPrevStations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallingPointListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallingPointListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a true attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.calling_point_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallingPointListHeaderBinding bind(@NonNull View rootView) {
    // Without any child lookup, nothing else would dereference rootView. A null cast succeeds, so
    // this check is what keeps both fields non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is bound as the button itself. A ClassCastException follows if it is not a
    // LinearLayout.
    LinearLayout buttonPrevStations = (LinearLayout) rootView;

    return new CallingPointListHeaderBinding((LinearLayout) rootView, buttonPrevStations);
  }
}
