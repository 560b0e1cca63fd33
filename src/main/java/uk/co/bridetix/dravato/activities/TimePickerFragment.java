package uk.co.bridetix.dravato.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Dialog that picks a time and passes it to the host, which must implement TimePickerListener.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

  private TimePickerListener mListener;
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host without the interface fails here, at attach, naming the host, rather than later when
    // a time is set.
    try {
      mListener = (TimePickerListener) context;
    } catch (ClassCastException e) {
      // The activity doesn't implement the interface, throw exception
      throw new ClassCastException(context.toString() +
              " must implement TimePickerListener");
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the current time as the default values for the picker
    final Calendar c = Calendar.getInstance();
    // Starts at the current time. The 12- or 24-hour display follows the device setting, but the
    // result is always hour-of-day.
    int hour = c.get(Calendar.HOUR_OF_DAY);
    int minute = c.get(Calendar.MINUTE);

    // Create a new instance of TimePickerDialog and return it
    return new TimePickerDialog(getActivity(), this, hour, minute,
            DateFormat.is24HourFormat(getActivity()));
  }

  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    // Do something with the time chosen by the user
    mListener.onTimePicked(view, hourOfDay, minute);
  }

  public interface TimePickerListener {
    void onTimePicked(TimePicker view, int hourOfDay, int minute);
  }
}
