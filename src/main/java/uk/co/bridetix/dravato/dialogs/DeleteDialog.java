package uk.co.bridetix.dravato.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Confirmation dialog for deleting an alert. The host activity receives the result through
 * DeleteDialogListener.
 */
public class DeleteDialog extends DialogFragment {
    DeleteDialogListener mListener;
    private AlertDialog dialog;

    // Provides container activities with callbacks
    public interface DeleteDialogListener {
        void onDialogPositiveClick(DialogFragment dialog, int id);
        void onDialogNegativeClick(DialogFragment dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Verify that the host activity implements the callback interface
        try {

            // Instantiate the DeleteDialogListener so we can send events to the host
            mListener = (DeleteDialogListener) context;
        } catch (ClassCastException e) {
            // The context doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString()
                    + " must implement DeleteDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Delete Future Alert");
        builder.setMessage("Are you sure you want to delete this alert?");
        // Arguments must be set before the dialog is shown. If the "id" key is missing, getInt
        // returns 0 and the host is given 0 as the alert id.
        Bundle args = getArguments();
        // Both buttons report back to the host, but only Delete carries the id.
        builder.setPositiveButton("Delete", (dialogInterface, i) -> mListener.onDialogPositiveClick(DeleteDialog.this, args.getInt("id"))).setNegativeButton("Cancel", (dialogInterface, i) -> mListener.onDialogNegativeClick(DeleteDialog.this));

        // Create the AlertDialog object and return it
        dialog = builder.create();
        return dialog;
    }

}
