/*
 * Adapts a list of ItemEntity objects into single-line text rows, putting each entry's name into
 * the lblText view of the item_text_category layout. PopupListSelectDialog builds one of these for
 * its list.
 */
package com.belnonix.dispatch.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnonix.dispatch.R;
import com.webxh.common.entity.ItemEntity;

import java.util.List;

public class ItemAdapter extends ArrayAdapter<ItemEntity> {
    List<ItemEntity> mlist = null;
    Activity activity = null;


    public ItemAdapter(Activity activity, List<ItemEntity> list) {
        super(activity, 0, list);
        this.mlist = list;
    }

    public List<ItemEntity> getList() {
        return mlist;
    }

    /**
     * Reuses convertView when the list hands back a recycled row and inflates only when it is
     * null. The activity field is reassigned from getContext on every call, so the adapter must be
     * built with an Activity.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        activity = (Activity) getContext();
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.item_text_category, null);
        }
        TextView textViewName = (TextView) rowView.findViewById(R.id.lblText);
        textViewName.setText(getItem(position).getName());
        return rowView;
    }
}
