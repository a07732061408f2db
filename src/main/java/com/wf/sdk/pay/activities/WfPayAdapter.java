/*
 * Feeds a ListView with one row per PayItem, showing its icon and name and a radio button that is
 * checked only on the row whose position equals selectPosition. Rows are inflated once and reused
 * through a ViewHolder kept in the view tag. changeSelectPosition stores the new selection and
 * makes the list redraw, so the checked radio follows taps.
 */
package com.wf.sdk.pay.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wf.sdk.pay.paybean.PayItem;
import com.wf.sdk.pay.wfutils.WfResourceUtils;

import java.util.List;

public class WfPayAdapter extends BaseAdapter {
	private Context context ;
	private List<PayItem> payItems ;
	/**
	 * Starts at 0, so the first row shows as checked before any tap.
	 */
	private int selectPosition =0;

	public WfPayAdapter(Context context , List<PayItem> payItems) {
		this.context = context ;
		this.payItems = payItems ;
	}
	
	@Override
	public int getCount() {
		return payItems.size();
	}

	@Override
	public Object getItem(int position) {
		return payItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PayItem payItem = payItems.get(position);

		ViewHolder viewHolder;

		// A null convertView means no recycled row, so the layout is inflated and its child
		// lookups are cached once in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(WfResourceUtils.getLayoutId(context,"sdk_pay_game_pay_listitem"), parent, false);
			viewHolder = new ViewHolder();

			viewHolder.imgPayItemIcon = (ImageView) convertView.findViewById(WfResourceUtils.getId(context,"imgPayItemIcon"));
			viewHolder.tvPayItemIconName = (TextView) convertView.findViewById(WfResourceUtils.getId(context,"tvPayItemIconName"));
			viewHolder.rbPaySelect = (RadioButton) convertView.findViewById(WfResourceUtils.getId(context,"rbPaySelect"));
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.imgPayItemIcon.setImageResource(payItem.iconType.iconResId);
		viewHolder.tvPayItemIconName.setText(payItem.iconType.iconName);
		
		// Both branches are needed because a recycled row keeps the checked state of whatever row
		// it showed before.
		if (selectPosition == position) {
			viewHolder.rbPaySelect.setChecked(true);
		} else {
			viewHolder.rbPaySelect.setChecked(false);
		}
	
		return convertView;
	}
	
	public void changeSelectPosition(int position){
		this.selectPosition = position;
		// notifyDataSetChanged re-runs getView for the visible rows, which moves the check mark.
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView imgPayItemIcon;
		TextView tvPayItemIconName;
		RadioButton rbPaySelect;
	}

}
