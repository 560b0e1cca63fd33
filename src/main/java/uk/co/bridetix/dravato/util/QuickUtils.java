package uk.co.bridetix.dravato.util;

import android.view.View;
import android.widget.TextView;

/**
 * Class for organizing regularly-used code
 */
public final class QuickUtils  {

    /**
     * Change the visibility of a view depending on a boolean
     * @param view Content to be hidden/unhidden
     * @param bool If true, view should be displayed
     *             Else, view should be set to hidden (gone)
     */
    public static void onlyShowIfTrue(boolean bool, View view){
        // Uses GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
        if(bool)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }

    /**
     * Afterwards exactly one of the two views is visible.
     */
    public static void showEitherViewBasedOnTruth(boolean truth, View showIfTrue, View showIfNotTrue){
        if(truth){
            showIfTrue.setVisibility(View.VISIBLE);
            showIfNotTrue.setVisibility(View.GONE);
        } else{
            showIfTrue.setVisibility(View.GONE);
            showIfNotTrue.setVisibility(View.VISIBLE);
        }
    }

    public static void optionalText(boolean truth, TextView view, String ifTrue, String ifFalse){
        if(truth)
            view.setText(ifTrue);
        else
            view.setText(ifFalse);
    }
}
