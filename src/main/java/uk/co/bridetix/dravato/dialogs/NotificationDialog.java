/*
 * Builds an alert dialog with four checkboxes (Delay, Arrival, Departure, Platform) for choosing
 * which changes an alert should report, either when setting one up or when modifying one. onAttach
 * stores the host activity as the listener. onCreateDialog reads the "Type" and "Checked"
 * arguments, inflates and pre-ticks the checkboxes, and wires the buttons. onStart then attaches
 * change listeners to the boxes and runs checkForOptions, which relies on the dialog and binding
 * created in onCreateDialog. The positive button reports the ticked labels and whether this is a
 * modification; Delete, present only in modify mode, goes to the host's negative callback, while
 * Cancel just closes.
 */
package uk.co.bridetix.dravato.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import uk.co.bridetix.dravato.R;
import uk.co.bridetix.dravato.databinding.DialogNotificationsBinding;

public class NotificationDialog extends DialogFragment {
    /**
     * Host activity, cast in onAttach; every button callback goes through it, so it must be set
     * before any click.
     */
    NotificationDialogListener mListener;
    /**
     * Created empty in each onCreateDialog and filled only when the positive button is pressed,
     * then handed to the host.
     */
    private ArrayList<String> mSelectedItems;
    /**
     * Kept so checkForOptions can reach the positive button after the dialog is shown.
     */
    private AlertDialog dialog;
    /**
     * Shared by onCreateDialog, onStart and checkForOptions; it is null until onCreateDialog has
     * run.
     */
    private DialogNotificationsBinding binding;

    // Provides container activities with callbacks
    public interface NotificationDialogListener {
        /**
         * items holds the ticked labels in the fixed order Delay, Arrival, Departure, Platform;
         * modify is true only when the dialog was opened with Type "Modify".
         */
        void onDialogPositiveClick(DialogFragment dialog, ArrayList<String> items, boolean modify);
        /**
         * In this dialog it is called by the Delete button, not by Cancel.
         */
        void onDialogNegativeClick(DialogFragment dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Verify that the host activity implements the callback interface
        try {

            // Instantiate the NotificationDialogListener so we can send events to the host
            mListener = (NotificationDialogListener) context;
        } catch (ClassCastException e) {
            // The context doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString()
                    + " must implement NotificationDialogListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached here, not in onCreateDialog, because super.onStart() has shown
        // the dialog and checkForOptions needs its positive button. The initial checked state is
        // checked once here; the listeners check later changes.
        binding.optionDelay.setOnCheckedChangeListener((buttonView, isChecked) -> checkForOptions());
        binding.optionArrival.setOnCheckedChangeListener((buttonView, isChecked) -> checkForOptions());
        binding.optionDeparture.setOnCheckedChangeListener((buttonView, isChecked) -> checkForOptions());
        binding.optionPlatform.setOnCheckedChangeListener((buttonView, isChecked) -> checkForOptions());
        checkForOptions();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        Bundle args = getArguments();
        // "Type" must be present, since it is compared with equals below; "Checked" may be absent,
        // in which case every box keeps its layout default.
        String type = args.getString("Type");
        ArrayList<String> checked = args.getStringArrayList("Checked");
        String title;
        String positiveButtonTxt;
        // Any Type other than "Modify" is treated as setting up a new alert.
        if (type.equals("Modify")) {
            title = "Modify alert";
            positiveButtonTxt = "Modify";
        } else {
            title = "Set up alert";
            positiveButtonTxt = "Confirm";
        }

        mSelectedItems = new ArrayList<>();

        // set the title
        builder.setTitle(title);
        binding = DialogNotificationsBinding.inflate(getActivity().getLayoutInflater());

        // Each box is ticked when its label is in the list; for example ["Delay", "Platform"]
        // ticks those two and unticks the other two, and unknown labels are ignored.
        if (checked != null) {
            binding.optionDelay.setChecked(checked.contains("Delay"));
            binding.optionArrival.setChecked(checked.contains("Arrival"));
            binding.optionDeparture.setChecked(checked.contains("Departure"));
            binding.optionPlatform.setChecked(checked.contains("Platform"));
        }
        // The boxes are read at click time, so changes made after opening are what the host
        // receives.
        builder.setView(binding.getRoot()).setPositiveButton(positiveButtonTxt, (dialogInterface, i) -> {
                    if (binding.optionDelay.isChecked()) {
                        mSelectedItems.add("Delay");
                    }
                    if (binding.optionArrival.isChecked()) {
                        mSelectedItems.add("Arrival");
                    }
                    if (binding.optionDeparture.isChecked()) {
                        mSelectedItems.add("Departure");
                    }
                    if (binding.optionPlatform.isChecked()) {
                        mSelectedItems.add("Platform");
                    }
                    mListener.onDialogPositiveClick(NotificationDialog.this, mSelectedItems, (type.equals("Modify")));
                });
        // Cancel sends nothing to the host; the dialog just closes.
        builder.setNegativeButton("Cancel", (dialogInterface, i) -> {

                });
        // Delete only exists when modifying an existing alert, and it reports through
        // onDialogNegativeClick.
        if (type.equals("Modify")) {
            builder.setNeutralButton("Delete", (dialogInterface, i) -> mListener.onDialogNegativeClick(NotificationDialog.this));
        }

        dialog = builder.create();
        return dialog;
    }

    // Disable the positive button while no option is selected
    private void checkForOptions() {
        // Only whether the count is zero matters, not its exact value.
        int selected = 0;
        if (binding.optionDelay.isChecked()) {
            selected++;
        }
        if (binding.optionArrival.isChecked()) {
            selected++;
        }
        if (binding.optionDeparture.isChecked()) {
            selected++;
        }
        if (binding.optionPlatform.isChecked()) {
            selected++;
        }

        // For example, unticking the last ticked box gives 0 and disables the button; ticking any
        // box enables it again.
        if (selected == 0) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }

}
