/*
 * Gives typed access to an inflated delay_repay layout: its root LinearLayout and six children,
 * including a CardView, held in final fields. Both inflate overloads inflate the layout and pass
 * the new root to bind, which can also wrap a view inflated elsewhere. bind creates an instance
 * only after finding every child id, so no field of a returned instance is null.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class DelayRepayBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to LinearLayout, so a root of another type throws
   * ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView checkedDesc;

  @NonNull
  public final FrameLayout delayReasonContainer;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout reasonHighlight;

  @NonNull
  public final CardView seeDetailsBtn;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after checking each view for null.
   */
  private DelayRepayBinding(@NonNull LinearLayout rootView, @NonNull TextView checkedDesc,
      @NonNull FrameLayout delayReasonContainer, @NonNull TextView description,
      @NonNull LinearLayout reasonHighlight, @NonNull CardView seeDetailsBtn,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkedDesc = checkedDesc;
    this.delayReasonContainer = delayReasonContainer;
    this.description = description;
    this.reasonHighlight = reasonHighlight;
    this.seeDetailsBtn = seeDetailsBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelayRepayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DelayRepayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root, not parent; parent
    // still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.delay_repay, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelayRepayBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported below.
    int id;
    // id always names the lookup in progress, so a break leaves it on the first missing child.
    missingId: {
      id = R.id.checked_desc;
      TextView checkedDesc = ViewBindings.findChildViewById(rootView, id);
      if (checkedDesc == null) {
        break missingId;
      }

      id = R.id.delayReasonContainer;
      FrameLayout delayReasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (delayReasonContainer == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.reasonHighlight;
      LinearLayout reasonHighlight = ViewBindings.findChildViewById(rootView, id);
      if (reasonHighlight == null) {
        break missingId;
      }

      id = R.id.seeDetailsBtn;
      CardView seeDetailsBtn = ViewBindings.findChildViewById(rootView, id);
      if (seeDetailsBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DelayRepayBinding((LinearLayout) rootView, checkedDesc, delayReasonContainer,
          description, reasonHighlight, seeDetailsBtn, title);
    }
    // Example: if checked_desc is found but delayReasonContainer is not, id stays
    // R.id.delayReasonContainer and the message ends with id/delayReasonContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
