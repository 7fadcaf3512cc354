/*
 * Adapts a list of CategotyEntity objects into text rows for ListSelectDialog. One boolean chosen
 * at construction decides whether each row shows the city name or the category name.
 */
package com.belnonix.dispatch.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnonix.dispatch.R;
import com.belnonix.dispatch.entity.CategotyEntity;

import java.util.List;

public class ListSelectAdapter extends ArrayAdapter<CategotyEntity> {
    List<CategotyEntity> mlist = null;
    Activity activity = null;
    /**
     * Fixed once in the constructor. True shows getCity_name and false shows getCategoryName, for
     * every row of this adapter.
     */
    private boolean city = false;

    public ListSelectAdapter(Activity activity, List<CategotyEntity> list, boolean is_city) {
        super(activity, 0, list);
        this.mlist = list;
        city = is_city;
    }

    public List<CategotyEntity> getList() {
        return mlist;
    }

    /**
     * Recycles convertView when present and otherwise inflates item_text_category. Only the text
     * in lblText changes per position, so a reused row carries no leftover state besides that
     * text.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        activity = (Activity) getContext();
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.item_text_category, null);
        }
        TextView textViewName = (TextView) rowView.findViewById(R.id.lblText);
        if (city) {
            textViewName.setText(getItem(position).getCity_name());
        } else {
            textViewName.setText(getItem(position).getCategoryName());
        }
        return rowView;
    }
}
