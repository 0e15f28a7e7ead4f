package com.velrivik.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velrivik.base.adapter.BaseRvAdapter;
import com.velrivik.base.databinding.CommonListLayoutBinding;
import com.velrivik.base.databinding.LayoutEmptyBinding;
import com.velrivik.base.utils.NetWorkUtil;
import com.velrivik.base.views.xrecycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen showing a paged list (common_list_layout). refreshList loads page 1; pulling down
 * refreshes, reaching the end loads page pageIndex + 1 while a full page came last. The pages are
 * gathered in listData, shown by the adapter from getListAdapter() (by default initListAdapter());
 * the empty view (layout_empty unless addEmptyView gives another) shows while there is nothing.
 */
public class BaseListActivity<VM extends BaseListViewModel<T>, T> extends BaseActivity<CommonListLayoutBinding, VM> {
    protected XRecyclerView xrvListContentContainer;
    protected FrameLayout flContentHeader;
    protected FrameLayout flContentFooter;
    protected View rlTitleBar;
    protected View viewTop;
    protected TextView tvTitle;
    protected TextView tvRight2;
    protected TextView emptyTips;
    protected TextView btnAdd;
    protected BaseRvAdapter<T> listAdapter;
    protected List<T> listData = new ArrayList<>();
    protected int pageIndex = 1;
    protected boolean canLoadMore = true;
    protected boolean canRefresh = true;

    @Override
    protected CommonListLayoutBinding initViewBinding() {
        return CommonListLayoutBinding.inflate(getLayoutInflater());
    }

    /**
     * A list builds its views (initUi) before it reads its data.
     */
    @Override
    protected void initPage() {
        xrvListContentContainer = viewBinding.xrvListContentContainer;
        flContentHeader = viewBinding.flContentHeader;
        flContentFooter = viewBinding.flContentFooter;
        rlTitleBar = layoutTitle;
        viewTop = layoutStatusBar;
        tvTitle = baseBinding.tvTitle;
        tvRight2 = baseBinding.tvRight2;
        LayoutEmptyBinding empty = LayoutEmptyBinding.inflate(getLayoutInflater(), viewBinding.flEmptyLayout, true);
        emptyTips = empty.emptyTips;
        btnAdd = empty.btnAdd;
        btnAdd.setVisibility(View.GONE);
        initUi();
        initData();
        initListener();
        initLiveData();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initUi() {
        listAdapter = (BaseRvAdapter<T>) getListAdapter();
        xrvListContentContainer.setLayoutManager(new LinearLayoutManager(this));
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
                pageIndex++;
                vm.loadListData(pageIndex);
            }
        });
        vm.getListData().observe(this, page ->
                pageIndex = showPage(xrvListContentContainer, vm, listAdapter, listData, page, pageIndex));
        vm.getLoadDefeat().observe(this, defeat -> {
            if (Boolean.TRUE.equals(defeat)) {
                pageIndex = loadFailed(xrvListContentContainer, listData, pageIndex);
            }
        });
        vm.getDataTotal().observe(this, total -> totalKnown(xrvListContentContainer, vm, listData, total));
        xrvListOtherSet();
    }

    /**
     * Further settings of the list, made once it is set up.
     */
    public void xrvListOtherSet() {
    }

    /**
     * Runs after initData.
     */
    protected void initListener() {
    }

    protected BaseRvAdapter<T> initListAdapter() {
        return null;
    }

    /**
     * The adapter of the list; the base takes it once.
     */
    public BaseRvAdapter<?> getListAdapter() {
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
        xrvListContentContainer.setPullRefreshEnabled(canRefresh);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        xrvListContentContainer.setLoadingMoreEnabled(canLoadMore);
    }

    public void setToolbarShow(boolean show) {
        layoutTitle.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRight2Text(String text) {
        mTitleBar.setRight2Text(text);
    }

    public void setRight2Image(int resId) {
        mTitleBar.setRight2Drawable(resId);
    }

    public void addEmptyView(int layoutId) {
        addEmptyView(getLayoutInflater().inflate(layoutId, viewBinding.flEmptyLayout, false));
    }

    public void addEmptyView(View view) {
        viewBinding.flEmptyLayout.removeAllViews();
        viewBinding.flEmptyLayout.addView(view);
    }

    public void addContentHeader(View view) {
        flContentHeader.addView(view);
    }

    public void addContentFooter(View view) {
        flContentFooter.addView(view);
    }

    /**
     * Puts a loaded page into listData (page 1 replaces what was there; null is a page that brought
     * nothing) and shows it. Returns the page index to keep: one back when a later page brought
     * nothing.
     */
    static <T> int showPage(XRecyclerView xrv, BaseListViewModel<T> vm, BaseRvAdapter<T> adapter, List<T> listData,
                            List<T> page, int pageIndex) {
        xrv.refreshComplete();
        if (pageIndex <= 1) {
            listData.clear();
        }
        if (page != null) {
            listData.addAll(page);
        }
        adapter.updateList(listData);
        xrv.setNoMore(page == null || page.size() < vm.getPageSize()
                || vm.getTotal() > 0 && listData.size() >= vm.getTotal());
        showNoNetwork(xrv, listData);
        return page == null && pageIndex > 1 ? pageIndex - 1 : pageIndex;
    }

    /**
     * A load failed: the list stays as it was. Returns the page index to keep.
     */
    static int loadFailed(XRecyclerView xrv, List<?> listData, int pageIndex) {
        xrv.refreshComplete();
        xrv.loadMoreComplete();
        showNoNetwork(xrv, listData);
        return pageIndex > 1 ? pageIndex - 1 : pageIndex;
    }

    static void totalKnown(XRecyclerView xrv, BaseListViewModel<?> vm, List<?> listData, Integer total) {
        if (total != null) {
            vm.setTotal(total);
            if (listData.size() >= total) {
                xrv.setNoMore(true);
            }
        }
    }

    /**
     * The no-network view (when there is one) stands instead of the empty view while the list is
     * empty and the device is offline.
     */
    private static void showNoNetwork(XRecyclerView xrv, List<?> listData) {
        View noNetwork = xrv.getNoNetworkView();
        if (noNetwork != null) {
            boolean show = listData.isEmpty() && !NetWorkUtil.isNetworkAvailable(xrv.getContext());
            noNetwork.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && xrv.getEmptyView() != null) {
                xrv.getEmptyView().setVisibility(View.GONE);
            }
        }
    }
}
