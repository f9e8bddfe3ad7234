/*
 * Binds SortListItem rows to the shared letter-grouped adapter, using each item's sort letter for
 * headers and its name as row text.
 */
package com.sellaza.satapp.sortlist;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.List;

/**
 * The tax office picker's rows, grouped by first letter. The office picked last time is shown
 * in bold.
 */
public class TaxOfficeAdapter extends SortListAdapter<SortListItem> {

	/** The office saved under "tax_bureau". */
	public SortListItem savedOffice;

	public TaxOfficeAdapter(Context context, List<SortListItem> list) {
		super(context, list);
	}

	@Override
	String letterOf(SortListItem item) {
		return item.getSortLetters();
	}

	@Override
	String nameOf(SortListItem item) {
		return item.getName();
	}

	@Override
	void bindRow(SortListItem item, TextView nameView) {
		// Both bold and normal are set explicitly because recycled row views keep their typeface;
		// a null name is never bold.
		boolean current = item.getName() != null
				&& item.getName().equals(item.getCurrentProvince());
		nameView.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
	}
}
