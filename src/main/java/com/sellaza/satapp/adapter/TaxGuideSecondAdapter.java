/*
 * Binds the items of one guide category into item_law rows for a RecyclerView. Each bind shows the
 * item's title and sets a click handler that forwards the row to an optional listener.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.HelperBean;

import java.util.List;

/**
 * 办税指南某一分类下的事项列表，点击一项回调 ItemClickListener。
 */
public class TaxGuideSecondAdapter extends RecyclerView.Adapter<TaxGuideSecondAdapter.Holder> {

	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}

	private Context context;
	private List<HelperBean> list;
	/**
	 * Optional and may be set after construction; clicks are ignored while it is null.
	 */
	private ItemClickListener listener;

	public TaxGuideSecondAdapter(Context context, List<HelperBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_law, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		holder.title.setText(list.get(position).getTitle());
		// Replaced on every bind because the holder is reused for other positions.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Taken when the click happens, so the value follows later inserts and
					// removals; it can be RecyclerView.NO_POSITION (-1) for a detached holder.
					listener.onItemClick(v, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list shows as an empty list.
		return list == null ? 0 : list.size();
	}

	/**
	 * Looks up the title view once, when the holder is created.
	 */
	static class Holder extends RecyclerView.ViewHolder {
		TextView title;

		Holder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.tv_law_title);
		}
	}
}
