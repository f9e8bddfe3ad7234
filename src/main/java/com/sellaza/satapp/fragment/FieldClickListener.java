/*
 * One class serves two kinds of view, chosen by kind at construction. Kind 1 tells its two buttons
 * apart by checking identity against clearCodeImage. The date picker limits come from static year
 * bounds on InputValidateFragment, and the chosen date is stored on the fragment as well as shown.
 */
package com.sellaza.satapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Kind 1: the code row's buttons (clear_code empties the code, help_image tells where the code
 * and number are printed). Kind 2: the invoice date row opens a date picker between minYear and
 * maxYear; the picked date is sent as yyyy-MM-dd.
 */
class FieldClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
	private final InputValidateFragment fragment;
	private final int kind;

	FieldClickListener(InputValidateFragment fragment, int kind) {
		this.fragment = fragment;
		this.kind = kind;
	}

	@Override
	public void onClick(View v) {
		if (kind == 2) {
			// The picker opens on today's date.
			Calendar today = Calendar.getInstance();
			DatePickerDialog dialog = new DatePickerDialog(fragment.getActivity(), this,
					today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
			Calendar bound = Calendar.getInstance();
			// bound is reused: it is set first to 1 January of minYear for the lower limit, then
			// to 31 December of maxYear for the upper limit; the time of day stays as now.
			bound.set(InputValidateFragment.minYear, Calendar.JANUARY, 1);
			dialog.getDatePicker().setMinDate(bound.getTimeInMillis());
			bound.set(InputValidateFragment.maxYear, Calendar.DECEMBER, 31);
			dialog.getDatePicker().setMaxDate(bound.getTimeInMillis());
			dialog.show();
		} else if (v == fragment.clearCodeImage) {
			fragment.invoiceCodeEdit.setText("");
		} else {
			new AlertDialog.Builder(fragment.getActivity()).setTitle("帮助")
					.setMessage("发票代码为发票左上方的10位或12位数字，发票号码为发票右上方的8位数字。")
					.setPositiveButton("知道了", null).show();
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months count from 0, so (y, 0, 5) becomes y-01-05; Locale.CHINA keeps the
		// digits ASCII.
		fragment.invoiceDate = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
		fragment.dateEdit.setText(fragment.invoiceDate);
	}
}
