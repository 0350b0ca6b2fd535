/*
 * Binds Notification titles to rows and supports a text filter. mList is the list the caller
 * passed in, and it is what the RecyclerView shows. mSearchList is a separate copy that addAll
 * refreshes and getFilter reads, so filtering never loses rows. clear empties only the shown list,
 * and clearSearchList empties only the copy.
 */
package com.jalriza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalriza.R;
import com.jalriza.model.Notification;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows notification titles. mList is the list on screen; mSearchList is the snapshot that
 * filter() searches and restores from.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<Notification> mList;
    private final ArrayList<Notification> mSearchList;

    public NotificationAdapter(Context context, ArrayList<Notification> list) {
        this.mContext = context;
        // Kept as the caller's own list, not copied, so clear and getFilter also change the
        // caller's list.
        this.mList = list;
        this.mSearchList = new ArrayList<>(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.notification_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(mList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void clear() {
        int size = mList.size();
        mList.clear();
        // size is read before the clear, because afterwards it would be 0 and no removal would be
        // reported.
        notifyItemRangeRemoved(0, size);
    }

    public void clearSearchList() {
        mSearchList.clear();
    }

    /**
     * New rows go after the current ones; the search snapshot then becomes the whole list.
     */
    public void addAll(ArrayList<Notification> list) {
        int startIndex = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(startIndex, list.size());
        mSearchList.clear();
        // The copy is replaced by the whole shown list, old rows and new: 5 shown plus 3 added
        // gives 8 in both lists.
        mSearchList.addAll(mList);
    }

    /**
     * Keeps the rows whose title contains the text, ignoring case; an empty text brings back the
     * whole snapshot.
     */
    public void getFilter(String text) {
        String charText = text.toLowerCase(Locale.getDefault());
        mList.clear();
        for (Notification notification : mSearchList) {
            String title = notification.getTitle();
            // An empty text keeps every row, including those with a null title; otherwise a null
            // title never matches. For example, "Like" keeps "New like" and drops "Comment".
            if (charText.length() == 0
                    || (title != null && title.toLowerCase(Locale.getDefault()).contains(charText))) {
                mList.add(notification);
            }
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.notification_title);
        }
    }
}
