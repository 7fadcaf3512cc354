/*
 * Renders a row of indicator dots in a RecyclerView, one per integer in its list. The dot at the
 * selected position gets the solid image and every other dot gets the hollow one. Callers move the
 * selection with setPosition and must then refresh the adapter themselves.
 */
package com.belnonix.dispatch.widget.photospicker.photoselector;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnonix.dispatch.R;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.ViewHolder> {
    private List<Integer> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * Defaults to 0, so the first dot is drawn solid until setPosition is called.
     */
    private int layoutPosition;
    /**
     * Only stores the index. Nothing is redrawn until notifyDataSetChanged or a rebind happens.
     */
    public void setPosition(int position) {  //  设置当前选中的指示点
      this.layoutPosition = position;
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /**
     * Appends to the list held by the adapter. That list may be the caller's own list passed to
     * the constructor. No change notification is sent.
     */
    public void addList(List<Integer> mList){
        this.mList.addAll(mList);
    }
    public List<Integer> getList(){
        return mList;
    }
    public void clearList(){
        this.mList.clear();
    }
    /**
     * A null list is replaced by a new empty one. Otherwise the given list is kept as is, so
     * addList and clearList also change the caller's list.
     */
    public CircleAdapter(Context context, List<Integer> mData) {
        if(mData==null){
            this.mList=new ArrayList<>();
        }else{
            this.mList = mData;
        }
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
    @Override
    public CircleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_photo_circle, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CircleAdapter.ViewHolder viewHolder, int position) {
        // Only the image differs between the two states, so a dot rebound to a different position
        // always gets the right image.
        if(position == layoutPosition){
            viewHolder.mIvCircle.setBackgroundResource(R.mipmap.ic_solid);
        }else{
            viewHolder.mIvCircle.setBackgroundResource(R.mipmap.ic_hollow);
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvCircle;

        public ViewHolder(View view) {
            super(view);
            mIvCircle = (ImageView) view.findViewById(R.id.mIvCircle);
        }
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }
}
