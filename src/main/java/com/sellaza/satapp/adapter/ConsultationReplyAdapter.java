/*
 * Lists the entries of one consultation thread, each with its content and time. An entry is
 * labelled as a follow-up when consult_type is "2" and as a reply otherwise. setData only swaps
 * the list; the view shows the new one after notifyDataSetChanged.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.ConsulationBean;

import java.util.List;

/**
 * The entries under a question: the tax office's replies and the user's follow-ups
 * (consult_type "2"), in the order the server gives them.
 */
public class ConsultationReplyAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Not final because setData replaces it.
	 */
	private List<ConsulationBean> items;

	public ConsultationReplyAdapter(Context context, List<ConsulationBean> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setData(List<ConsulationBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// null, including a null passed to setData, shows as an empty list.
		return items == null ? 0 : items.size();
	}

	@Override
	public ConsulationBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_consultation_reply, parent, false);
		}
		ConsulationBean bean = items.get(position);
		((TextView) convertView.findViewById(R.id.reply_kind)).setText("2".equals(bean
				.getConsult_type()) ? "追问" : "答复");
		((TextView) convertView.findViewById(R.id.reply_content)).setText(bean
				.getConsult_content());
		((TextView) convertView.findViewById(R.id.reply_time)).setText(bean.getSubmit_time());
		return convertView;
	}
}
