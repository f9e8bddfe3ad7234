/*
 * Shows each InvoiceBean as a searches_item row. The title is queryResult, or message when
 * queryResult is empty. The detail is built by line from nine labelled fields in a fixed order,
 * and each field is shown only when it has a value.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.InvoiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of invoice check results: the verdict, then the invoice's data as the server returned
 * it (a field the server left out is not shown).
 */
public class InvoiceResultAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<InvoiceBean> invoices;

	public InvoiceResultAdapter(Context context, List<InvoiceBean> invoices) {
		this.inflater = LayoutInflater.from(context);
		// Null becomes an empty list. The list is final and held as given, so the adapter never
		// switches to another one.
		this.invoices = invoices == null ? new ArrayList<InvoiceBean>() : invoices;
	}

	@Override
	public int getCount() {
		return invoices.size();
	}

	@Override
	public InvoiceBean getItem(int position) {
		return invoices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.searches_item, parent, false);
		}
		InvoiceBean invoice = invoices.get(position);
		// TextUtils.isEmpty treats null as empty too: a result with a null or empty queryResult
		// and a message shows the message.
		String verdict = TextUtils.isEmpty(invoice.getQueryResult()) ? invoice.getMessage() : invoice.getQueryResult();
		((TextView) convertView.findViewById(R.id.searches_item_title)).setText(verdict);
		StringBuilder detail = new StringBuilder();
		line(detail, "发票代码", invoice.getInvoiceCode());
		line(detail, "发票号码", invoice.getInvoiceNo());
		line(detail, "发票种类", invoice.getInvoiceType());
		line(detail, "销方名称", invoice.getSalesName());
		line(detail, "销方税号", invoice.getSalesCode());
		line(detail, "购方名称", invoice.getBuyerName());
		line(detail, "开票金额", invoice.getPrice());
		line(detail, "开票日期", invoice.getInvouceDate());
		line(detail, "查询时间", invoice.getCtime());
		((TextView) convertView.findViewById(R.id.searches_item_detail)).setText(detail.toString());
		return convertView;
	}

	/**
	 * Appends label：value, with a newline before it unless it is the first line; a null or empty
	 * value adds nothing. For example, code "A", then an empty number, then type "B" give two
	 * lines, A's and B's, with no blank line between them.
	 */
	private static void line(StringBuilder detail, String label, String value) {
		if (!TextUtils.isEmpty(value)) {
			if (detail.length() > 0) {
				detail.append('\n');
			}
			detail.append(label).append("：").append(value);
		}
	}
}
