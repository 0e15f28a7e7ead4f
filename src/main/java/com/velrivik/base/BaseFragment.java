/*
 * The fragment version of the screen base is set up in stages. onAttach keeps the host activity.
 * onCreate makes the PermissionsManager, reads the status-bar height and builds the view model.
 * onCreateView picks the content view, and onViewCreated runs the page hooks. The view model and
 * its observers are made once per fragment instance, while the hooks run again for each new view.
 * Permission requests go to the host screen when it is a BaseActivity, so its banner can show.
 */
package com.velrivik.base;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.velrivik.base.utils.DialogUtil;
import com.velrivik.base.utils.PermissionsManager;
import com.velrivik.commondialoglib.dialog.SingleToast;

import java.util.List;

/**
 * A part of a screen. Its view comes from initViewBinding() or else from the layout getLayoutId();
 * the view model is the VM class it names, made when the fragment is created. Each time the view
 * is made, initUi, initData, initListener and initLiveData run in that order. Clicks given to this
 * listener reach onClickView.
 */
public class BaseFragment<VB extends ViewBinding, VM extends BaseViewModel> extends Fragment
        implements View.OnClickListener, PermissionsManager.RequestPermissionCallBack {
    protected VB viewBinding;
    protected VM vm;
    protected View rootView;
    protected Activity mActivity;
    protected int statusBarHeight;
    protected DialogUtil dialogUtil = new DialogUtil();
    protected PermissionsManager permissionsManager;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This is set in onAttach, so mActivity is available from onCreate on.
        mActivity = requireActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionsManager = new PermissionsManager(this);
        // This uses the same lookup as the screen base. When the platform resource is missing, the
        // height is 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        // initVM runs here, once per fragment instance, not once per view. This way a view that is
        // rebuilt (for example on return from the back stack) does not add a second set of
        // observers.
        initVM();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        viewBinding = initViewBinding();
        // A binding takes precedence over getLayoutId. attachToRoot is false because the fragment
        // manager adds the returned view to the container itself.
        rootView = viewBinding != null ? viewBinding.getRoot() : inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These run each time a view is made, so they must rebuild the view state and must not
        // assume a first run.
        initUi();
        initData();
        initListener();
        initLiveData();
    }

    /**
     * The fragment's view as a view binding; null when it comes from getLayoutId().
     */
    protected VB initViewBinding() {
        return null;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initVM() {
        // The provider is scoped to this fragment, not to the host activity, so the view model is
        // not shared with the screen. The observers follow the fragment's lifecycle, not its
        // view's, and stay active until the fragment is destroyed.
        vm = new ViewModelProvider(this).get(BaseViewModel.classOf(getClass()));
        vm.getLoadingShow().observe(this, show -> {
            // A null value counts as false and dismisses the loading dialog.
            if (Boolean.TRUE.equals(show)) {
                showLoading();
            } else {
                dismissLoading();
            }
        });
        vm.getToastShow().observe(this, this::playToast);
        vm.getToastShowRes().observe(this, resId -> {
            // A null id is skipped so that playToast(int) does not unbox null.
            if (resId != null) {
                playToast(resId);
            }
        });
    }

    protected void initUi() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void initLiveData() {
    }

    @Override
    public void onClick(View v) {
        onClickView(v);
    }

    protected void onClickView(View v) {
    }

    public VB getViewBinding() {
        return viewBinding;
    }

    public VM getVm() {
        return vm;
    }

    public View getRootView() {
        return rootView;
    }

    public PermissionsManager getPermissionsManager() {
        return permissionsManager;
    }

    /**
     * True while the fragment is resumed and shown to the user (e.g. the current page of a pager).
     */
    public boolean isVisibleToUser() {
        // getUserVisibleHint stays true unless a pager adapter sets it false, so a resumed,
        // visible fragment outside a pager counts as shown.
        return isResumed() && isVisible() && getUserVisibleHint();
    }

    public void playToast(String msg) {
        // requireContext throws when the fragment is not attached, so toasts must come while it is
        // attached.
        SingleToast.show(requireContext(), msg);
    }

    public void playToast(int resId) {
        SingleToast.show(requireContext(), getString(resId));
    }

    public void showLoading() {
        dialogUtil.showLoading(requireContext(), null);
    }

    public void dismissLoading() {
        DialogUtil.dismissLoading();
    }

    public boolean isGPSOpen() {
        LocationManager manager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks through the screen, which shows why (title, msg) while the system asks.
     */
    public void requestPermissions(int requestCode, String title, String msg,
                                   PermissionsManager.RequestPermissionCallBack callBack, String... permissions) {
        // With a BaseActivity host, the request, its banner and its result go through the
        // activity's manager. Otherwise the fragment's own manager asks, and title and msg go
        // unused.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?, ?>) getActivity()).requestPermissions(requestCode, title, msg, callBack, permissions);
        } else {
            permissionsManager.requestPermissions(requestCode, callBack, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result must be forwarded so the fragment's PermissionsManager can complete requests
        // it made itself.
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsSuccess(int requestCode) {
    }

    @Override
    public void onPermissionsFailure(int requestCode) {
    }

    @Override
    public void onPermissionsFailure(int requestCode, List<String> failPermission) {
        // The failure with a list falls back to the code-only overload, as in the screen base.
        onPermissionsFailure(requestCode);
    }
}
