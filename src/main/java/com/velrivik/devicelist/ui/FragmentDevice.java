/*
 * Home screen fragment that shows the current family's name, weather and location above three
 * tabbed device pages, and switches families through a drop-down popup. Data comes from
 * DeviceListVM through LiveData. A family list result refills mFamilyList, redraws the header
 * through updateFamilyUI and calls meshCreateOrGet. updateFamilyUI asks for weather when the
 * family has coordinates, and each weather result then triggers an address lookup that fills the
 * location label. EventBus events from elsewhere re-fetch the list or the location, lock and
 * unlock the header and tabs around a delete operation, and redraw the temperature unit.
 * onDestroyView undoes the EventBus registration made in initData and also clears the MQTT
 * callback.
 */
package com.velrivik.devicelist.ui;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velrivik.base.BaseFragment;
import com.velrivik.base.RequestPermission;
import com.velrivik.base.bean.FamilyEvent;
import com.velrivik.base.bean.FamilyRoomEvent;
import com.velrivik.base.bean.XgEvent;
import com.velrivik.base.constant.Constant;
import com.velrivik.base.utils.DialogUtil;
import com.velrivik.base.utils.RouterRuler;
import com.velrivik.base.utils.SPHelper;
import com.velrivik.base.utils.TextViewUtils;
import com.velrivik.base.view.CommonPopupWindow;
import com.velrivik.base.view.DialogCommonEntity;
import com.velrivik.base.view.MaxHeightRecyclerView;
import com.velrivik.base.view.NoScrollViewPager;
import com.velrivik.devicelist.adapter.FamilyListAdapter;
import com.velrivik.devicelist.adapter.TabFragmentAdapter;
import com.velrivik.devicelist.ui.device.FragmentFamilyDeviceList;
import com.velrivik.devicelist.ui.device.FragmentFamilyGroup;
import com.velrivik.devicelist.ui.device.FragmentFamilyRoom;
import com.velrivik.devicelist.vm.DeviceListVM;
import com.velrivik.lib.mqtt.MqttConnectCallback;
import com.velrivik.tsmart.AppMqtt;
import com.velrivik.tsmart.cloud.entity.FamilyEntity;
import com.velrivik.tsmart.cloud.entity.WeatherEntity;
import com.velrivik.tsmart.cloud.entity.WeatherResult;
import com.velrivik.tsmart.devicelist.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备
 * 主页上的展示设备，设备列表，家庭等
 */
