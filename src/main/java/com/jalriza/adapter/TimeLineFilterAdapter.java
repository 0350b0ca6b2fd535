/*
 * An array adapter over posts whose filter keeps posts whose decoded caption starts with the
 * query, ignoring case. savedList is a full copy taken at construction, while populateList is the
 * same list object given to the superclass constructor. add, remove and clear change both lists
 * without notifying. Filtering always reads savedList, and publishResults replaces populateList's
 * contents before notifying, so an empty query brings every post back.
 */
package com.jalriza.adapter;

import android.content.Context;
import android.widget.Filter;

import com.quavavel.czcommons.adapters.ShareLibraryArrayAdapter;
import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.jalriza.model.Post;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public class TimeLineFilterAdapter <E> extends ShareLibraryArrayAdapter<Post> {
    /**
     * Unfiltered copy that every filter pass searches.
     */
    protected ArrayList<Post> savedList = new ArrayList<Post>();
    /**
     * Same list object as the one passed to the superclass; filter results are written into it.
     */
    protected ArrayList<Post> populateList = new ArrayList<Post>();


    public TimeLineFilterAdapter(Context context, int textViewResourceId,
                             ArrayList<Post> objects) {
        super(context, textViewResourceId, objects);
        this.populateList = objects;
        // Copies the items one by one so savedList stays separate from the list being filtered.
        for (int i = 0; i < objects.size(); i++) {
            savedList.add(objects.get(i));
        }
    }

    /**
     * Adds to both lists so the post appears now and also survives later filtering.
     */
    @Override
    public void add(Post object) {
        this.populateList.add(object);
        this.savedList.add(object);

    }

    public void addAll(ArrayList<Post> posts) {
        Iterator<Post> contArrayIterator = posts.iterator();
        while (contArrayIterator.hasNext()) {
            this.add(contArrayIterator.next());
        }
    }

    public final void addAll(Collection<? extends Post> objects) {
        Iterator<? extends Post> contArrayIterator = objects.iterator();
        while (contArrayIterator.hasNext()) {
            this.add(contArrayIterator.next());
        }
    }

    /**
     * Removes the first equal post from each list.
     */
    public void remove(Post object) {
        this.savedList.remove(object);
        this.populateList.remove(object);
    }

    public final void clear() {
        this.populateList.clear();
        this.savedList.clear();
    }
    @Override
    public Filter getFilter() {
        // Each call builds a new filter bound to this adapter.
        return new TextFilter(TimeLineFilterAdapter.this);
    }

    public static class TextFilter extends Filter {
        private TimeLineFilterAdapter adapter;

        public TextFilter(TimeLineFilterAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercased with the default locale so that the match ignores case.
            constraint = constraint.toString().toLowerCase(Locale.getDefault());
            FilterResults results = new FilterResults();
            ArrayList<Post> filtered = new ArrayList<Post>();
            int count = 0;
            int sizeOfArray = this.adapter.savedList.size();
            for (int i = 0; i < sizeOfArray; i++) {
                Post object = (Post) this.adapter.savedList.get(i);
                String caption = EncodingDecodingUtils.decodeString(object.getCaption()).toLowerCase(
                        Locale.getDefault());
                String query = constraint.toString();
                // Prefix match only: "ca" keeps a caption "Cat stories" but not "My cat".
                if (caption.startsWith(query)) {
                    filtered.add(object);
                    count++;
                }
            }

            results.count = count;
            results.values = filtered;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Empties the shown list first, so a run with no matches leaves an empty list.
            this.adapter.populateList.clear();
            ArrayList<?> myResult = (ArrayList<?>) results.values;
            if (myResult != null) {
                int resultCount = myResult.size();
                for (int i = 0; i < resultCount; i++) {
                    Object object = myResult.get(i);
                    // Only Post entries are copied back from the untyped result list.
                    if (object instanceof Post) {
                        this.adapter.populateList.add((Post) object);
                    }

                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    }
