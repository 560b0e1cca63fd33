/*
 * Gives typed access to an inflated favourites_list_item layout: a root FrameLayout with three
 * ImageViews and four TextViews held in final fields. Both inflate overloads inflate the layout
 * and pass its root to bind, and bind can also wrap a view inflated elsewhere. bind checks the
 * seven child ids in order and constructs an instance only once all are found, so no field of a
 * returned instance is null. Nothing here sets text, images or listeners on the views.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.bridetix.dravato.R;

public final class FavouritesListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to FrameLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView deleteFavourite;

  @NonNull
  public final TextView destCode;

  @NonNull
  public final TextView destName;

  @NonNull
  public final ImageView imageTo;

  @NonNull
  public final TextView originCode;

  @NonNull
  public final TextView originName;

  @NonNull
  public final ImageView searchSwap;

  /**
   * Private, so every instance comes from bind after its null checks.
   */
  private FavouritesListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView deleteFavourite, @NonNull TextView destCode, @NonNull TextView destName,
      @NonNull ImageView imageTo, @NonNull TextView originCode, @NonNull TextView originName,
      @NonNull ImageView searchSwap) {
    this.rootView = rootView;
    this.deleteFavourite = deleteFavourite;
    this.destCode = destCode;
    this.destName = destName;
    this.imageTo = imageTo;
    this.originCode = originCode;
    this.originName = originName;
    this.searchSwap = searchSwap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavouritesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the result is the new root rather than parent; parent still
    // supplies LayoutParams when given.
    View root = inflater.inflate(R.layout.favourites_list_item, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouritesListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported below.
    int id;
    // Each break exits with id holding the lookup that failed; the return inside is the only other
    // way out.
    missingId: {
      id = R.id.deleteFavourite;
      ImageView deleteFavourite = ViewBindings.findChildViewById(rootView, id);
      if (deleteFavourite == null) {
        break missingId;
      }

      id = R.id.destCode;
      TextView destCode = ViewBindings.findChildViewById(rootView, id);
      if (destCode == null) {
        break missingId;
      }

      id = R.id.destName;
      TextView destName = ViewBindings.findChildViewById(rootView, id);
      if (destName == null) {
        break missingId;
      }

      id = R.id.image_to;
      ImageView imageTo = ViewBindings.findChildViewById(rootView, id);
      if (imageTo == null) {
        break missingId;
      }

      id = R.id.originCode;
      TextView originCode = ViewBindings.findChildViewById(rootView, id);
      if (originCode == null) {
        break missingId;
      }

      id = R.id.originName;
      TextView originName = ViewBindings.findChildViewById(rootView, id);
      if (originName == null) {
        break missingId;
      }

      id = R.id.searchSwap;
      ImageView searchSwap = ViewBindings.findChildViewById(rootView, id);
      if (searchSwap == null) {
        break missingId;
      }

      return new FavouritesListItemBinding((FrameLayout) rootView, deleteFavourite, destCode,
          destName, imageTo, originCode, originName, searchSwap);
    }
    // Example: if every lookup up to image_to succeeds but originCode is missing, id stays
    // R.id.originCode and the message names id/originCode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
