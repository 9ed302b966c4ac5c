package com.alrodor.identity.platform.widget.dialog;

import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker for the chip key's dates. A birthday picker ends today; a validity picker begins
 * today. The date confirmed with OK is kept as yyyy-MM-dd.
 */
public class DatePickerDialog extends android.app.DatePickerDialog {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private String selectedDate = "";

    public DatePickerDialog(Context context, boolean isBirthday) {
        super(context);
        setOnDateSetListener(new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                selectedDate = format.format(calendar.getTime());
            }
        });
        if (isBirthday) {
            getDatePicker().setMaxDate(System.currentTimeMillis());
        } else {
            getDatePicker().setMinDate(System.currentTimeMillis());
        }
    }

    /**
     * Opens the picker on a yyyy-MM-dd date; any other text leaves it on today.
     */
    public void setDetaultDate(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            // not a date: keep today
        }
    }

    /**
     * The date confirmed with OK, or "" when none was.
     */
    public String getSelectedDateString() {
        return selectedDate;
    }
}
