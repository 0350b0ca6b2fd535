package com.jalriza.xmpp.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.account.AccountType;

import java.util.List;

/**
 * Lists the chat account types by name.
 */
public class AccountTypeAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<AccountType> accountTypes;

	public AccountTypeAdapter(Activity activity) {
		this.activity = activity;
		this.accountTypes = AccountManager.getInstance().getAccountTypes();
	}

	@Override
	public int getCount() {
		return accountTypes.size();
	}

	@Override
	public AccountType getItem(int position) {
		return accountTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView == null ? activity.getLayoutInflater().inflate(
				android.R.layout.simple_spinner_item, parent, false) : convertView);
		view.setText(getItem(position).getName());
		return view;
	}
}
