/*
 * Binds leader rows for a RecyclerView. Each bind fills the cached views of a Holder from the list
 * entry and loads the photo through the shared ImageLoader from a URL built from serverUrl and the
 * picture path. Each bind also sets a click handler that forwards the row to the optional
 * listener.
 */
package com.sellaza.satapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellaza.satapp.R;
import com.sellaza.satapp.bean.LeaderBean;
import com.sellaza.satapp.net.ApiUrls;

import java.util.List;

/**
 * 领导专栏：照片、姓名和职务，点击一位领导回调 OnItemClickListener。
 */
public class LeaderAdapter extends RecyclerView.Adapter<LeaderAdapter.Holder> {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private Context context;
	private List<LeaderBean> list;
	/**
	 * Base passed to ApiUrls.buildUrl together with each leader's picture path.
	 */
	private String serverUrl;
	/**
	 * Optional and may be set after construction; clicks are ignored while it is null.
	 */
	private OnItemClickListener listener;

	public LeaderAdapter(Context context, List<LeaderBean> list, String serverUrl) {
		this.context = context;
		this.list = list;
		this.serverUrl = serverUrl;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_leader, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		LeaderBean leader = list.get(position);
		holder.name.setText(leader.getLeader_name());
		holder.title.setText(leader.getLeader_title());
		ImageLoader.getInstance().displayImage(ApiUrls.buildUrl(serverUrl, leader.getLeader_pic()), holder.pic);
		// The handler is replaced on every bind because the item view is recycled across
		// positions.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is read when the click happens, not when the row is bound, so
					// it matches the row's current place after inserts or removals. It can be
					// RecyclerView.NO_POSITION (-1) if the holder has just been detached, and the
					// listener gets that value as is.
					listener.onItemClick(v, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list shows as an empty list instead of failing.
		return list == null ? 0 : list.size();
	}

	/**
	 * Looks up the three child views once at creation, so binds only set their contents.
	 */
	static class Holder extends RecyclerView.ViewHolder {
		ImageView pic;
		TextView name;
		TextView title;

		Holder(View view) {
			super(view);
			pic = (ImageView) view.findViewById(R.id.leader_pic);
			name = (TextView) view.findViewById(R.id.leader_name);
			title = (TextView) view.findViewById(R.id.leader_title);
		}
	}
}
