/*
 * Lists tags for picking. Tapping one puts the raw stored tag string into the result under the
 * R.string.result key, sets RESULT_OK and finishes the hosting activity, so the context has to be
 * an Activity. filter narrows mTagList by a case-insensitive substring and restores it from the
 * mSearchList snapshot. While a search is active, the first row's image is shown selected.
 */
package com.jalriza.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.jalriza.R;

import java.util.ArrayList;
import java.util.Locale;

public class PopularTagAdapter extends RecyclerView.Adapter<PopularTagAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> mTagList;
    /**
     * Snapshot that filter restores from. It starts empty, so filtering before any addAll leaves
     * the list empty.
     */
    private ArrayList<String> mSearchList;
    /**
     * Set by filter for any non-empty text, even with no matches; the bind then marks the first
     * row's image selected.
     */
    private boolean isSearch=false;

    public PopularTagAdapter(Context context,ArrayList<String> taglist)
    {
        mTagList=taglist;
        mContext=context;
        mSearchList=new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mTagList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popular_tag_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if(isSearch&&position==0)
        {
            holder.tagImage.setSelected(true);
        }
        else
        {
            holder.tagImage.setSelected(false);
        }
        holder.tagView.setText(EncodingDecodingUtils.decodeString(mTagList.get(position)));
        holder.tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // The raw stored tag is returned, not the decoded text shown in the row. position
                // is the index at bind time.
                returnIntent.putExtra(mContext.getResources().getString(R.string.result),mTagList.get(position));
                ((Activity)mContext).setResult(Activity.RESULT_OK,returnIntent);
                ((Activity)mContext).finish();
            }
        });
    }


    public void add(String object) {
        insert(object, mTagList.size());
    }

    public void insert(String object, int index) {
        mTagList.add(index, object);
        notifyItemInserted(index);
    }


    /**
     * Clears only the visible list; the snapshot still holds the tags for the next filter.
     */
    public void clear() {
        final int size = mTagList.size();
        mTagList.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void addAll(ArrayList<String> tagList) {
        final int startIndex = mTagList.size();
        mTagList.addAll(startIndex, tagList);
        notifyItemRangeInserted(startIndex, tagList.size());
        // The snapshot is filled only here, as a copy of the whole list, and filter() restores
        // from it.
        mSearchList.clear();
        mSearchList.addAll(mTagList);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tagView;
        private  ImageView tagImage;
        public ViewHolder(View view) {
            super(view);
            tagView=(TextView ) view.findViewById(R.id.tag_view);
            tagImage=(ImageView)view.findViewById(R.id.tag_image);
        }
    }
    public void getFilter(String text) {
        filter(text);

    }
    public void filter(String charText) {
        // Both sides are lowercased with the default locale, and the text is compared against the
        // stored, undecoded tag, so "An" matches a tag stored as "android".
        charText = charText.toLowerCase(Locale.getDefault());
        mTagList.clear();
        if (charText.length() == 0) {
            isSearch=false;
            mTagList.addAll(mSearchList);
        }
        else
        {
            isSearch=true;
            for (String postTag : mSearchList)
            {

                if (postTag.toLowerCase(Locale.getDefault()).contains(charText))
                {
                    mTagList.add(postTag);
                }
            }
        }
        notifyDataSetChanged();
    }
}
