package com.velrivik.base.view.linkrecycleview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Detail page of the linked lists (categories on one side, their content on the other). The view
 * is inflated from getLayoutId, then initCustomView and initListener run; once the activity is
 * created, initPresenter builds the presenter and getData loads the page.
 */
public abstract class BaseFragment<P, T> extends Fragment implements View.OnClickListener {

    protected Context mContext;
    protected P mPresenter;
    private View mRootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initCustomView(mRootView);
        initListener();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter = initPresenter();
        getData();
    }

    protected abstract int getLayoutId();

    protected abstract void initCustomView(View view);

    protected void initListener() {
    }

    protected abstract P initPresenter();

    protected abstract void getData();

    public abstract void refreshView(int type, T data);

    /**
     * Page 1 shows the content; any other page hides it.
     */
    protected void showRightPage(int page) {
        mRootView.setVisibility(page == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
