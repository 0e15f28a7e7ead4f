/*
 * Every screen is built on one frame. onCreate registers the activity with ActivityManager,
 * inflates the base layout, sizes the status-bar strip and places the screen's content in the
 * centre. It then makes the view model and runs the page hooks. A subclass supplies
 * initViewBinding or getCenterLayoutId, initUi, initData, initLiveData and onClickView instead of
 * its own layout setup. Permission requests go through the one PermissionsManager, which
 * onRequestPermissionsResult feeds. onDestroy drops queued mHandler work and unregisters the
 * activity.
 */
package com.velrivik.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.velrivik.base.databinding.ActivityBaseBinding;
import com.velrivik.base.utils.ActivityManager;
import com.velrivik.base.utils.DialogUtil;
import com.velrivik.base.utils.PermissionsManager;
import com.velrivik.base.view.TitleBar;
import com.velrivik.commondialoglib.dialog.SingleToast;

import java.util.List;

/**
 * The frame of a screen (activity_base): a strip under the status bar, the title bar, a banner
 * telling why a permission is asked, and layout_center holding the screen's content, from
 * initViewBinding() or else from the layout getCenterLayoutId(). The view model is the VM class
 * the screen names; its loading and toast values are shown here. Clicks given to this listener
 * reach onClickView; the left title button goes back.
 */
