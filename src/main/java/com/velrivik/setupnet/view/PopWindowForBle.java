/*
 * Popup that shows a title above a vertical list of BleEntity items and passes the item the user
 * taps to a caller-supplied listener. initView creates the adapter and view holder, and setPopView
 * later fills in the title and replaces the list contents.
 */
package com.velrivik.setupnet.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velrivik.base.view.BasePopWindow;
import com.velrivik.setupnet.adapter.BleListAdapter;
import com.velrivik.tsmart.entity.BleEntity;
import com.velrivik.tsmart.setupnet.R;

import java.util.ArrayList;

public class PopWindowForBle extends BasePopWindow {
    private BleListAdapter mAdapter;
    private Activity mContext;
    private ViewHolder holder;
    /**
     * This list instance is owned by the adapter, so it is updated in place and never reassigned.
     */
    private ArrayList<BleEntity> data = new ArrayList<>();

    public PopWindowForBle(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getPopLayout() {
        return R.layout.pop_for_list;
    }

    @Override
    protected void initView(View contentView) {
        // The adapter is created before the ViewHolder because the holder's constructor attaches
        // it to the RecyclerView.
        if (null == holder) {
            mAdapter = new BleListAdapter(R.layout.item_pop_list, data);
            holder = new ViewHolder(contentView);
        }
        setPopWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
    }

    @Override
    protected <D> void setPopView(OperationPopListener listener, D... objects) {
        try {
            String title = (String) objects[0];
            holder.tvListPopTitle.setText(title);
            data.clear();
            data.addAll((ArrayList<BleEntity>) objects[1]);
            mAdapter.notifyDataSetChanged();
            // The click listener is replaced on each call; the cast of the listener to
            // OperationListPopListener happens only when an item is tapped, outside the try.
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ((PopWindowForBle.OperationListPopListener) listener).onItemClick(data.get(position));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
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
     * Default item handler does nothing; callers override onItemClick to receive the tapped
     * BleEntity.
     */
    public static class OperationListPopListener extends OperationPopListener{
        public void onItemClick(BleEntity bean) {

        }
    }
}
