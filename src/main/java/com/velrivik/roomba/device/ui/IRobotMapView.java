/*
 * Wraps a CustomView in a FrameLayout that sizes itself to the screen width and a fixed height
 * ratio. It binds pinch and scroll gestures on this layout to the child through GestureViewBinder.
 * Pinch callbacks pass the scale factor and begin/end state to CustomView. Mode and point-setting
 * calls delegate straight to the child, and recycleView asks the child to release its map.
 */
package com.velrivik.roomba.device.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrivik.base.utils.DensityUtil;
import com.velrivik.roomba.device.destureviewbinder.GestureViewBinder;
import com.velrivik.roomba.device.destureviewbinder.ScaleGestureListener;
import com.velrivik.roomba.device.destureviewbinder.ScrollGestureListener;
import com.velrivik.roomba.device.utils.DeviceConstants;
import com.velrivik.roomba.device.views.map.CustomView;
import com.velrivik.roomba.device.views.map.PathBean;

import java.util.List;
import java.util.Map;

public class IRobotMapView extends FrameLayout implements ScaleGestureListener.OnScaleListener, ScrollGestureListener.OnScrollListener {
    private Context mContext;
    private CustomView customView;

    public IRobotMapView(@NonNull Context context) {
        this(context, null);
    }

    public IRobotMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The child is created and added before binding, because bind takes both this layout and
     * customView and needs the child to exist.
     */
    private void init(Context context) {
        customView = new CustomView(context);
        mContext = context;
        addView(customView);
        // This layout is the gesture source and customView the target; registering this class as
        // both listeners routes scale and scroll callbacks back here.
        GestureViewBinder gestureViewBinder = GestureViewBinder.bind(mContext, this, customView);
        gestureViewBinder.setFullGroup(false);
        gestureViewBinder.setOnScrollListener(this);
        gestureViewBinder.setOnScaleListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = DensityUtil.getScreenWidth(mContext);
        // The incoming measure specs do not decide the final size: width is the screen width and
        // height is width times MAP_RATIO, truncated by the int cast (e.g. if the ratio were 0.75,
        // a 1080 px width gives 810 px).
        int height = (int) (width * DeviceConstants.MAP_RATIO);
        // The cast holds because addView in init gave the child this FrameLayout's default params.
        // Changing them after super.onMeasure affects the child on a later layout pass.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) customView.getLayoutParams();
        params.width = width;
        params.height = height;
        setMeasuredDimension(width, height);
    }


    public void setCurrentMode(int mCurrentMode) {
        customView.setCurrentMode(mCurrentMode);
    }

    public int getCurrentMode() {
        return 0;
    }

    public float getTempScale() {
        return 0;
    }

    public float getDownX() {
        return 0;
    }

    public float getDownY() {
        return 0;
    }

    public boolean isPointSetting() {
        return customView.isPointSetting();
    }

    /**
     * 是否能够触发
     *
     * @param mHasSetPoint
     */
    public void setHasSetPoint(boolean mHasSetPoint) {
        customView.setHasSetPoint(mHasSetPoint);
    }

    /**
     * 是否在定点设置
     *
     * @param setRegionMode
     */
    public void setIsPointSetting(boolean setRegionMode) {
        customView.setIsPointSetting(setRegionMode);
    }

    public boolean hasSetPoint() {
        return customView.hasSetPoint();
    }

    /**
     * 释放地图
     */
    public void recycleView() {
        customView.recycleView();
    }

    /**
     * Scroll distances arrive here but are not applied to the child.
     */
    @Override
    public void onScrollX(float distanceX) {

    }

    @Override
    public void onScrollY(float distanceY) {

    }

    /**
     * The factor is forwarded unchanged; isOnScale(true) and isOnScale(false) bracket each pinch
     * so the child knows a scale is in progress.
     */
    @Override
    public void onScale(float scaleFactor) {
        customView.setTempScale(scaleFactor);
    }

    @Override
    public void onScaleBegin() {
        customView.isOnScale(true);
    }

    @Override
    public void onScaleEnd() {
        customView.isOnScale(false);
    }


    public void initPaths(Map<Integer, Object> map) {

    }

    public void updatePath(List<PathBean> paths) {
    }

    public void setRobotLocation(long robotLocation) {

    }

    public void updateMap(byte[] mMapBuff) {
    }

}
