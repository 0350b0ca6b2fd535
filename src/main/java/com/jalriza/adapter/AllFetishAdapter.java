/*
 * Checkbox grid of all fetishes in which at most four may be ticked. Ids passed in at construction
 * are ticked when their rows bind, and count starts at that number. Each accepted change is
 * reported to the context, which must be an Activity implementing AllFetishGridListner.
 */
package com.jalriza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalriza.R;
import com.jalriza.listener.AllFetishGridListner;
import com.jalriza.model.Fetish;

import java.util.ArrayList;

public class AllFetishAdapter extends ArrayAdapter<Fetish> {
	Context context;
	int layoutResourceId;
	ArrayList<Fetish> data = new ArrayList<Fetish>();
	/**
	 * The caller's own list; this adapter only reads it, and ticks made in the grid are not
	 * written back into it.
	 */
	private ArrayList<Integer> selectedFetishIds = new ArrayList<Integer>();
	private ArrayList<Fetish> listt = new ArrayList<Fetish>();
	/**
	 * Running number of ticked items, checked against the limit of four.
	 */
	int count;

	public AllFetishAdapter(Context context, int layoutResourceId, ArrayList<Fetish> data,ArrayList<Integer> myfetish) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		selectedFetishIds=myfetish;
		count=(myfetish.isEmpty()?0:myfetish.size());
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		FetishHolder holder = null;

		if (row == null) {
			// This cast requires the context to be an Activity.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new FetishHolder();
			holder.txtTitle = (CheckBox) row.findViewById(R.id.checkfetish);
			row.setTag(holder);
		} else {
			holder = (FetishHolder) row.getTag();
		}
		final Fetish item = data.get(position);
		holder.txtTitle.setText(item.getName());
		// A recycled row keeps the previous item's listener and tick until both are reset here.
		holder.txtTitle.setOnCheckedChangeListener(null);
		holder.txtTitle.setChecked(false);

		// Preselected rows are ticked while the listener is detached, so binding neither changes
		// count nor notifies the host.
		if(count!=0)
			for(Integer value:selectedFetishIds)
			{
				if(data.get(position).getFetishId() == value)
				{
					holder.txtTitle.setChecked(true);
				}
			}

		holder.txtTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// A tick that would push count past four is undone by unticking the box; the host
				// is told only about accepted ticks.
				if (isChecked) {
					count++;
					// At most four items may be selected
					if (count > 4){
						isChecked = false;
						buttonView.setChecked(isChecked);
						count--;
					}else{

						AllFetishGridListner listener = (AllFetishGridListner) context;
						listener.onItemClicked(item, buttonView.isChecked());
					}

				} else {
					// Unticking lowers count and reports the item with false.
					count--;
					AllFetishGridListner listener = (AllFetishGridListner) context;
					listener.onItemClicked(item, buttonView.isChecked());
				}
			}
		});
		return row;
	}

	/**
	 * Holds the row's checkbox so recycled rows skip the view lookup.
	 */
	static class FetishHolder {
		CheckBox txtTitle;
	}

	public ArrayList<Integer> getSelectedFetishIds()
	{
		return selectedFetishIds;
	}
}
