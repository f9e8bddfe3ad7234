/*
 * RecyclerView adapter over InternalMechanismBean. onCreateViewHolder inflates the item_law row,
 * and Holder finds its two TextViews once per row. onBindViewHolder then fills them with the
 * unit's name and duty on every bind. A null list gives a count of 0.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.InternalMechanismBean;

import java.util.List;

/**
 * 内设机构：机构名称和职责。
 */
public class InternalMechanismAdapter extends RecyclerView.Adapter<InternalMechanismAdapter.Holder> {

	private Context context;
	private List<InternalMechanismBean> list;

	public InternalMechanismAdapter(Context context, List<InternalMechanismBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_law, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		InternalMechanismBean unit = list.get(position);
		holder.name.setText(unit.getUnit_name());
		holder.duty.setText(unit.getUnit_duty());
	}

	@Override
	public int getItemCount() {
		// null counts as no items, so the view can be attached before the list is loaded.
		return list == null ? 0 : list.size();
	}

	/**
	 * The law row's title and date views are reused for the name and the duty, so the row looks
	 * like a law list item.
	 */
	static class Holder extends RecyclerView.ViewHolder {
		TextView name;
		TextView duty;

		Holder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.tv_law_title);
			duty = (TextView) view.findViewById(R.id.tv_law_date);
		}
	}
}
