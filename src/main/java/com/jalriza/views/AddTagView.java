package com.jalriza.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A column of tags. Each tag is a row with its text and, when removable, a control that takes the
 * row away again.
 */
public class AddTagView extends LinearLayout {

    public AddTagView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Adds a row for the tag; the row keeps the given position as its tag.
     */
    public void addTagLayout(String tag, int position, boolean removable) {
        final LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setTag(position);

        TextView text = new TextView(getContext());
        text.setText(tag);
        row.addView(text);

        if (removable) {
            ImageView remove = new ImageView(getContext());
            remove.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            remove.setContentDescription("Remove " + tag);
            remove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeView(row);
                }
            });
            row.addView(remove);
        }
        addView(row);
    }
}
