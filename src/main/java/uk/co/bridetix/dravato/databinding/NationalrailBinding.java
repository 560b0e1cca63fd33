/*
 * Wraps the LinearLayout root of the nationalrail layout and holds no child views. It is built
 * either by inflating that layout or by binding an existing view.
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

public final class NationalrailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NationalrailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NationalrailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NationalrailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root pick up parent's layout parameters, while the
    // value bound stays the inflated root itself.
    View root = inflater.inflate(R.layout.nationalrail, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly;
    // the one-argument inflate passes null and false, so it never gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NationalrailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout or this cast throws ClassCastException.
    return new NationalrailBinding((LinearLayout) rootView);
  }
}
