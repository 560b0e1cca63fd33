/*
 * Gives typed access to an inflated detail_overview layout: a root LinearLayout and three children
 * in final fields. The inflate overloads inflate the layout and hand the root to bind. bind checks
 * each child id in order and builds an instance only when all three are found, so every field is
 * non-null.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class DetailOverviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout delayReasonContainer;

  @NonNull
  public final LinearLayout reasonHighlight;

  @NonNull
  public final TextView reasonText;

  private DetailOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout delayReasonContainer, @NonNull LinearLayout reasonHighlight,
      @NonNull TextView reasonText) {
    this.rootView = rootView;
    this.delayReasonContainer = delayReasonContainer;
    this.reasonHighlight = reasonHighlight;
    this.reasonText = reasonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived LayoutParams and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that inflate returns the new root; with true it would return
    // parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.detail_overview, parent, false);
    // parent must be non-null here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailOverviewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported below.
    int id;
    // A break jumps past the return with id set to the child that was missing.
    missingId: {
      id = R.id.delayReasonContainer;
      FrameLayout delayReasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (delayReasonContainer == null) {
        break missingId;
      }

      id = R.id.reasonHighlight;
      LinearLayout reasonHighlight = ViewBindings.findChildViewById(rootView, id);
      if (reasonHighlight == null) {
        break missingId;
      }

      id = R.id.reasonText;
      TextView reasonText = ViewBindings.findChildViewById(rootView, id);
      if (reasonText == null) {
        break missingId;
      }

      return new DetailOverviewBinding((LinearLayout) rootView, delayReasonContainer,
          reasonHighlight, reasonText);
    }
    // Example: delayReasonContainer and reasonHighlight are found but reasonText is missing, so
    // the message names id/reasonText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
