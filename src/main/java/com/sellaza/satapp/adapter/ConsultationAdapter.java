/*
 * Lists ConsulationBean items, each row showing the content, the submit time and a state text. The
 * state is built from sign1, reply_count and pub_status_desc. A null list shows nothing.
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
 * Rows of "my questions": the question, when it was asked, and whether it has been answered
 * (only answered questions open their replies).
 */
public class ConsultationAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<ConsulationBean> items;

	public ConsultationAdapter(Context context, List<ConsulationBean> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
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
			convertView = inflater.inflate(R.layout.item_my_consultation, parent, false);
		}
		ConsulationBean bean = items.get(position);
		((TextView) convertView.findViewById(R.id.consult_content)).setText(bean
				.getConsult_content());
		((TextView) convertView.findViewById(R.id.consult_time)).setText(bean
				.getSubmit_time());
		TextView state = (TextView) convertView.findViewById(R.id.consult_state);
		// Shown as answered only when sign1 is "1" and there is at least one reply. For example,
		// sign1 "1" with 3 replies reads 已答复(3), while sign1 "1" with 0 replies falls through to
		// the branch below.
		if ("1".equals(bean.getSign1()) && bean.getReply_count() > 0) {
			state.setText("已答复(" + bean.getReply_count() + ")");
		} else {
			// Otherwise the server's status text is used, or the unanswered label when it is null;
			// an empty status text is shown as it is.
			state.setText(bean.getPub_status_desc() == null ? "未答复" : bean
					.getPub_status_desc());
		}
		return convertView;
	}
}