public class FragmentDevice extends BaseFragment<androidx.viewbinding.ViewBinding, DeviceListVM> {
    private ConstraintLayout mTitleBar;
    private TextView mTextTitle;
    private ImageView mImageAdd, mImageScan;
    private ConstraintLayout mLayoutWeather, mClFamilyWeather;
    private AppBarLayout mAppBarLayout;
    private MaxHeightRecyclerView mRvFamilyList;
    private TextView mTextFamilyManagement;
    /**
     * The same list object is handed to FamilyListAdapter and is only cleared and refilled in
     * place, never reassigned. This keeps the popup's click bounds check testing the list the
     * adapter was built with.
     */
    private List<FamilyEntity> mFamilyList = new ArrayList<>();
    private FamilyListAdapter mFamilyListAdapter;
    private SmartRefreshLayout mRefreshView;
    private CommonPopupWindow mPopupFamilyList;
    private TextView mTextSettingLocationTip, mTvWeatherDisabled;
    private TextView mTextSettingLocation, mTvWeatherValue, mTvLocation, mTvTempValue, mTvHumidityValue;
    private ImageView mTvWeatherIcon;
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    /**
     * Pages in tab order: device list, rooms, groups. Tab titles come from R.array.home_tab and
     * are matched to these pages by index.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private String[] title;
    /**
     * Last value passed to updateWeather, possibly null. It is kept so a temperature-unit event
     * can redraw without a new request.
     */
    private WeatherEntity mWeatherEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device;
    }

    @Override
    protected void initUi() {
        mTitleBar = rootView.findViewById(R.id.title_bar);
        mTextTitle = rootView.findViewById(R.id.text_title);
        mImageAdd = rootView.findViewById(R.id.image_add);
        mImageScan = rootView.findViewById(R.id.image_scan);
        // setTop alone only moves the bar for the current layout pass. The top margin keeps it
        // below the status bar after later relayouts.
        mTitleBar.setTop(statusBarHeight);
        ((ConstraintLayout.LayoutParams) mTitleBar.getLayoutParams()).topMargin = statusBarHeight;

        // The in and out animations mirror each other (-1.0 to 0.0 and back). Both use the same
        // 300 ms as animationDuration.
        mPopupFamilyList = new CommonPopupWindow.Builder(getContext())
                .view(R.layout.device_list_popup_family_list)
                .isFocusable(true)
                .isTouchable(true)
                .cancelTouchable(true)
                .width(ConstraintLayout.LayoutParams.MATCH_PARENT)
                .height(ConstraintLayout.LayoutParams.WRAP_CONTENT)
                .inAnimation(TextViewUtils.getTranslateAnimation(-1.0f, 0.0f, 300, new AccelerateDecelerateInterpolator()))
                .outAnimation(TextViewUtils.getTranslateAnimation(0.0f, -1.0f, 300, new AccelerateDecelerateInterpolator()))
                .animationDuration(300L)
                .build();
        mTextFamilyManagement = (TextView) mPopupFamilyList.getChildView(R.id.text_family_management);
        mRvFamilyList = (MaxHeightRecyclerView) mPopupFamilyList.getChildView(R.id.rv_device_list);
        mRvFamilyList.setLayoutManager(new LinearLayoutManager(getContext()));
        mFamilyListAdapter = new FamilyListAdapter(getContext(), mFamilyList);
        mRvFamilyList.setAdapter(mFamilyListAdapter);
        // The popup is dismissed before any action. The bounds check skips positions such as -1 or
        // an index past a list that has since shrunk. Entries whose flag is 2 open the invitation
        // dialog instead of switching. Any other entry becomes the current family, then the mesh
        // is requested and the header redrawn.
        mFamilyListAdapter.setOnRvItemClickListener((view, position) -> {
            mPopupFamilyList.dismiss();
            if (position > -1 && position < mFamilyList.size()) {
                if (mFamilyList.get(position).getFlag() != 2) {
                    vm.setCurrentFamily(mFamilyList.get(position).getId());
                    vm.meshCreateOrGet();
                    updateFamilyUI();
                } else {
                    waitJoin(mFamilyList.get(position));
                }
            }
        });

        mLayoutWeather = rootView.findViewById(R.id.layout_weather);
        mTextSettingLocationTip = rootView.findViewById(R.id.text_setting_location_tip);
        mTextSettingLocation = rootView.findViewById(R.id.text_setting_location);
        mTvWeatherDisabled = rootView.findViewById(R.id.tv_weather_disabled);
        mClFamilyWeather = rootView.findViewById(R.id.cl_family_weather);
        mTvWeatherIcon = rootView.findViewById(R.id.image_weather_icon);
        mTvWeatherValue = rootView.findViewById(R.id.tv_weather_value);
        mTvLocation = rootView.findViewById(R.id.tv_location);
        mTvTempValue = rootView.findViewById(R.id.tv_temp_value);
        mTvHumidityValue = rootView.findViewById(R.id.tv_humidity_value);

        mTabLayout = rootView.findViewById(R.id.tabLayout_device_list);
        mViewPager = rootView.findViewById(R.id.view_pager_device);
        mRefreshView = rootView.findViewById(R.id.refresh_fragment_container);
        mAppBarLayout = rootView.findViewById(R.id.appBarLayout);
        // A recreated view keeps the pages made before: the child fragment manager still holds
        // them under their ids, so new ones would stand beside them.
        if (mFragments.isEmpty()) {
            mFragments.add(FragmentFamilyDeviceList.newInstance(null));
            mFragments.add(new FragmentFamilyRoom());
            mFragments.add(new FragmentFamilyGroup());
        }
        title = getContext().getResources().getStringArray(R.array.home_tab);
        mViewPager.setAdapter(new TabFragmentAdapter(mFragments, title, getChildFragmentManager()));
        // With three pages, a limit of 3 keeps every page alive while switching tabs, so none is
        // torn down and rebuilt.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);
        // Pull-to-refresh only re-fetches the family list. The spinner is stopped by the list
        // observer, which calls finishRefresh even when the result is null. Load-more is turned
        // off because the list is not paged here.
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                vm.getFamilyList();
            }
        });
        mRefreshView.setEnableLoadMore(false);

    }

    private void banAppBarScroll(boolean ban) {
        View childAt = mAppBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) childAt.getLayoutParams();
        if (ban) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            childAt.setLayoutParams(params);
        } else {
            params.setScrollFlags(0);
        }
    }

    /**
     * Builds the accept-or-refuse dialog for a family invitation. User type 1 selects one message
     * format and any other type the second. Both formats take the sender and the family name, in
     * that order. Either button sends familyInviteAccept with the invite id, 2 for refuse and 1
     * for accept. The invite-accept observer then reloads the family list once a non-null response
     * arrives.
     */
    private void waitJoin(FamilyEntity item) {
        DialogCommonEntity entity = new DialogCommonEntity();
        entity.title = this.getString(R.string.user_invite_to_family);
        entity.titleSize = 18;
        entity.titleColor = ContextCompat.getColor(getContext(), R.color.color_text_normal);
        if (item.getUserType() == 1) {
            entity.msg = String.format(this.getString(R.string.user_invite_to_family_hint), item.getSender(), item.getFamilyName());
        } else {
            entity.msg = String.format(this.getString(R.string.user_invite_to_family_hint2), item.getSender(), item.getFamilyName());
        }
        entity.msgColor = ContextCompat.getColor(getContext(), R.color.color_text_hint);
        entity.msgGravity = Gravity.CENTER;
        entity.msgSize = 14;
        entity.leftBtnText = this.getString(R.string.user_refused_join);
        entity.leftTextColorRes = R.color.color_text_hint;
        entity.leftClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.familyInviteAccept(item.getInviteId(), 2);
                DialogUtil.dismissDialog();
            }
        };

        entity.rightBtnText = this.getString(R.string.user_accept_invite);
        entity.rightTextColorRes = R.color.color_text_garnet;
        entity.rightClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.familyInviteAccept(item.getInviteId(), 1);
                DialogUtil.dismissDialog();
            }
        };
        DialogUtil.showCommonTipDialog(getContext(), entity);
    }

    @Override
    protected void initData() {
        // EventBus throws if the same subscriber registers twice, so the check lets initData run
        // again on this instance without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        vm.getFamilyList();
    }

    @Override
    protected void initListener() {
        mTextSettingLocation.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mTextFamilyManagement.setOnClickListener(this);
        mTextTitle.setOnClickListener(this);
        mImageAdd.setOnClickListener(this);
        mImageScan.setOnClickListener(this);
        // The MQTT singleton keeps this callback, which touches rootView, until onDestroyView sets
        // it to null. Status 0 hides the no-network banner; any other status shows it.
        AppMqtt.instance().setConnectCallback(new MqttConnectCallback() {
            @Override
            public void onConnectChange(int status, String message) {
                rootView.findViewById(R.id.fl_no_network).setVisibility(status == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initLiveData() {
        // A null result leaves the previous list and header in place but still stops the refresh
        // spinner. On data, the header is redrawn before meshCreateOrGet runs, so updateFamilyUI
        // sees the refilled list.
        vm.getFamilyListLiveData().observe(getViewLifecycleOwner(), new Observer<List<FamilyEntity>>() {
            @Override
            public void onChanged(List<FamilyEntity> familyEntities) {
                if (familyEntities != null) {
                    mFamilyList.clear();
                    mFamilyList.addAll(familyEntities);
                    updateFamilyUI();
                    vm.meshCreateOrGet();
                }
                mRefreshView.finishRefresh();
            }
        });
        // Any non-null response to an accept or refuse reloads the list, so the answered
        // invitation's entry is refreshed.
        vm.getFamilyInviteAcceptLiveData().observe(getViewLifecycleOwner(), jsonObject -> {
            if (jsonObject != null) {
                vm.getFamilyList();
            }
        });
        // A location change only redraws the header. updateFamilyUI then requests weather if the
        // family now has both coordinates, or shows the set-location prompt if not.
        vm.getFamilyLocationLiveData().observe(getViewLifecycleOwner(), familyLocation -> {
            updateFamilyUI();
        });
        // Each weather result, even a null one, triggers an address lookup. The lookup's observer
        // below fills the location label.
        vm.getFamilyWeatherLiveData().observe(getViewLifecycleOwner(), familyWeather -> {
            updateWeather(familyWeather);
            vm.getFamilyAddress();
        });
        // Uses the most specific non-empty part of the address. For example, an empty sub-locality
        // with locality "Springfield" shows "Springfield". If all four parts are empty, the label
        // keeps its previous text.
        vm.getGetFamilyAddressLiveData().observe(getViewLifecycleOwner(), address -> {
            if (!TextUtils.isEmpty(address.getSubLocality())) {
                mTvLocation.setText(address.getSubLocality());
            } else if (!TextUtils.isEmpty(address.getLocality())) {
                mTvLocation.setText(address.getLocality());
            } else if (!TextUtils.isEmpty(address.getAdminArea())) {
                mTvLocation.setText(address.getAdminArea());
            } else if (!TextUtils.isEmpty(address.getCountryName())) {
                mTvLocation.setText(address.getCountryName());
            }
        });

    }

    /**
     * Stores the entity for later redraws and always shows the weather block. It shows details
     * when at least one result exists, otherwise the "weather disabled" text. Both branches hide
     * the set-location prompt, which only updateFamilyUI shows.
     */
    private void updateWeather(WeatherEntity weatherEntity) {
        mWeatherEntity = weatherEntity;
        mLayoutWeather.setVisibility(View.VISIBLE);
        if (weatherEntity != null && weatherEntity.getResults().size() > 0) {
            mTextSettingLocationTip.setVisibility(View.GONE);
            mTextSettingLocation.setVisibility(View.GONE);
            mTvWeatherDisabled.setVisibility(View.GONE);
            mClFamilyWeather.setVisibility(View.VISIBLE);
            WeatherResult weatherResult = weatherEntity.getResults().get(0);
            // Finds the icon drawable by name at runtime, so a code of "4" looks up
            // R.drawable.weather_4. A new code needs a drawable with that exact name.
            int iconId = getResources().getIdentifier("weather_" + weatherResult.getNow().getCode(), "drawable", getContext().getPackageName());
            mTvWeatherIcon.setImageResource(iconId);
            mTvWeatherValue.setText(weatherResult.getNow().getText());
            // A temperature string with a decimal fraction, such as "21.5", is truncated to a
            // whole number.
            int temp = (int) Float.parseFloat(weatherResult.getNow().getTemperature());
            // Fahrenheit is computed from the already truncated Celsius value and truncated again.
            // For example, "21.5" becomes 21, then 21 × 1.8 + 32 = 69.8, shown as 69℉.
            boolean isTempF = SPHelper.getBoolean("com.velrivik.tsmart.app.SP_KEY_FOR_TEMPERATURE_TEMP_F", false);
            if (isTempF) {
                int fahrenheit = (int) (temp * 1.8f + 32);
                mTvTempValue.setText(fahrenheit + "℉");
            } else {
                mTvTempValue.setText(temp + "℃");
            }
            mTvHumidityValue.setText(weatherResult.getNow().getHumidity() + "%");
        } else {
            mTextSettingLocationTip.setVisibility(View.GONE);
            mTextSettingLocation.setVisibility(View.GONE);
            mTvWeatherDisabled.setVisibility(View.VISIBLE);
            mClFamilyWeather.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while no current family is set. The title arrow and popup toggle are enabled
     * only when the family list is non-empty. Users of type 0 or 3 get the add-device button and a
     * tappable location label; other types get neither. Without both coordinates, types 0 and 3
     * see the set-location prompt and other types have the weather block hidden. With coordinates,
     * weather is requested and the result reaches updateWeather.
     */
    private void updateFamilyUI() {
        if (vm.getCurrentFamily() != null) {
            mTextTitle.setText(vm.getCurrentFamily().getFamilyName());
            mTextTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_normal));
            mTextTitle.setTypeface(null, Typeface.BOLD);
            mTextTitle.invalidate();
            if (mFamilyList.size() > 0) {
                mTextTitle.setEnabled(true);
                TextViewUtils.setTextViewDrawable(getContext(), mTextTitle, 0, 0, R.drawable.home_arrow_icon_down, 0);
            } else {
                mTextTitle.setEnabled(false);
                TextViewUtils.setTextViewDrawable(getContext(), mTextTitle, 0, 0, 0, 0);
            }
            // Passes the current id to the adapter so it can mark the active family in the popup.
            mFamilyListAdapter.setCurrentFamilyId(vm.getCurrentFamily().getId());
            if (vm.getCurrentFamily().getUserType() == 0 || vm.getCurrentFamily().getUserType() == 3) {
                mImageAdd.setVisibility(View.VISIBLE);
                mTvLocation.setEnabled(true);
                TextViewUtils.setTextViewDrawable(getContext(), mTvLocation, 0, 0, R.drawable.home_icon_right, 0);
            } else {
                mImageAdd.setVisibility(View.GONE);
                mTvLocation.setEnabled(false);
                TextViewUtils.setTextViewDrawable(getContext(), mTvLocation, 0, 0, 0, 0);
            }
            String familyLong = vm.getCurrentFamily().getLongitude();
            String familyLat = vm.getCurrentFamily().getLatotide();
            if (TextUtils.isEmpty(familyLong) || TextUtils.isEmpty(familyLat)) {
                if (vm.getCurrentFamily().getUserType() == 0 || vm.getCurrentFamily().getUserType() == 3) {
                    mLayoutWeather.setVisibility(View.VISIBLE);
                    mTextSettingLocationTip.setVisibility(View.VISIBLE);
                    mTextSettingLocation.setVisibility(View.VISIBLE);
                    mTvWeatherDisabled.setVisibility(View.GONE);
                    mClFamilyWeather.setVisibility(View.GONE);
                } else {
                    mLayoutWeather.setVisibility(View.GONE);
                }
            } else {
                vm.getFamilyWeather(vm.getCurrentFamily().getId());
            }
            // Posted sticky so subscribers that register later, such as pages created after this
            // call, still receive the latest family change. onDestroyView removes it.
            EventBus.getDefault().postSticky(new FamilyEvent());
        }
    }


    /**
     * Dispatches by view id after the base class handles the click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == mTextTitle.getId()) {
            if (!mPopupFamilyList.isShowing()) {
                // Posting defers the popup until the title bar has been measured. A negative y
                // offset equal to the bar's height makes the popup start at the bar's top edge,
                // covering it, instead of below it.
                mTitleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        mPopupFamilyList.showAsDropDown(mTitleBar, 0, -mTitleBar.getMeasuredHeight(), Gravity.BOTTOM);
                    }
                });
            } else {
                mPopupFamilyList.dismiss();
            }
        } else if (v.getId() == mTextFamilyManagement.getId()) {
            mPopupFamilyList.dismiss();
            RouterRuler.getInstance().startFamilyManagementActivity(getContext());
        } else if (v.getId() == mTextSettingLocation.getId() || v.getId() == mTvLocation.getId()) {
            if (vm.getCurrentFamily() != null) {
                RouterRuler.getInstance().startFamilyLocationActivity(getContext(), vm.getCurrentFamily());
            }
        } else if (v.getId() == mImageAdd.getId()) {
            RouterRuler.getInstance().startAddDeviceActivity(getContext(), false);
        } else if (v.getId() == mImageScan.getId()) {
            // Scanning only asks the host activity for camera permission. If the activity does not
            // implement RequestPermission, the tap does nothing.
            if (getActivity() instanceof RequestPermission) {
                ((RequestPermission) getActivity()).onRequestCameraPermission();
            }
        }
    }

    /**
     * Runs on the main thread because every branch touches views. The delete-show event locks the
     * location controls, tab clicks, pager swiping and pull-to-refresh. The delete-hide and sort
     * events unlock them, re-enabling the location label only for user types 0 and 3, as
     * updateFamilyUI does. A temperature-unit event redraws from the cached weather, so no request
     * is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(XgEvent event) {
        if ("com.velrivik.tsmart.base.TAG_FOR_FAMILY_LIST_CHANGE".equals(event.getAction())) {
            vm.getFamilyList();
        } else if ("com.velrivik.tsmart.base.TAG_FOR_FAMILY_LOCATION_CHANGE".equals(event.getAction())) {
            vm.getFamilyLocation(vm.getCurrentFamily().getId());
        } else if (Constant.EVENT_ACTION_FOR_DELETE_OPERATION_SHOW.equals(event.getAction())) {
            mTvLocation.setEnabled(false);
            TextViewUtils.setTextViewDrawable(getContext(), mTvLocation, 0, 0, 0, 0);
            mTextSettingLocation.setEnabled(false);
            tabEnabled(false);
            mViewPager.isScroll = false;
            mRefreshView.setEnableRefresh(false);
        } else if (Constant.EVENT_ACTION_FOR_DELETE_OPERATION_HIDE.equals(event.getAction()) || "com.velrivik.tsmart.base.TAG_FOR_DEVICE_LIST_SORT".equals(event.getAction())) {
            if (vm.getCurrentFamily().getUserType() == 0 || vm.getCurrentFamily().getUserType() == 3) {
                mTvLocation.setEnabled(true);
                TextViewUtils.setTextViewDrawable(getContext(), mTvLocation, 0, 0, R.drawable.home_icon_right, 0);
            } else {
                mTvLocation.setEnabled(false);
                TextViewUtils.setTextViewDrawable(getContext(), mTvLocation, 0, 0, 0, 0);
            }
            mTextSettingLocation.setEnabled(true);
            tabEnabled(true);
            mViewPager.isScroll = true;
            mRefreshView.setEnableRefresh(true);
        } else if (Constant.EVENT_ACTION_FOR_TEMP_CHANGE.equals(event.getAction())) {
            updateWeather(mWeatherEntity);
        }

    }

    /**
     * The TabLayout's first child is the strip holding one view per tab. Toggling each view's
     * clickability blocks tab taps while leaving the tabs visible.
     */
    public void tabEnabled(boolean enabled) {
        LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(enabled);
            }
        }

    }


    /**
     * Removing both sticky events keeps a later view, or another subscriber, from receiving a
     * stale family or room change when it registers. Clearing the MQTT callback stops it from
     * reaching this destroyed view's rootView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().removeStickyEvent(FamilyEvent.class);
        EventBus.getDefault().removeStickyEvent(FamilyRoomEvent.class);
        AppMqtt.instance().setConnectCallback(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        vm.release();
    }


}
