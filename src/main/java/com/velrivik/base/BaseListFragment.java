/*
 * Wraps the base fragment's list layout under a title bar and joins an XRecyclerView's
 * pull-to-refresh and load-more to the view model's loadListData. A pull or scroll sets pageIndex
 * and calls vm.loadListData. The view model's listData or loadDefeat value then fires an observer,
 * which takes the new pageIndex from a BaseListActivity helper. The adapter and the page observers
 * last as long as the fragment. The view, its list and the total observer are made again with each
 * view, so initUi, showTitleBar and the view setters need onCreateView to have run first.
 */
package com.velrivik.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velrivik.base.adapter.BaseRvAdapter;
import com.velrivik.base.databinding.IncludeLayoutFragmentTitleBarBinding;
import com.velrivik.base.databinding.LayoutCommonFragmentListBinding;
import com.velrivik.base.databinding.LayoutEmptyBinding;
import com.velrivik.base.views.xrecycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of a screen showing a paged list (layout_common_fragment_list under a title bar that is
 * hidden unless showTitleBar(true)); it pages like {@link BaseListActivity}. The no-network view
 * given to addNoNetworkView stands instead of the empty view while offline.
 */
public class BaseListFragment<VM extends BaseListViewModel<T>, T> extends BaseFragment<LayoutCommonFragmentListBinding, VM> {
    protected XRecyclerView xrvListContentContainer;
    protected BaseRvAdapter<T> listAdapter;
    protected List<T> listData = new ArrayList<>();
    /**
     * The page last asked for; 1 is the first page, and refreshList sets it back to 1.
     */
    protected int pageIndex = 1;
    /**
     * canLoadMore and canRefresh reach the list only in initUi, so a subclass sets them before
     * then, or changes refresh later through setCanRefresh.
     */
    protected boolean canLoadMore = true;
    protected boolean canRefresh = true;
    private IncludeLayoutFragmentTitleBarBinding titleBar;
    /**
     * Set once the listData and loadDefeat observers are registered with the fragment as owner.
     * That owner outlives each view, so registering again on a new view would deliver every page
     * twice.
     */
    private boolean pageObserversSet;

    @Override
    protected LayoutCommonFragmentListBinding initViewBinding() {
        return LayoutCommonFragmentListBinding.inflate(getLayoutInflater());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View list = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = IncludeLayoutFragmentTitleBarBinding.inflate(inflater, root, true);
        titleBar.getRoot().setVisibility(View.GONE);
        // Height 0 with weight 1 gives the list all the height the title bar leaves, which is the
        // whole height while the bar is GONE.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        xrvListContentContainer = viewBinding.xrvListContentContainer;
        // The default empty view is shown with its add button hidden; addEmptyView replaces it.
        LayoutEmptyBinding.inflate(inflater, viewBinding.flEmptyLayout, true).btnAdd.setVisibility(View.GONE);
        // rootView now holds the wrapper, the same view returned to the system, not the bare list.
        rootView = root;
        return root;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initUi() {
        listAdapter = (BaseRvAdapter<T>) getListAdapter();
        xrvListContentContainer.setLayoutManager(new LinearLayoutManager(requireContext()));
        xrvListContentContainer.setAdapter(listAdapter);
        xrvListContentContainer.setEmptyView(viewBinding.flEmptyLayout);
        xrvListContentContainer.setPullRefreshEnabled(canRefresh);
        xrvListContentContainer.setLoadingMoreEnabled(canLoadMore);
        xrvListContentContainer.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoadMore() {
                // The index goes up before the request so the next page is asked for; the
                // observers below then keep whatever index the BaseListActivity helpers return.
                pageIndex++;
                vm.loadListData(pageIndex);
            }
        });
        if (!pageObserversSet) {
            pageObserversSet = true;
            vm.getListData().observe(this, page -> {
                // The lambda reads the fields when it runs, so after the view is made again it
                // reaches the current list.
                pageIndex = BaseListActivity.showPage(xrvListContentContainer, vm, listAdapter, listData, page, pageIndex);
                onDataLoaded();
            });
            vm.getLoadDefeat().observe(this, defeat -> {
                // A null or false value is skipped.
                if (Boolean.TRUE.equals(defeat)) {
                    pageIndex = BaseListActivity.loadFailed(xrvListContentContainer, listData, pageIndex);
                }
            });
        }
        // This observer belongs to the view's lifecycle, so it is dropped with each view and added
        // anew here.
        vm.getDataTotal().observe(getViewLifecycleOwner(),
                total -> BaseListActivity.totalKnown(xrvListContentContainer, vm, listData, total));
        xrvListOtherSet();
    }

    /**
     * A page has reached the list (the adapter holds it).
     */
    public void onDataLoaded() {
    }

    /**
     * Further settings of the list, made once it is set up.
     */
    public void xrvListOtherSet() {
    }

    protected BaseRvAdapter<T> initListAdapter() {
        return null;
    }

    /**
     * The adapter of the list; the base takes it each time the view is made.
     */
    public BaseRvAdapter<?> getListAdapter() {
        // Made once per fragment and kept across views. initListAdapter gives null unless
        // overridden, so a subclass supplies the adapter by overriding one of these two methods.
        if (listAdapter == null) {
            listAdapter = initListAdapter();
        }
        return listAdapter;
    }

    public void refreshList() {
        pageIndex = 1;
        vm.loadListData(pageIndex);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        // Needs the list set in onCreateView.
        xrvListContentContainer.setPullRefreshEnabled(canRefresh);
    }

    public void showTitleBar(boolean show) {
        titleBar.getRoot().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void addEmptyView(int layoutId) {
        viewBinding.flEmptyLayout.removeAllViews();
        getLayoutInflater().inflate(layoutId, viewBinding.flEmptyLayout, true);
    }

    public void addNoNetworkView(int layoutId) {
        // Inflated against the frame for its layout params but not attached, hidden, then made the
        // frame's only child. The list shows it when it stands in for the empty view.
        View view = getLayoutInflater().inflate(layoutId, viewBinding.flNoNetworkLayout, false);
        view.setVisibility(View.GONE);
        viewBinding.flNoNetworkLayout.removeAllViews();
        viewBinding.flNoNetworkLayout.addView(view);
        xrvListContentContainer.setNoNetworkView(view);
    }
}
