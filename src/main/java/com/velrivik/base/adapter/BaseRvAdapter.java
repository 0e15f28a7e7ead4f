package com.velrivik.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivik.base.BaseRvHolder;
import com.velrivik.base.views.itemtouch.IItemTouchHelperAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a list of T: each row is inflated from getLayoutViewId(viewType) and filled by
 * convert. The list given to the constructor is kept as data (not copied), so a screen may change
 * it and call notifyDataSetChanged. Clicks on a row, a long press, and clicks on views of a row
 * (by id) go to the listeners with the row's position. A row dragged (ItemTouchHelper) moves its item
 * in data; a row swiped away removes it.
 */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseRvHolder> implements IItemTouchHelperAdapter {
    protected Context context;
    protected List<T> data;
    private OnRvItemClickListener onRvItemClickListener;
    private OnRvItemLongClickListener onRvItemLongClickListener;
    private OnRvViewInItemClickListener onRvViewInItemClickListener;
    private int[] viewInItemIds = new int[0];
    /**
     * How many rows the list shows before this adapter's rows (an XRecyclerView's headers): the
     * positions a drag reports count them. Learned when a row is bound.
     */
    private int listOffset;

    public BaseRvAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public BaseRvAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public abstract int getLayoutViewId(int viewType);

    public abstract void convert(BaseRvHolder h, T entity, int position);

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * The item at position, or null when there is none (e.g. an extra row an adapter adds).
     */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * Shows the items of list (a copy of it becomes data; the list data held before, which may be
     * the caller's own or unmodifiable, is left as it is).
     */
    public void updateList(List<T> list) {
        if (list != data) {
            data = list != null ? new ArrayList<>(list) : new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void remove(T entity) {
        data.remove(entity);
        notifyDataSetChanged();
    }

    public void setOnRvItemClickListener(OnRvItemClickListener listener) {
        onRvItemClickListener = listener;
        notifyDataSetChanged();
    }

    public void setOnRvItemLongClickListener(OnRvItemLongClickListener listener) {
        onRvItemLongClickListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Clicks on the views with viewIds in a row.
     */
    public void setOnRvViewInItemClickListener(OnRvViewInItemClickListener listener, int... viewIds) {
        onRvViewInItemClickListener = listener;
        viewInItemIds = viewIds;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseRvHolder(LayoutInflater.from(context).inflate(getLayoutViewId(viewType), parent, false));
    }

    /**
     * Sets the listeners on the row, then convert fills it (and may set its own).
     */
    @Override
    public void onBindViewHolder(@NonNull BaseRvHolder h, int position) {
        if (h.getLayoutPosition() != RecyclerView.NO_POSITION) {
            listOffset = h.getLayoutPosition() - position;
        }
        if (onRvItemClickListener != null) {
            h.itemView.setOnClickListener(v -> {
                int p = currentPosition(h, position);
                if (p >= 0) {
                    onRvItemClickListener.onItemClick(v, p);
                }
            });
        }
        if (onRvItemLongClickListener != null) {
            h.itemView.setOnLongClickListener(v -> {
                int p = currentPosition(h, position);
                if (p >= 0) {
                    onRvItemLongClickListener.onItemLongClick(v, p);
                }
                return true;
            });
        }
        if (onRvViewInItemClickListener != null) {
            for (int id : viewInItemIds) {
                View view = h.getView(id);
                if (view != null) {
                    view.setOnClickListener(v -> {
                        int p = currentPosition(h, position);
                        if (p >= 0) {
                            onRvViewInItemClickListener.onViewInItemClick(v, p);
                        }
                    });
                }
            }
        }
        convert(h, getItem(position), position);
    }

    /**
     * The row's position in data now; the position it was bound at while the list knows none
     * (a row bound outside a list, or before the list lays out again).
     */
    private int currentPosition(BaseRvHolder h, int position) {
        int p = h.getAdapterPosition();
        return p == RecyclerView.NO_POSITION ? position : p - listOffset;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnRvItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnRvItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    public interface OnRvViewInItemClickListener {
        void onViewInItemClick(View v, int position);
    }

    /**
     * The row dragged from one list position to another: its item moves in data.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        int from = fromPosition - listOffset;
        int to = toPosition - listOffset;
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return false;
        }
        data.add(to, data.remove(from));
        notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        int index = position - listOffset;
        if (index >= 0 && index < data.size()) {
            data.remove(index);
            notifyItemRemoved(index);
        }
    }
}
