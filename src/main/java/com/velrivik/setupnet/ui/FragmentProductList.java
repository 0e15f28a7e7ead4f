/*
 * Shows the products of one big category, given in the "category" argument, as a three-column grid
 * in which each product category's header row spans the full width, and scrolls it so a chosen
 * position lines up with the top. initPresenter builds the layout manager, adapter and header
 * decoration around one shared listData, then initData flattens the categories into that list. A
 * click on a product opens a screen picked by the user-guide flag and the product's line type.
 * setData scrolls to an index, and when the target lies below the visible rows it sets move so the
 * scroll listener can finish aligning it to the top.
 */
package com.velrivik.setupnet.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrivik.base.utils.RouterRuler;
import com.velrivik.base.view.linkrecycleview.BaseFragment;
import com.velrivik.base.view.linkrecycleview.ItemHeaderDecoration;
import com.velrivik.base.view.linkrecycleview.RvListener;
import com.velrivik.base.view.linkrecycleview.SortDetailPresenter;
import com.velrivik.setupnet.adapter.ProductAdapter;
import com.velrivik.tsmart.cloud.entity.LineTypeEnum;
import com.velrivik.tsmart.cloud.entity.TBBigCategory;
import com.velrivik.tsmart.cloud.entity.TBProduct;
import com.velrivik.tsmart.cloud.entity.TBProductCategory;
import com.velrivik.tsmart.setupnet.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentProductList extends BaseFragment<SortDetailPresenter, String> {

    /**
     * Flat list of header entries (isTitle true) followed by their products; the adapter, the
     * header decoration and the span lookup all read this same instance.
     */
    private List<TBProduct> listData = new ArrayList<>();
    private RecyclerView mRv;
    private ProductAdapter mAdapter;
    private ItemHeaderDecoration mDecoration;
    private GridLayoutManager mManager;
    /**
     * Set only when the target was below the visible rows; the first scroll callback that sees it
     * clears it and does the final alignment.
     */
    private boolean move = false;
    /**
     * Target adapter position, counting header entries, stored by setData and read later by the
     * scroll listener.
     */
    private int mIndex = 0;
    /**
     * When true a click opens the user-guide screen instead of a setup screen; saved in
     * onSaveInstanceState and read back in onActivityCreated.
     */
    private boolean isUserGuide = false;
    private TBBigCategory mTBBigCategory;

    public FragmentProductList() {

    }

    public FragmentProductList(boolean isUserGuide) {
        this.isUserGuide = isUserGuide;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isUserGuide", isUserGuide);
        outState.putParcelable("category", mTBBigCategory);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            isUserGuide = savedInstanceState.getBoolean("isUserGuide", isUserGuide);
            mTBBigCategory = savedInstanceState.getParcelable("category");
        }
        super.onActivityCreated(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.net_fragment_product_list;
    }

    @Override
    protected void initCustomView(View mRootView) {
        mRv = (RecyclerView) mRootView.findViewById(R.id.rv_product_list);
    }

    @Override
    protected void initListener() {
        mRv.addOnScrollListener(new RecyclerViewListener());
    }


    @Override
    protected SortDetailPresenter initPresenter() {
        showRightPage(1);
        mManager = new GridLayoutManager(mContext, 3);
        // Header entries span all 3 columns and products take 1, so a header followed by 4
        // products lays out as a header row, a row of 3 and a row of 1.
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before initData has filled the list every position gets a span of 1.
                if (!listData.isEmpty()) {
                    return (listData.get(position).isTitle()) ? 3 : 1;
                }
                return 1;
            }
        });
        mRv.setLayoutManager(mManager);
        mAdapter = new ProductAdapter(mContext, listData, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                if (id == R.id.content) {
                    ((ActivityAddDevice) getActivity()).resetGotoScan();
                    // The position indexes listData directly because the adapter was built from
                    // the same list.
                    TBProduct product = listData.get(position);
                    if (isUserGuide) {
                        RouterRuler.getInstance().startUserGuideActivity(mContext, product);
                    } else {
                        // With a null line type the non-guide branch starts no screen.
                        if (product.getLineType() != null)
                        if (product.getLineType() == LineTypeEnum.HONEYCOMB.getValue() || product.getLineType() == LineTypeEnum.NB.getValue()) {
                            RouterRuler.getInstance().startHoneycombActivity(getContext(), product);
                        } else {
                            if (product.getLineType() == LineTypeEnum.BLUETOOTH.getValue() || product.getLineType() == LineTypeEnum.WIFI_BLUETOOTH.getValue()
                                    || product.getLineType() == LineTypeEnum.WIFI_BLE_SIG_MESH.getValue() || product.getLineType() == LineTypeEnum.BLE_SIG_MESH.getValue()) {
                                // Every Bluetooth and mesh line type goes to the Bluetooth reset
                                // screen with the product id and code; any other non-null type
                                // goes to the generic first setup screen.
                                RouterRuler.getInstance().startBluetoothResetActivity(getContext(), product.getId(), product.getProductCode(), null);
                            } else {
                                RouterRuler.getInstance().startNetFirstActivity(getContext(), product.getId(), product.getLineType(), null);
                            }
                        }
                    }
                }
            }
        });
        mRv.setAdapter(mAdapter);
        mDecoration = new ItemHeaderDecoration(mContext, listData);
        mRv.addItemDecoration(mDecoration);
        // Must run after the adapter and decoration exist, because initData notifies the one and
        // hands its list to the other.
        initData();
        return new SortDetailPresenter();
    }

    private void initData() {
        // Requires arguments holding a "category" parcelable; a null Bundle or a null category
        // here throws a NullPointerException.
        mTBBigCategory = getArguments().getParcelable("category");
        List<TBProductCategory> productionList = mTBBigCategory.getProductCategories();
        // For categories A with 2 products and B with 1 the list becomes [A header tag "0", a1,
        // a2, B header tag "1", b1], so positions 0 and 3 are headers.
        for (int i = 0; i < productionList.size(); i++) {
            TBProduct header = new TBProduct();
            String name = productionList.get(i).getTypeName();
            String tag = String.valueOf(i);
            header.setTitle(true);
            header.setTitleName(name);
            header.setName(name);
            header.setTag(tag);
            listData.add(header);
            List<TBProduct> secList = productionList.get(i).getProductList();
            for (int j = 0; j < secList.size(); j++) {
                TBProduct secEntity = secList.get(j);
                // Products from the category are changed in place, getting their category's name
                // and index tag like their header.
                secEntity.setTitleName(name);
                secEntity.setTag(tag);
                listData.add(secEntity);
            }
        }
        mAdapter.notifyDataSetChanged();

        mDecoration.setData(listData);
    }

    @Override
    protected void getData() {

    }

    public void setData(int mIndex) {
        this.mIndex = mIndex;
        // Stopping any fling first keeps it from carrying the list past the target.
        mRv.stopScroll();
        smoothMoveToPosition(mIndex);
    }

    @Override
    public void refreshView(int type, String data) {

    }

    private void smoothMoveToPosition(int n) {
        int firstItem = mManager.findFirstVisibleItemPosition();
        int lastItem = mManager.findLastVisibleItemPosition();
        Log.d("first--->", String.valueOf(firstItem));
        Log.d("last--->", String.valueOf(lastItem));
        // A target at or above the first visible row is scrolled to directly.
        if (n <= firstItem) {
            mRv.scrollToPosition(n);
        } else if (n <= lastItem) {
            Log.d("pos---->", n + "VS" + firstItem);
            // For a visible target the child index is n minus firstItem, e.g. first visible 4 and
            // n 7 gives child 3; scrolling by its top offset brings it to the top edge.
            int top = mRv.getChildAt(n - firstItem).getTop();
            Log.d("top---->", String.valueOf(top));
            mRv.scrollBy(0, top);
        } else {
            // scrollToPosition only brings a lower target into view, usually near the bottom edge,
            // so move defers the alignment to the scroll listener.
            mRv.scrollToPosition(n);
            move = true;
        }
    }

    @Override
    public void onClick(View v) {

    }

    private class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                int n = mIndex - mManager.findFirstVisibleItemPosition();
                Log.d("n---->", String.valueOf(n));
                // The target may not be laid out as a child, so out-of-range offsets are skipped.
                if (0 <= n && n < mRv.getChildCount()) {
                    int top = mRv.getChildAt(n).getTop();
                    Log.d("top--->", String.valueOf(top));
                    mRv.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Both callbacks clear move, so whichever runs first after the jump does the alignment
            // and the other does nothing.
            if (move) {
                move = false;
                int n = mIndex - mManager.findFirstVisibleItemPosition();
                if (0 <= n && n < mRv.getChildCount()) {
                    int top = mRv.getChildAt(n).getTop();
                    mRv.scrollBy(0, top);
                }
            }
        }
    }
}
