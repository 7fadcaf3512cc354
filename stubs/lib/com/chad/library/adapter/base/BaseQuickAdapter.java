// Stand-in for BaseRecyclerViewAdapterHelper 2.x: BaseQuickAdapter with header/footer rows,
// child clicks, load-more on reaching the last data row, and the alpha-in load animation.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int ALPHAIN = 0x00000001;

    private static final int TYPE_DATA = 0;
    private static final int TYPE_HEADER = 1000;
    private static final int TYPE_FOOTER = 2000;

    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;
    final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mOpenAnimation;
    private int mLastAnimatedPosition = -1;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadMoreEnable = mLoadMoreListener != null;
        mLoading = false;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mHeaders.size() + mData.size() - newData.size(), newData.size());
    }

    /**
     * Each header becomes its own row and shifts data positions by one. The library instead stacks
     * all headers in a single header row. The return value is this header's row index.
     */
    public int addHeaderView(View header) {
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaders.add(header);
        notifyItemInserted(mHeaders.size() - 1);
        return mHeaders.size() - 1;
    }

    public int addFooterView(View footer) {
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooters.add(footer);
        notifyItemInserted(getItemCount() - 1);
        return mFooters.size() - 1;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        mLoadMoreEnable = true;
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void loadMoreComplete() {
        mLoading = false;
    }

    public void loadMoreEnd() {
        mLoading = false;
        mLoadMoreEnable = false;
    }

    /**
     * Load-more is turned off, so nothing loads again until setNewData or setEnableLoadMore(true).
     * The library keeps it on and shows a failed view that the user taps to retry.
     */
    public void loadMoreFail() {
        mLoading = false;
        mLoadMoreEnable = false;
    }

    public void openLoadAnimation(int animationType) {
        mOpenAnimation = animationType == ALPHAIN;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mData.size() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            return TYPE_HEADER + position;
        }
        int footer = position - mHeaders.size() - mData.size();
        return footer < 0 ? TYPE_DATA : TYPE_FOOTER + footer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType >= TYPE_FOOTER) {
            view = mFooters.get(viewType - TYPE_FOOTER);
        } else if (viewType >= TYPE_HEADER) {
            view = mHeaders.get(viewType - TYPE_HEADER);
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        // This is always a plain BaseViewHolder cast to K, whereas the library builds the declared
        // holder class by reflection, so a narrower K fails where it is used.
        K holder = (K) new BaseViewHolder(view);
        holder.mAdapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) != TYPE_DATA) {
            return;
        }
        int index = position - mHeaders.size();
        convert(holder, mData.get(index));
        if (index == mData.size() - 1 && mLoadMoreListener != null && mLoadMoreEnable && !mLoading) {
            mLoading = true;
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        int position = holder.getLayoutPosition();
        if (mOpenAnimation && holder.getItemViewType() == TYPE_DATA && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
        }
    }
}
