/*
 * Gives typed access to the activity_delay_repay layout: a LinearLayout root with five text views,
 * a CardView and a toolbar, each kept in a final field. inflate creates the layout without
 * attaching and passes its root to bind. bind looks up the seven views in a fixed order and either
 * builds the binding or throws a NullPointerException naming the first view it could not find.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class ActivityDelayRepayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView compensation;

  @NonNull
  public final TextView compensationReturn;

  @NonNull
  public final TextView compensationSingle;

  @NonNull
  public final TextView info1;

  @NonNull
  public final CardView makeclaim;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final TextView operator;

  /**
   * The constructor is private, so an instance can only come from inflate or bind, which check
   * every view first.
   */
  private ActivityDelayRepayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView compensation, @NonNull TextView compensationReturn,
      @NonNull TextView compensationSingle, @NonNull TextView info1, @NonNull CardView makeclaim,
      @NonNull Toolbar myToolbar, @NonNull TextView operator) {
    this.rootView = rootView;
    this.compensation = compensation;
    this.compensationReturn = compensationReturn;
    this.compensationSingle = compensationSingle;
    this.info1 = info1;
    this.makeclaim = makeclaim;
    this.myToolbar = myToolbar;
    this.operator = operator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDelayRepayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDelayRepayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout root rather than the parent;
    // attaching, when asked for, follows by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_delay_repay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDelayRepayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id records the view currently sought, so a break leaves it on the first missing one. For
    // example, if makeclaim is missing, the four text views before it are found, id stays at
    // R.id.makeclaim, and my_toolbar and operator are never searched.
    missingId: {
      id = R.id.compensation;
      TextView compensation = ViewBindings.findChildViewById(rootView, id);
      if (compensation == null) {
        break missingId;
      }

      id = R.id.compensationReturn;
      TextView compensationReturn = ViewBindings.findChildViewById(rootView, id);
      if (compensationReturn == null) {
        break missingId;
      }

      id = R.id.compensationSingle;
      TextView compensationSingle = ViewBindings.findChildViewById(rootView, id);
      if (compensationSingle == null) {
        break missingId;
      }

      id = R.id.info1;
      TextView info1 = ViewBindings.findChildViewById(rootView, id);
      if (info1 == null) {
        break missingId;
      }

      id = R.id.makeclaim;
      CardView makeclaim = ViewBindings.findChildViewById(rootView, id);
      if (makeclaim == null) {
        break missingId;
      }

      id = R.id.my_toolbar;
      Toolbar myToolbar = ViewBindings.findChildViewById(rootView, id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.operator;
      TextView operator = ViewBindings.findChildViewById(rootView, id);
      if (operator == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, only after all seven views are found.
      return new ActivityDelayRepayBinding((LinearLayout) rootView, compensation, compensationReturn,
          compensationSingle, info1, makeclaim, myToolbar, operator);
    }
    // The message is built from the full resource name of id, such as one ending in id/makeclaim.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
