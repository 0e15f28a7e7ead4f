/*
 * Popup holding a title and a clickable list of strings, both supplied each time it is shown.
 * initView builds the adapter over the shared data list before the ViewHolder, because the
 * ViewHolder hooks that adapter onto the RecyclerView in its constructor. setPopView needs holder
 * to be set. It replaces the list contents, refreshes the adapter and routes item clicks to the
 * listener with the clicked string.
 */
package com.velrivik.setupnet.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivik.base.BaseRvHolder;
import com.velrivik.base.adapter.BaseRvAdapter;
import com.velrivik.base.view.BasePopWindow;
import com.velrivik.tsmart.setupnet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup that shows a title and a list of names (the device access points found). Clicking a name
 * hands it to the listener.
 */
public class PopWindowForList extends BasePopWindow {
    private BaseRvAdapter<String> mAdapter;
    private Activity mContext;
    private ViewHolder holder;
    /**
     * The adapter is built over this list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<String> data = new ArrayList<>();

    public PopWindowForList(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getPopLayout() {
        return R.layout.pop_for_list;
    }

    @Override
    protected void initView(View contentView) {
        // The adapter and holder are made only once, and a later initView only reapplies the width
        // and touch settings.
        if (null == holder) {
            mAdapter = new BaseRvAdapter<String>(mContext, data) {
                @Override
                public int getLayoutViewId(int viewType) {
                    return R.layout.item_pop_list;
                }

                @Override
                public void convert(BaseRvHolder h, String entity, int position) {
                    ((TextView) h.getView(R.id.tv_pop_list_name)).setText(entity);
                }
            };
            // This has to follow the adapter's creation, or the RecyclerView would be given a null
            // adapter.
            holder = new ViewHolder(contentView);
        }
        setPopWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
    }

    /**
     * Expects a String title in objects[0] and a List<String> in objects[1]. The listener must be
     * an OperationListPopListener.
     */
    @Override
    protected <D> void setPopView(OperationPopListener listener, D... objects) {
        // objects[0] must be a String and objects[1] a List, and anything else fails with
        // ClassCastException.
        holder.tvListPopTitle.setText((String) objects[0]);
        data.clear();
        data.addAll((List<String>) objects[1]);
        mAdapter.notifyDataSetChanged();
        // The listener is cast only when a row is clicked, so a listener of another type fails
        // then, not here. The name passed on comes from data at the clicked position.
        mAdapter.setOnRvItemClickListener((view, position) ->
                ((OperationListPopListener) listener).onItemClick(data.get(position)));
    }

    public void dismissPopWindow() {
        dismissPop();
    }

    private class ViewHolder {
        TextView tvListPopTitle;
        RecyclerView rvListPop;

        ViewHolder(View view) {
            tvListPopTitle = view.findViewById(R.id.tv_for_pop_title);
            rvListPop = view.findViewById(R.id.rv_for_pop_list);
            rvListPop.setLayoutManager(new LinearLayoutManager(mContext));
            rvListPop.setAdapter(mAdapter);
        }
    }

    /**
     * onItemClick does nothing by default, so callers override it to receive the chosen name.
     */
    public static class OperationListPopListener extends OperationPopListener {
        public void onItemClick(String apName) {

        }
    }
}