public class BaseActivity<VB extends ViewBinding, VM extends BaseViewModel> extends AppCompatActivity
        implements View.OnClickListener, PermissionsManager.RequestPermissionCallBack {
    protected VB viewBinding;
    protected VM vm;
    protected DialogUtil dialogUtil = new DialogUtil();
    protected PermissionsManager permissionsManager;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected TitleBar mTitleBar;
    protected ConstraintLayout layoutBase;
    protected View layoutStatusBar;
    protected View layoutTitle;
    protected FrameLayout layoutCenter;
    protected int statusBarHeight;
    protected long lastClick;
    ActivityBaseBinding baseBinding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered before anything else is set up, and it is removed again in
        // onDestroy.
        ActivityManager.getManager().addActivity(this);
        permissionsManager = new PermissionsManager(this);
        baseBinding = ActivityBaseBinding.inflate(getLayoutInflater());
        setContentView(baseBinding.getRoot());
        layoutBase = baseBinding.layoutBase;
        layoutStatusBar = baseBinding.viewTop;
        layoutTitle = baseBinding.titleBar;
        layoutCenter = baseBinding.layoutCenter;
        // The title_bar view of the binding is cast to TitleBar, so layoutTitle and mTitleBar are
        // the same view: hiding one hides the other.
        mTitleBar = (TitleBar) baseBinding.titleBar;
        // The screen is drawn under the status bar, where the strip view_top stands.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The height comes from the platform's status_bar_height dimension. When that resource is
        // missing, the height is 0 and the strip collapses, so content starts at the very top.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        layoutStatusBar.getLayoutParams().height = statusBarHeight;
        baseBinding.tvLeft.setOnClickListener(v -> onBackPressed());
        // A binding takes precedence. The layout id is used only when initViewBinding returns
        // null, and when both are empty the centre stays empty. The inflate call with attachToRoot
        // true adds the view to layoutCenter itself.
        viewBinding = initViewBinding();
        if (viewBinding != null) {
            layoutCenter.addView(viewBinding.getRoot());
        } else if (getCenterLayoutId() != 0) {
            getLayoutInflater().inflate(getCenterLayoutId(), layoutCenter, true);
        }
        // initVM runs before initPage so that vm is ready when initUi and initData run.
        initVM();
        initPage();
    }

    /**
     * The screen's content as a view binding; null when it comes from getCenterLayoutId().
     */
    protected VB initViewBinding() {
        return null;
    }

    protected int getCenterLayoutId() {
        return 0;
    }

    protected void initVM() {
        // The provider is scoped to this activity, so a configuration change gets back the same
        // view-model instance. The observers below follow the activity's lifecycle.
        vm = new ViewModelProvider(this).get(BaseViewModel.classOf(getClass()));
        vm.getLoadingShow().observe(this, show -> {
            // Boolean.TRUE.equals treats a null value as false, so null dismisses the loading
            // dialog.
            if (Boolean.TRUE.equals(show)) {
                showLoading();
            } else {
                dismissLoading();
            }
        });
        vm.getToastShow().observe(this, this::playToast);
        // A null id is skipped because playToast(int) takes a primitive, and unboxing null would
        // throw.
        vm.getToastShowRes().observe(this, resId -> {
            if (resId != null) {
                playToast(resId);
            }
        });
    }

    /**
     * A screen with a view binding reads its data (extras) before it builds its views; a screen
     * with a layout id builds its views first.
     */
    protected void initPage() {
        if (viewBinding != null) {
            initData();
            initUi();
        } else {
            initUi();
            initData();
        }
        // initLiveData runs last in both orders, after the views and data are set up.
        initLiveData();
    }

    protected void initUi() {
    }

    protected void initData() {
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

    public DialogUtil getDialogUtil() {
        return dialogUtil;
    }

    public PermissionsManager getPermissionsManager() {
        return permissionsManager;
    }

    /**
     * This returns the same TitleBar as getTitleBar.
     */
    public TitleBar getMTitleBar() {
        return mTitleBar;
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    public void playToast(String msg) {
        SingleToast.show(this, msg);
    }

    public void playToast(int resId) {
        SingleToast.show(this, getString(resId));
    }

    public void showLoading() {
        // A null message is passed on to DialogUtil.showLoading.
        showLoading(null);
    }

    public void showLoading(String msg) {
        dialogUtil.showLoading(this, msg);
    }

    public void dismissLoading() {
        // This calls the static DialogUtil.dismissLoading, not a method of the dialogUtil field.
        DialogUtil.dismissLoading();
    }

    public void showTitle(String title) {
        // Unlike setTitle, this also makes the title bar visible again after hintTitleView.
        mTitleBar.setTitleText(title);
        layoutTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Also shows the text through setTitle(int) and setTitle(CharSequence).
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // mTitleBar is null until onCreate assigns it. An earlier call only sets the activity's
        // own title.
        if (mTitleBar != null) {
            mTitleBar.setTitleText(title);
        }
    }

    public void setTitleTextColor(int color) {
        baseBinding.tvTitle.setTextColor(color);
    }

    public void setSubTitle(String subTitle) {
        baseBinding.tvSubTitle.setText(subTitle);
        baseBinding.tvSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }

    public void showLeft(int resId) {
        // Setting the left drawable also makes the left button visible. Its click goes back, as
        // wired in onCreate.
        mTitleBar.setLeftDrawable(resId);
        showBack();
    }

    public void showBack() {
        baseBinding.tvLeft.setVisibility(View.VISIBLE);
    }

    public void hintTitleView() {
        layoutTitle.setVisibility(View.GONE);
    }

    public void setTitleBarVisibility(int visibility) {
        layoutTitle.setVisibility(visibility);
    }

    public void hintStatusBar() {
        layoutStatusBar.setVisibility(View.GONE);
    }

    /**
     * Hides the whole top: the status-bar strip and the title bar.
     */
    public void hintViewTop() {
        hintStatusBar();
        hintTitleView();
    }

    public void setStatusBarBg(int colorRes) {
        layoutStatusBar.setBackgroundResource(colorRes);
    }

    /**
     * Hides the status bar.
     */
    public void fullScreenMode() {
        // No method here clears this flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public boolean isGPSOpen() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager counts as GPS off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Asks for permissions; while the system asks, a banner under the title bar says why (title,
     * msg).
     */
    public void requestPermissions(int requestCode, String title, String msg,
                                   PermissionsManager.RequestPermissionCallBack callBack, String... permissions) {
        // The banner shows only when at least one permission is not yet granted. The break sets
        // the texts once. When all are granted, the banner stays hidden.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                baseBinding.tvRequestPermissionTitle.setText(title);
                baseBinding.tvRequestPermissionMsg.setText(msg);
                baseBinding.requestPermissionLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
        // The wrapper hides the banner on either outcome before passing the result to the caller's
        // callBack.
        permissionsManager.requestPermissions(requestCode, new PermissionsManager.RequestPermissionCallBack() {
            @Override
            public void onPermissionsSuccess(int code) {
                baseBinding.requestPermissionLayout.setVisibility(View.GONE);
                callBack.onPermissionsSuccess(code);
            }

            @Override
            public void onPermissionsFailure(int code, List<String> failPermission) {
                baseBinding.requestPermissionLayout.setVisibility(View.GONE);
                callBack.onPermissionsFailure(code, failPermission);
            }
        }, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result must be forwarded so the PermissionsManager can finish the request it
        // started.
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
        // The failure with a list falls back to the code-only overload, so a subclass can override
        // either one.
        onPermissionsFailure(requestCode);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message, so nothing posted to mHandler
        // runs after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        ActivityManager.getManager().removeActivity(this);
        super.onDestroy();
    }
}
