/*
 * Shows a date picker dialog that starts on today and reports the chosen date to the host
 * activity. onAttach takes the host as a DatePickerListener, and onDateSet passes the date on to
 * it.
 */
package uk.co.bridetix.dravato.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Months arrive zero-based, as DatePicker and Calendar.MONTH give them, so January is 0.
     */
    public interface DatePickerListener{
        public void onDatePicked(DialogFragment dialog, int year, int month, int dayOfMonth);
    }

    private DatePickerListener mListener;

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The host must implement DatePickerListener; otherwise attaching fails with a
        // ClassCastException that names the host.
        try {
            mListener = (DatePickerListener) context;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString()
                    + " must implement DatePickerListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);

        DatePicker datePicker = dialog.getDatePicker();
        // Setting the minimum one second before now keeps today selectable and blocks earlier
        // days.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Passes this fragment so the listener can tell which dialog answered.
        mListener.onDatePicked(DatePickerFragment.this, year, month, day);
    }
}
