/*
 * Feeds a list or grid with selected photo paths plus one trailing add tile until maxPhoto is
 * reached. Photos are loaded by Glide; needSubmit switches between edit mode, with delete icons
 * and a visible add tile, and read-only mode. A delete tap only reports its position to
 * OnItemClickListener; the listener is expected to call remove, which changes the shared list and
 * refreshes the view.
 */
package com.belnonix.dispatch.main.tab5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.belnonix.dispatch.R;

import java.util.ArrayList;

public class PhotoSelectAdapter extends BaseAdapter {

    /**
     * The constructor replaces this list with the caller's instance, so getPhotos and remove work
     * on that same list.
     */
    private ArrayList<String> photos = new ArrayList<>();

    private LayoutInflater mInflater;
    private Context context;

    /**
     * A value of zero or less means no cap, so the add tile always shows.
     */
    private int maxPhoto;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Defaults to false, so until setNeedSubmit(true) delete icons and the add tile are hidden.
     */
    private boolean needSubmit;

    public PhotoSelectAdapter(Context context, ArrayList<String> photos, int maxPhoto) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.photos = photos;
        this.maxPhoto = maxPhoto;
    }

    public void setNeedSubmit(boolean needSubmit) {
        this.needSubmit = needSubmit;
    }

    public boolean isNeedSubmit() {
        return needSubmit;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    @Override
    public int getCount() {

        // With maxPhoto 3: 2 photos give 3 items (photos plus add tile), 3 photos give 3 (no
        // tile); with maxPhoto 0 and 5 photos there are 6.
        return maxPhoto > 0 ? photos.size() >= maxPhoto ? photos.size() : photos.size() + 1 : photos.size() + 1;
    }


    public ArrayList<String> getPhotos() {
        return photos;
    }

    /**
     * position must index the photos list; notifyDataSetChanged redraws so the add tile can come
     * back below the cap.
     */
    public void remove(int position) {
        photos.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path; callers wanting the path should use
        // getPhotos.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below photos.size() are photos (type 0); position size, the last when the tile
        // exists, is the add tile (type 1). Example: 2 photos gives types 0, 0, 1.
        return position + 1 <= photos.size() ? 0 : 1;
    }

    public class ViewHolder {
        ImageView img, delete;
        RelativeLayout mRvlayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates and caches child views in the tag once per new row; recycled rows reuse the
        // holder.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_select_image, parent, false);

            holder.img = (ImageView) convertView.findViewById(R.id.mIvImgItem);
            holder.delete = (ImageView) convertView.findViewById(R.id.mIvDelete);
            holder.mRvlayout = (RelativeLayout) convertView.findViewById(R.id.mRvlayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        switch (getItemViewType(position)) {
            case 0:
                Glide.with(context).load(photos.get(position)).into(holder.img);
                holder.delete.setVisibility(needSubmit ? View.VISIBLE : View.GONE);
                // A fresh listener per bind captures the final position, so a recycled row reports
                // its current index.
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position);
                        }
                    }
                });
                break;
            case 1:
                Glide.with(context).load(R.mipmap.ic_add_pic).into(holder.img);
                // In read-only mode the whole add-tile layout is hidden, not just its icon.
                holder.mRvlayout.setVisibility(needSubmit ? View.VISIBLE : View.GONE);
                holder.delete.setVisibility(View.GONE);
                break;
        }

        return convertView;

    }

    /**
     * Receives the index in photos of the tapped delete icon.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
