/*
 * Holds typed references to the views of the fragment_account layout, so callers can reach each
 * child without doing their own lookups. Both inflate overloads inflate that layout and then call
 * bind, and bind can also be given a view tree inflated elsewhere. bind looks up all twenty-two
 * children by id in a fixed order. It builds an instance only when every one is found; otherwise
 * it throws, naming the first id it could not find. The root must be a ScrollView because bind
 * casts it, and the object keeps no state beyond these final view references.
 */
package uk.co.bridetix.dravato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;

import de.hdodenhof.circleimageview.CircleImageView;

import uk.co.bridetix.dravato.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every public field is
 * final and set once, in the private constructor.
 */
public final class FragmentAccountBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot. Its type is ScrollView because bind casts the
     * passed root to that type before storing it.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull

    public final LinearLayout cardtype;

    @NonNull

    public final TextView cardtypeText;

    @NonNull

    public final LinearLayout darkmode;

    @NonNull

    public final Switch darkmodetoggle;

    @NonNull

    public final LinearLayout datasaver;

    @NonNull

    public final Switch datasavertoggle;

    @NonNull

    public final TextView email;

    @NonNull

    public final LinearLayout logOut;

    /**
     * loggedin and loggedout are both required by bind. Both ids must exist in the layout, even if
     * only one of the two is meant to be visible at a time.
     */
    @NonNull

    public final LinearLayout loggedin;

    @NonNull

    public final LinearLayout loggedout;

    @NonNull

    public final LinearLayout plus;

    @NonNull

    public final TextView plusText;

    @NonNull

    public final LinearLayout privacy;

    @NonNull

    public final CircleImageView profileImage;

    @NonNull

    public final LinearLayout rateapp;

    @NonNull

    public final LinearLayout sendfeedback;

    /**
     * A SignInButton from Google Play services, found under the id sign_in_button. The favourites
     * header binding looks up the same id, but each binding searches only its own root.
     */
    @NonNull

    public final SignInButton signInButton;

    @NonNull

    public final TextView stationName;

    @NonNull

    public final LinearLayout sync;

    @NonNull

    public final LinearLayout tab;

    @NonNull

    public final Spinner tabspinner;

    @NonNull

    public final TextView version;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found. The constructor does no checks of its own and only stores the references.
     */
    private FragmentAccountBinding(
      @NonNull ScrollView rootView, 
      @NonNull LinearLayout cardtype, 
      @NonNull TextView cardtypeText, 
      @NonNull LinearLayout darkmode, 
      @NonNull Switch darkmodetoggle, 
      @NonNull LinearLayout datasaver, 
      @NonNull Switch datasavertoggle, 
      @NonNull TextView email, 
      @NonNull LinearLayout logOut, 
      @NonNull LinearLayout loggedin, 
      @NonNull LinearLayout loggedout, 
      @NonNull LinearLayout plus, 
      @NonNull TextView plusText, 
      @NonNull LinearLayout privacy, 
      @NonNull CircleImageView profileImage, 
      @NonNull LinearLayout rateapp, 
      @NonNull LinearLayout sendfeedback, 
      @NonNull SignInButton signInButton, 
      @NonNull TextView stationName, 
      @NonNull LinearLayout sync, 
      @NonNull LinearLayout tab, 
      @NonNull Spinner tabspinner, 
      @NonNull TextView version
  ) {
      this.rootView = rootView;
      this.cardtype = cardtype;
      this.cardtypeText = cardtypeText;
      this.darkmode = darkmode;
      this.darkmodetoggle = darkmodetoggle;
      this.datasaver = datasaver;
      this.datasavertoggle = datasavertoggle;
      this.email = email;
      this.logOut = logOut;
      this.loggedin = loggedin;
      this.loggedout = loggedout;
      this.plus = plus;
      this.plusText = plusText;
      this.privacy = privacy;
      this.profileImage = profileImage;
      this.rateapp = rateapp;
      this.sendfeedback = sendfeedback;
      this.signInButton = signInButton;
      this.stationName = stationName;
      this.sync = sync;
      this.tab = tab;
      this.tabspinner = tabspinner;
      this.version = version;
  }

  /**
   * Returns the ScrollView that was passed to bind, narrowing the ViewBinding return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
      return rootView;
  }

  /**
   * Passes no parent, so the root is inflated without a parent's layout params and any layout_
   * attributes on the XML root are not applied. The caller must add the view to a hierarchy
   * itself.
   */
  @NonNull

  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
  }

  /**
   * A parent here lets inflate build proper layout params for the root. The actual attaching is
   * done by hand below rather than by the inflater.
   */
  @NonNull

  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so inflate returns the layout's own root; with true it would return
      // parent instead, and bind would then search the wrong view.
      View root = inflater.inflate(R.layout.fragment_account, parent, false);
      // When attachToParent is true, parent must be non-null, or addView throws a
      // NullPointerException.
      if (attachToParent) {
          parent.addView(root);
      }
      // Binding runs after the attach, so if a required child is missing, the exception is thrown
      // with the root already added to parent.
      return bind(root);
  }

  @NonNull

  public static FragmentAccountBinding bind(@NonNull View rootView) {
      // Leaves the block with the id of the first missing child view.
      int id;
      // The success path returns from inside this block. The code after the block therefore runs
      // only when a break fired, and id then holds the failing id.
      missingId: {
          id = R.id.cardtype;
          // findChildViewById looks through the descendants of rootView and yields null when none
          // has this id. If the view found under this id is of a different type, the assignment
          // throws ClassCastException instead of reaching the null check.
          LinearLayout cardtype = ViewBindings.findChildViewById(rootView, id);
          if (cardtype == null) {
              break missingId;
          }

          // Layout ids in snake_case become camelCase fields: for example, cardtype_text is stored
          // as cardtypeText, and log_out below as logOut.
          id = R.id.cardtype_text;
          TextView cardtypeText = ViewBindings.findChildViewById(rootView, id);
          if (cardtypeText == null) {
              break missingId;
          }

          id = R.id.darkmode;
          LinearLayout darkmode = ViewBindings.findChildViewById(rootView, id);
          if (darkmode == null) {
              break missingId;
          }

          id = R.id.darkmodetoggle;
          Switch darkmodetoggle = ViewBindings.findChildViewById(rootView, id);
          if (darkmodetoggle == null) {
              break missingId;
          }

          id = R.id.datasaver;
          LinearLayout datasaver = ViewBindings.findChildViewById(rootView, id);
          if (datasaver == null) {
              break missingId;
          }

          id = R.id.datasavertoggle;
          Switch datasavertoggle = ViewBindings.findChildViewById(rootView, id);
          if (datasavertoggle == null) {
              break missingId;
          }

          id = R.id.email;
          TextView email = ViewBindings.findChildViewById(rootView, id);
          if (email == null) {
              break missingId;
          }

          id = R.id.log_out;
          LinearLayout logOut = ViewBindings.findChildViewById(rootView, id);
          if (logOut == null) {
              break missingId;
          }

          id = R.id.loggedin;
          LinearLayout loggedin = ViewBindings.findChildViewById(rootView, id);
          if (loggedin == null) {
              break missingId;
          }

          id = R.id.loggedout;
          LinearLayout loggedout = ViewBindings.findChildViewById(rootView, id);
          if (loggedout == null) {
              break missingId;
          }

          id = R.id.plus;
          LinearLayout plus = ViewBindings.findChildViewById(rootView, id);
          if (plus == null) {
              break missingId;
          }

          id = R.id.plus_text;
          TextView plusText = ViewBindings.findChildViewById(rootView, id);
          if (plusText == null) {
              break missingId;
          }

          id = R.id.privacy;
          LinearLayout privacy = ViewBindings.findChildViewById(rootView, id);
          if (privacy == null) {
              break missingId;
          }

          id = R.id.profile_image;
          CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
          if (profileImage == null) {
              break missingId;
          }

          id = R.id.rateapp;
          LinearLayout rateapp = ViewBindings.findChildViewById(rootView, id);
          if (rateapp == null) {
              break missingId;
          }

          id = R.id.sendfeedback;
          LinearLayout sendfeedback = ViewBindings.findChildViewById(rootView, id);
          if (sendfeedback == null) {
              break missingId;
          }

          id = R.id.sign_in_button;
          SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
          if (signInButton == null) {
              break missingId;
          }

          id = R.id.station_name;
          TextView stationName = ViewBindings.findChildViewById(rootView, id);
          if (stationName == null) {
              break missingId;
          }

          id = R.id.sync;
          LinearLayout sync = ViewBindings.findChildViewById(rootView, id);
          if (sync == null) {
              break missingId;
          }

          id = R.id.tab;
          LinearLayout tab = ViewBindings.findChildViewById(rootView, id);
          if (tab == null) {
              break missingId;
          }

          id = R.id.tabspinner;
          Spinner tabspinner = ViewBindings.findChildViewById(rootView, id);
          if (tabspinner == null) {
              break missingId;
          }

          id = R.id.version;
          TextView version = ViewBindings.findChildViewById(rootView, id);
          if (version == null) {
              break missingId;
          }

          // The cast throws ClassCastException if the root passed to bind is not a ScrollView,
          // even when every child id was found beneath it.
          return new FragmentAccountBinding((ScrollView) rootView, cardtype, cardtypeText,
              darkmode, darkmodetoggle, datasaver, datasavertoggle, email, logOut, loggedin,
              loggedout, plus, plusText, privacy, profileImage, rateapp, sendfeedback,
              signInButton, stationName, sync, tab, tabspinner, version);
      }
      // getResourceName turns the numeric id into a full name of the form package:id/entry. For
      // example, when version is absent, the message ends with :id/version.
      String missingId = rootView.getResources().getResourceName(id);
      // An unchecked NullPointerException, so callers are not forced to catch anything when the
      // view tree does not match the fields above.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
