/*
 * Lets the user place and edit rectangular no-go zones on a cleaning map, with new zones refused
 * once five exist; zones are drawn above the path and walls and below the charger and robot. A
 * touch-down selects the zone it hits and moves it to the front of mForbiddenPathList. A following
 * drag shifts all four corners, or resizes from the fixed top-left corner when it began on the
 * bottom-right icon; the top-right icon deletes the zone and the name label opens a rename dialog.
 * onDraw reads the list and corner arrays that the touch code writes, so each change ends with
 * invalidate(). The selection index, flags and current corner arrays are static, so every instance
 * shares them.
 */
package com.velrivik.roomba.device.views.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.velrivik.base.utils.BaseUtil;
import com.velrivik.base.utils.DensityUtil;
import com.velrivik.roomba.device.R;
import com.velrivik.roomba.device.entity.AreaBean;
import com.velrivik.roomba.device.utils.DeviceConstants;
import com.velrivik.roomba.device.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 禁区界面
 */
public class CustomForbiddenView extends Base690CustomView {

    /**
     * Listener told when an edit starts. addRegion calls it before its five-zone limit check, and
     * a touch-down calls it once the touch has landed on a zone or on one of its icons or labels.
     */
    public onEditCallback onEditCallback;

    public CustomForbiddenView(Context context, Bitmap defaultBitmap) {
        super(context);
    }

    public CustomForbiddenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Multiplier for RECT_MIN_HEIGHT; at 1 the smallest side a resize can leave is 10 view units.
     */
    private int mScale = 1;

    //real width and height of a rectangle that the current screen needs to draw
    private float mCurrentRectWidth = mViewWidth / 3 / mTempScale;
    /**
     * The height is three quarters of the width, a 4:3 box; for example, a 200-unit width gives
     * 150. addRegion recomputes both before use, and updateBorderLength replaces them with the
     * rounded size after each resize step.
     */
    private float mCurrentRectHeight = mCurrentRectWidth * 3f / 4f;

    /**
     * Smallest side, in view units, that a resize may leave. getZoomState and
     * updateFourCornerCoordinates clamp both width and height to it, even though its name mentions
     * only height.
     */
    private int RECT_MIN_HEIGHT = 10 * mScale; // 最小高度

    /**
     * Paint for the animated dashed outline drawn only around the selected zone. Its stroke is 2
     * dp divided by mTempScale, and its dash phase flips on each draw made while no finger is
     * down.
     */
    private Paint mPaintForbiddenSelectedDesh;
    private float mRectSelectedDeshWidth;

    //当前某个选中矩形的左上角及右下角坐标，用于矩形拖动和缩放
    private float mLeftTopX, mLeftTopY, mRightBottomX, mRightBottomY;
    //上一次手指的坐标
    private float mLastX, mLastY;
    //手指移动的偏移量
    private float mOffsetX, mOffsetY;
    //当前屏幕的四个点矩形坐标，为每次图标重新画做准备
    private static float[][] mCurrentFourCornerPositions;
    //当前需要重组的矩形名字坐标
    private static float[][] mCurrentRenamePositions;
    //当前矩形名字
    private String mCurrentRegionName;
    //禁区名字的宽高
    private Rect mTextRect;
    /**
     * Label size taken from getTextBounds. Both are zero until drawForbidden or addRegion measures
     * a name, and they set the right and top edges of the label box.
     */
    private float mTextWidth, mTextHeight;
    //设置一个临时的四个点坐标缓冲，用于禁区选中时的虚线框
    private float[][] mTempFourCornerPositions = new float[4][2];
    //设置一个临时的禁区名字坐标的缓存，用于禁区选中时的禁区名称
    private float[][] mTempRenamePositions = new float[2][2];
    //临时的禁区名字
    private String mTempForbiddenName;
    //临时的禁区的宽和高
    private float mRegionWidth, mRegionHeight;
    //手指移动或者放大，Stroke的虚实线偏移量
    private float mDeshOffset = 0, mDeshSelectedOffset = 1;
    //虚线实例
    private PathEffect mPathEffect;
    //当前选中矩形的索引
    private static int mCurrentRectIndex = -1;
    //手指按下移动标志
    private boolean IS_TOUCH_DOWN = false;
    //点击其他区域点击矩形都不会触发矩形移动或放大操作的flag
    private static boolean REGION_EDIT_STATE = true;
    //Define a flag for dragging or enlarging
    private static boolean MOVE_OR_ZOOM_STATE = true;
    //记录当前正在操作的禁区
    private RectPath mCurrentRect;
    //记录在拖放或者缩放中处于临时状态的禁区
    private RectPath mTempPath;

    /**
     * Scratch list used to rebuild mForbiddenPathList with one zone first. It is cleared after
     * each use, so it is empty between calls.
     */
    private List<RectPath> mForbiddenPathTempList;

    //记录当前的矩阵放大状态
    private static int ZOOM_STATE = 0;

    //删除、缩放、名字、编辑图标的矩阵
    private Matrix mDeleteMatrix = new Matrix();
    private Matrix mZoomMatrix = new Matrix();
    private Matrix mTextMatrix = new Matrix();
    private Matrix mEditMatrix = new Matrix();

    /**
     * Builds the selected-zone paint as a round-capped, anti-aliased stroke. setPaintSizeByScale
     * at the end reapplies the width through dp2px so that it follows the current mTempScale.
     */
    @Override
    protected void initPaint() {
        super.initPaint();
        mRectSelectedDeshWidth = dp2px(2);
        mPaintForbiddenSelectedDesh = new Paint();
        mPaintForbiddenSelectedDesh.setColor(getResources().getColor(R.color.color_ff3366));
        mPaintForbiddenSelectedDesh.setStrokeWidth(mRectSelectedDeshWidth);
        mPaintForbiddenSelectedDesh.setStrokeCap(Paint.Cap.ROUND);
        mPaintForbiddenSelectedDesh.setStyle(Paint.Style.STROKE);
        mPaintForbiddenSelectedDesh.setAntiAlias(true);
        mTextRect = new Rect();
        mTextWidth = mTextRect.width();
        mTextHeight = mTextRect.height();
        setPaintSizeByScale();
    }


    /**
     * Creates the reorder scratch list only if it is absent, so repeated init calls keep the same
     * list.
     */
    @Override
    protected void initOther() {
        super.initOther();
        if (mForbiddenPathTempList == null) {
            mForbiddenPathTempList = new ArrayList<>();
        }
    }

    /**
     * Recomputes the 2 dp stroke against the current mTempScale. setTempScale calls this after
     * changing the scale so the outline keeps a steady width on screen.
     */
    @Override
    protected void setPaintSizeByScale() {
        super.setPaintSizeByScale();
        mPaintForbiddenSelectedDesh.setStrokeWidth(dp2px(2));
    }

    @Override
    public void setTempScale(float tempScaleX) {
        super.setTempScale(tempScaleX);
        setPaintSizeByScale();
        invalidate();
    }


    /**
     * Gives the shared static corner and label arrays fresh storage on every size change.
     * drawForbidden writes label coordinates into mCurrentRenamePositions in place, so that array
     * needs storage before a zone is drawn.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCurrentFourCornerPositions = new float[4][2];
        mCurrentRenamePositions = new float[2][2];
    }

    /**
     * Layers are drawn back to front, so zones cover walls and the path while the charger and
     * robot marker stay visible on top of the zones.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //Draw a current cleaning path
        drawPath(canvas);
        //根据点的集合画墙
        drawWall(canvas);
        //画矩形
        drawForbidden(canvas);
        //画充电座
        drawCharge(canvas);
        //Draw the current location of the robot
        drawLocation(canvas);
        //Draw current robot location animation
        drawLocationAnim(canvas);
    }


    //Draw a rectangle graph
    private void drawForbidden(Canvas canvas) {
        // Draws every zone in list order with its icons and name, holding back the selected one so
        // that its dashed outline and size text land above the rest. A negative index is taken as
        // 0, so the first zone counts as current whenever any zone exists. The current zone's
        // label box is recomputed here from its top-left corner on every frame, which is why
        // dragging only has to move the corners.
        if (mForbiddenPathList != null && mForbiddenPathList.size() > 0) {
            if (mCurrentRectIndex < 0){
                mCurrentRectIndex = 0;
            }
            mCurrentRect = mForbiddenPathList.get(mCurrentRectIndex);
            mCurrentRegionName = mCurrentRect.getRegionName();
            mCurrentFourCornerPositions = mCurrentRect.getFourCornerPosition();
            mPaintText.getTextBounds(mCurrentRegionName, 0, mCurrentRegionName.length(), mTextRect);
            mTextWidth = mTextRect.width();
            mTextHeight = mTextRect.height();
            // Label box: row 0 is where the text baseline starts, mTextBottom above the zone's top
            // edge, and row 1 is the text's right end and top. For example, a corner at (50, 80)
            // with text 60 wide and 20 tall and mTextBottom 5 gives (50, 75) and (110, 60).
            mCurrentRenamePositions[0][0] = mCurrentFourCornerPositions[0][0];
            mCurrentRenamePositions[0][1] = mCurrentFourCornerPositions[0][1] - mTextBottom;
            mCurrentRenamePositions[1][0] = mCurrentFourCornerPositions[0][0] + mTextWidth;
            mCurrentRenamePositions[1][1] = mCurrentFourCornerPositions[0][1] - mTextHeight;
            mCurrentRect.setRenamePosition(mCurrentRenamePositions);

            for (RectPath rectPath : mForbiddenPathList) {
                //给临时四个角矩阵、临时重命名矩阵进行赋值，得到临时的禁区的相关数据
                setRectParam(rectPath);
                //选中的禁区的虚线框留到最后单独绘制
                if (REGION_EDIT_STATE && mCurrentRectIndex == mForbiddenPathList.indexOf(rectPath)) {
                    mTempPath = rectPath;
                } else {
                    drawRectByCoordinate(canvas, mPaintForbiddenDesh);
                    drawRectByCoordinate(canvas, mPaintForbiddenFill);
                }
                // Icons and name are drawn for every zone here, the selected one included, from
                // the values setRectParam has just loaded.
                drawIconAndText(canvas, false);
            }
            //Draw a selected rectangular dashed line
            if (mTempPath != null) {
                //不在触摸时让虚线框动起来
                if (!IS_TOUCH_DOWN) {
                    // While no finger is down, each draw builds a 5 dp on, 4 dp off dash and flips
                    // its phase between 1 and 2 (|1-3| = 2, |2-3| = 1). It then replaces any
                    // pending message 1 on mHandler with one due in 500 ms.
                    mPathEffect = new DashPathEffect(new float[]{dp2px(5), dp2px(4)}, mDeshSelectedOffset);
                    mPaintForbiddenSelectedDesh.setPathEffect(mPathEffect);
                    mDeshSelectedOffset = Math.abs((mDeshSelectedOffset - 3));
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1, 500);
                }
                //Gives the selected forbidden zone param to the temporary forbidden zone
                setRectParam(mTempPath);
                // The temp fields were reloaded with the selected zone just above, because the
                // loop left them holding the last zone in the list. The selected zone's icons are
                // drawn a second time, along with its size text.
                drawRectByCoordinate(canvas, mPaintForbiddenSelectedDesh);
                drawIconAndText(canvas, true);
                //Set the temporary forbidden zone to empty at the end
                mTempPath = null;
            }
        }
    }

    //根据点的集合画墙
    private void drawWall(Canvas canvas) {
        // Each wall is one line segment from its start point to its end point, drawn with the wall
        // paint. Nothing is drawn when the list is null or empty.
        if (mWallPathList != null && mWallPathList.size() > 0) {
            for (WallPath wallPath : mWallPathList) {
                canvas.drawLine(wallPath.getStartX(), wallPath.getStartY(), wallPath.getEndX(), wallPath.getEndY(), mPaintWall);
            }
        }
    }

    /**
     * 通过数组的坐标绘制矩形
     */
    private void drawRectByCoordinate(Canvas canvas, Paint paint) {
        //通过Drawrect()实现矩形的绘制
        canvas.drawRect(mTempFourCornerPositions[0][0], mTempFourCornerPositions[0][1],
                mTempFourCornerPositions[3][0], mTempFourCornerPositions[3][1], paint
        );
    }

    /**
     * set temp rect param
     */
    private void setRectParam(RectPath rectPath) {
        // Loads one zone into the temp fields read by drawRectByCoordinate, drawIconAndText and
        // changeMatrix, so it must run before them for each zone. The arrays are used as the zone
        // returns them, with no copy made here. Corner 0 is top-left and corner 3 is bottom-right,
        // the two corners drawRect uses.
        mTempFourCornerPositions = rectPath.getFourCornerPosition();
        mTempRenamePositions = rectPath.getRenamePosition();
        mTempForbiddenName = rectPath.getRegionName();
        mRegionWidth = rectPath.getRectWidth();
        mRegionHeight = rectPath.getRectHeight();
    }

    //绘制禁区的删除、缩放、编辑图标和名字，选中时再绘制禁区的宽高
    private void drawIconAndText(Canvas canvas, boolean isOnTouched) {
        //每次域变化触发重新画或者xy方向的缩放倍数发生改变都需要对矩阵参数重新赋值来刷新偏移量
        changeMatrix();
        // changeMatrix, called just above, placed each icon for the zone loaded by setRectParam:
        // delete on the top-right corner, zoom on the bottom-right corner and edit just right of
        // the name.
        canvas.drawBitmap(mBitmapDelete, mDeleteMatrix, mPaintBg);
        canvas.drawBitmap(mBitmapZoom, mZoomMatrix, mPaintBg);
        canvas.drawBitmap(mBitmapEdit, mEditMatrix, mPaintBg);
        canvas.drawText(mTempForbiddenName, mTempRenamePositions[0][0], mTempRenamePositions[0][1], mPaintText);
        if (isOnTouched) {
            // For the selected zone only, shows its size, for example 1.2m*0.9m. The values come
            // from calcRectWidth and calcRectHeight, so they are in map-ratio units rounded to one
            // decimal.
            String seletedLengthString = mRegionWidth + "m" + '*' + mRegionHeight + "m";
            // Subtracting the negative ascent moves the baseline one ascent below the bottom-left
            // corner, so the text sits under the zone instead of across its edge.
            canvas.drawText(seletedLengthString, mTempFourCornerPositions[2][0], mTempFourCornerPositions[2][1] - mFontMetrics.ascent, mPaintText);
        }
    }

    //在屏幕中间添加一个新的禁区
    public void addRegion() {
        // The callback and the edit flag are set even when the five-zone limit then rejects the
        // add with a toast.
        if (onEditCallback != null) {
            onEditCallback.onEdit();
        }
        REGION_EDIT_STATE = true;
        if (mForbiddenPathList.size() >= 5) {
            Toast.makeText(mContext, this.getResources().getString(R.string.roomba_region_upper_limit_string), Toast.LENGTH_SHORT).show();
            return ;
        }
        // Sizes the box as the field defaults do, then centres it. For example, a view 900 wide at
        // mTempScale 1.5 gives width 200, height 150 and left x 350. Subtracting the view
        // translation divided by the scale keeps the box at the visible centre after panning.
        // Subtracting mCenterLeft and mCenterTop puts it in the same origin that onTouchEvent uses
        // for touches.
        mCurrentRectWidth = mViewWidth / 3 / mTempScale;
        mCurrentRectHeight = mCurrentRectWidth * 3f / 4f;
        float leftTopX = (mViewWidth - mCurrentRectWidth) / 2F;
        float leftTopY = (mViewHeight - mCurrentRectHeight) / 2F;
        float offsetTempX = getTranslationX() / mTempScale;
        float offsetTempY = getTranslationY() / mTempScale;
        leftTopX -= offsetTempX;
        leftTopY -= offsetTempY;
        // Corner order is top-left, top-right, bottom-left, bottom-right; hit tests, resizing and
        // drawing all index corners this way.
        mCurrentFourCornerPositions = new float[][]{
                {leftTopX - mCenterLeft, leftTopY - mCenterTop},
                {leftTopX + mCurrentRectWidth - mCenterLeft, leftTopY - mCenterTop},
                {leftTopX - mCenterLeft, leftTopY + mCurrentRectHeight - mCenterTop},
                {leftTopX + mCurrentRectWidth - mCenterLeft, leftTopY + mCurrentRectHeight - mCenterTop}
        };
        String regionName = this.getResources().getString(R.string.roomba_region_unnamed);
        mPaintText.getTextBounds(regionName, 0, regionName.length(), mTextRect);
        mTextWidth = mTextRect.width();
        mTextHeight = mTextRect.height();
        mCurrentRenamePositions = new float[2][2];
        mCurrentRenamePositions[0][0] = mCurrentFourCornerPositions[0][0];
        mCurrentRenamePositions[0][1] = mCurrentFourCornerPositions[0][1] - mTextBottom;
        mCurrentRenamePositions[1][0] = mCurrentFourCornerPositions[0][0] + mTextWidth;
        mCurrentRenamePositions[1][1] = mCurrentFourCornerPositions[0][1] - mTextHeight;
        RectPath rectPath = new RectPath();
        rectPath.setFourCornerPosition(mCurrentFourCornerPositions);
        rectPath.setRenamePosition(mCurrentRenamePositions);
        // Stored width and height go through the map ratio and one-decimal rounding, so they are
        // the values shown under the selected zone.
        rectPath.setRectWidth(calcRectWidth(mCurrentRectWidth));
        rectPath.setRectHeight(calcRectHeight(mCurrentRectHeight));
        rectPath.setRegionName(regionName);
        //When adding forbidden zones, put the new forbidden zones ahead
        mForbiddenPathTempList.add(rectPath);
        mForbiddenPathTempList.addAll(mForbiddenPathList);
        mForbiddenPathList.clear();
        mForbiddenPathList.addAll(mForbiddenPathTempList);
        mForbiddenPathTempList.clear();

        mCurrentRectIndex = 0;
        invalidate();
    }


    /**
     * Deletes the zone at the current index, normally the one just hit on touch-down. The label
     * array then points at whichever zone now holds that index, or becomes null when none remain,
     * so isInRenameCorner reports no hit.
     */
    public void removeRegion() {
        mForbiddenPathList.remove(mCurrentRectIndex);
        if (mForbiddenPathList.size() > 0) {
            mCurrentRenamePositions = mForbiddenPathList.get(mCurrentRectIndex).getRenamePosition();
        } else {
            mCurrentRenamePositions = null;
        }
        invalidate();
    }

    /**
     * Shifts view coordinates by mCenterLeft and mCenterTop into the origin the zone corners are
     * stored in, so hit tests and drag offsets compare like with like.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float offsetX = event.getX() - mCenterLeft;
        float offsetY = event.getY() - mCenterTop;
        return addRegionOrNormalTouchEvent(event,offsetX, offsetY);
    }


    //禁区的选中、删除、重命名、拖动和缩放的触摸事件
    private boolean addRegionOrNormalTouchEvent(MotionEvent event, float tempX, float tempY) {
        // On touch-down, isInsideRect tests for a hit and, as a side effect, moves the hit zone to
        // index 0 and points the static current corner and label arrays at it. The delete, rename
        // and zoom checks that follow rely on that.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(DeviceConstants.TAG, "ACTION_DOWN");
                //Check whether the touch point is within the forbidden zone
                //If none, set the flag bit to change the color of the dashed line
                //The current area flag is not covered by the rectangular dashed line
                if (isInsideRect(tempX, tempY) == -1) {
                    Log.d(DeviceConstants.TAG, "outside");
                    //点击外部都不显示矩形框
                    REGION_EDIT_STATE = false;
                    invalidate();
                    // Returning false on ACTION_DOWN drops the rest of this gesture, so a tap
                    // outside the zones only hides the selection outline.
                    return false;
                }
                if (onEditCallback != null) {
                    onEditCallback.onEdit();
                }
                IS_TOUCH_DOWN = true;
                // The delete check runs before the rename and zoom checks, so a touch near the
                // top-right icon removes the zone and ends the gesture even if it also lies on the
                // label.
                if (isInRemoveRectCorner(tempX, tempY, mCurrentFourCornerPositions)) {
                    removeRegion();
                    IS_TOUCH_DOWN = false;
                    return false;
                }
                // Opening the dialog does not end the gesture; the code below still runs for this
                // touch.
                if (isInRenameCorner(tempX, tempY, mCurrentRenamePositions)) {
                    showAlertDialog();
                }
                REGION_EDIT_STATE = true;
                Log.d(DeviceConstants.TAG, "inside");
                // A touch-down within reach of the bottom-right icon switches the following drag
                // to resize; any other hit leaves it as a move.
                if (isInZoomCorner(tempX, tempY, mCurrentFourCornerPositions)) {
                    //点到缩放位置，移动标志位置为false
                    MOVE_OR_ZOOM_STATE = false;
                }
                mLastX = tempX;
                mLastY = tempY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.d(DeviceConstants.TAG, "ACTION_UP");
                // Release or cancel clears the touch flag so the outline animates again and
                // restores move mode for the next gesture. It then shows a toast if any zone now
                // reaches the robot or charger; the zones are kept either way.
                IS_TOUCH_DOWN = false;
                MOVE_OR_ZOOM_STATE = true;
                invalidate();
                //移动和缩放操作结束之后，回到正常状态，进行禁区范围的判定
                //如果禁区包含机器人或充电座，给出提示
                checkForbiddenValid();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(DeviceConstants.TAG, "ACTION_MOVE");
                //手指移动的偏移量
                mOffsetX = tempX - mLastX;
                mOffsetY = tempY - mLastY;
                // Offsets are per event, because mLastX and mLastY are reset after each move. In
                // move mode every corner shifts by the same amount; for example, (10, -4) moves
                // the zone 10 right and 4 up with its size unchanged.
                if (MOVE_OR_ZOOM_STATE) {
                    getBoundaryOffset(tempX, tempY);
                    //Move
                    for (int i = 0; i < mCurrentFourCornerPositions.length; i++) {
                        mCurrentFourCornerPositions[i][0] += mOffsetX;
                        mCurrentFourCornerPositions[i][1] += mOffsetY;
                    }
                    invalidate();
                } else {
                    //根据手指位置确定缩放状态
                    getZoomState(tempX, tempY);
                    // Resize keeps the top-left corner fixed. Using the case picked by
                    // getZoomState just above, it sets the other corners from the finger, then
                    // recomputes the stored size.
                    getBoundaryOffset(tempX, tempY);
                    updateFourCornerCoordinates(tempX, tempY);
                    updateBorderLength();
                    invalidate();
                }
                mLastX = tempX;
                mLastY = tempY;
                break;
        }
        return true;
    }

    /**
     * check forbidden valid
     *
     * @return boolean
     */
    public boolean checkForbiddenValid() {
        // Tests the robot position against a radius of 7 divided by mTempScale and the charger
        // against 28 divided by it, for example 3.5 and 14 at scale 2. The robot is checked first,
        // so at most one toast appears, and false is returned at the first problem found.
        if (isContainRobot(mRobotLocation, 3.5f / mTempScale * 2)) {
            Toast.makeText(mContext, R.string.roomba_forbidden_contain_robot, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (isContainRobot(mChargeLocation, 14f / mTempScale * 2)) {
            Toast.makeText(mContext, R.string.roomba_forbidden_contain_charge, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Reports whether a circle of the given radius around the point reaches any zone. A zone
     * counts when the point is inside the rectangle, when any corner is within the radius, or when
     * an edge has both endpoints outside the circle but a Utils.pointToLine distance under the
     * radius. Returns false for a null or empty list, and true at the first zone that meets a
     * test.
     */
    private boolean isContainRobot(float[] coordinate, float crossRadiusIn) {
        if (mForbiddenPathList == null || mForbiddenPathList.size() <= 0) {
            return false;
        }
        for (RectPath path : mForbiddenPathList) {
            float[][] fourCornerPositions = path.getFourCornerPosition();
            //点为矩形的顶点或者在矩形中间
            float p1X = fourCornerPositions[0][0];
            // p1 to p4 are top-left, top-right, bottom-left and bottom-right, so the edge tests
            // below cover top p1-p2, right p2-p4, bottom p3-p4 and left p3-p1.
            float p2X = fourCornerPositions[1][0];
            float p3X = fourCornerPositions[2][0];
            float p4X = fourCornerPositions[3][0];
            float p1Y = fourCornerPositions[0][1];
            float p2Y = fourCornerPositions[1][1];
            float p3Y = fourCornerPositions[2][1];
            float p4Y = fourCornerPositions[3][1];
            if (Utils.isInRect(coordinate[0], coordinate[1], fourCornerPositions)) {
                return true;
            }
            if (isPointInCircle(p1X, p1Y, coordinate[0], coordinate[1], crossRadiusIn)) {
                return true;
            }

            if (isPointInCircle(p2X, p2Y, coordinate[0], coordinate[1], crossRadiusIn)) {
                return true;
            }

            if (isPointInCircle(p3X, p3Y, coordinate[0], coordinate[1], crossRadiusIn)) {
                return true;
            }

            if (isPointInCircle(p4X, p4Y, coordinate[0], coordinate[1], crossRadiusIn)) {
                return true;
            }
            //圆包含矩形四个顶点的情况
            if (isPointInCircle(p1X, p1Y, coordinate[0], coordinate[1], crossRadiusIn)
                    && isPointInCircle(p2X, p2Y, coordinate[0], coordinate[1], crossRadiusIn)
                    && isPointInCircle(p3X, p3Y, coordinate[0], coordinate[1], crossRadiusIn)
                    && isPointInCircle(p4X, p4Y, coordinate[0], coordinate[1], crossRadiusIn)) {
                return true;
            }

            //p1p2的线段到原点的距离小于crossRadius
            if (!isPointInCircle(p1X, p1Y, coordinate[0], coordinate[1], crossRadiusIn)) {
                if (!isPointInCircle(p2X, p2Y, coordinate[0], coordinate[1], crossRadiusIn)) {
                    if (Utils.pointToLine(p1X, p1Y, p2X, p2Y, coordinate[0], coordinate[1]) < crossRadiusIn) {
                        //如果点到直线的距离小于半径point.radius，那么说明直线和圆相交
                        return true;
                    }
                }
            }
            //p2p4的线段到原点的距离小于crossRadius
            if (!isPointInCircle(p2X, p2Y, coordinate[0], coordinate[1], crossRadiusIn)) {
                if (!isPointInCircle(p4X, p4Y, coordinate[0], coordinate[1], crossRadiusIn)) {
                    if (Utils.pointToLine(p2X, p2Y, p4X, p4Y, coordinate[0], coordinate[1]) < crossRadiusIn) {
                        //如果点到直线的距离小于半径point.radius，那么说明直线和圆相交
                        return true;
                    }
                }
            }
            //p3p4的线段到原点的距离小于crossRadius
            if (!isPointInCircle(p3X, p3Y, coordinate[0], coordinate[1], crossRadiusIn)) {
                if (!isPointInCircle(p4X, p4Y, coordinate[0], coordinate[1], crossRadiusIn)) {
                    if (Utils.pointToLine(p3X, p3Y, p4X, p4Y, coordinate[0], coordinate[1]) < crossRadiusIn) {
                        //如果点到直线的距离小于半径point.radius，那么说明直线和圆相交
                        return true;
                    }
                }
            }
            //p3p1的线段到原点的距离小于crossRadius
            if (!isPointInCircle(p3X, p3Y, coordinate[0], coordinate[1], crossRadiusIn)) {
                if (!isPointInCircle(p1X, p1Y, coordinate[0], coordinate[1], crossRadiusIn)) {
                    if (Utils.pointToLine(p3X, p3Y, p1X, p1Y, coordinate[0], coordinate[1]) < crossRadiusIn) {
                        //如果点到直线的距离小于半径point.radius，那么说明直线和圆相交
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 返回当前坐标是否在圆内
     */
    private boolean isPointInCircle(float circleCenterX, float circleCenterY, float o1x, float o1y, float radius) {
        // Inclusive test: a point exactly radius away counts as inside. For example, centre (0,
        // 0), point (3, 4) and radius 5 give distance 5 and true.
        return radius >= Math.sqrt((float) Math.pow(circleCenterX - o1x, 2) + (float) Math.pow(circleCenterY - o1y, 2));
    }

    /**
     * 点击矩形名字重新命名的dialog
     */
    private void showAlertDialog() {
        // The dialog is shown before its window is restyled and given the custom layout. Clearing
        // FLAG_ALT_FOCUSABLE_IM lets the EditText bring up the soft keyboard inside the
        // AlertDialog window.
        AlertDialog.Builder build = new AlertDialog.Builder(mContext);
        View dialogView = View.inflate(mContext, R.layout.roomba_pop_for_rename, null);
        TextView tvRenameSureBtn = dialogView.findViewById(R.id.tv_rename_sure_btn);
        TextView tvRenameCancelBtn = dialogView.findViewById(R.id.tv_rename_cancel_btn);
        EditText etRenameForRegion = dialogView.findViewById(R.id.et_rename_for_region);
        final Dialog dialog = build.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.color.color_dialog_bg_00);
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        tvRenameSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm keeps the dialog open with a toast when the name is empty or
                // BaseUtil.checkDeviceName rejects it. Otherwise it renames the zone at the
                // current index, which touch-down has made the selected zone.
                String name = etRenameForRegion.getText().toString();
                if (TextUtils.isEmpty(name)){
                    Toast.makeText(mContext, R.string.roomba_forbidden_name_input_remind, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (BaseUtil.checkDeviceName(name)){
                        mForbiddenPathList.get(mCurrentRectIndex).setRegionName(name);
                        dialog.dismiss();
                        invalidate();
                    } else {
                        Toast.makeText(mContext, R.string.roomba_rename_invalidate, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        });
        tvRenameCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Update the length of the boundary
     */
    private void updateBorderLength() {
        // Width and height are the absolute differences between corners 0 and 3 (the square root
        // of a square), rounded to one decimal, so 123.46 becomes 123.5. They are then stored in
        // map units on mCurrentRect, the zone drawForbidden last took as current.
        mLeftTopX = mCurrentFourCornerPositions[0][0];
        mLeftTopY = mCurrentFourCornerPositions[0][1];
        mRightBottomX = mCurrentFourCornerPositions[3][0];
        mRightBottomY = mCurrentFourCornerPositions[3][1];
        float rectPowWidth = (float) Math.pow(mRightBottomX - mLeftTopX, 2);
        float rectPowHeight = (float) Math.pow(mRightBottomY - mLeftTopY, 2);
        mCurrentRectWidth = Math.round(Math.sqrt(rectPowWidth) * 10) / 10F;
        mCurrentRectHeight = Math.round(Math.sqrt(rectPowHeight) * 10) / 10F;
        mCurrentRect.setRectWidth(calcRectWidth(mCurrentRectWidth));
        mCurrentRect.setRectHeight(calcRectHeight(mCurrentRectHeight));
    }

    /**
     * Gets the current zoom state
     */
    private void getZoomState(float tempX, float tempY) {
        //记录当前左上角的坐标，手指的位置作为右下角
        mLeftTopX = mCurrentFourCornerPositions[0][0];
        // Classifies the finger against the fixed top-left corner: 1 when left of or above it, 2
        // when both sides would be under RECT_MIN_HEIGHT, 3 for width only, 4 for height only, and
        // 0 otherwise. For example, top-left (100, 100) and finger (105, 180) give 3.
        mLeftTopY = mCurrentFourCornerPositions[0][1];
        if (tempX < mLeftTopX || tempY < mLeftTopY) {
            //手指在左上角的左边或上边，不缩放
            ZOOM_STATE = 1;
        } else if (tempX >= mLeftTopX && tempX < mLeftTopX + RECT_MIN_HEIGHT &&
                tempY >= mLeftTopY && tempY < mLeftTopY + RECT_MIN_HEIGHT) {
            //宽和高都小于最小值
            ZOOM_STATE = 2;
        } else if (tempX >= mLeftTopX && tempX < mLeftTopX + RECT_MIN_HEIGHT) {
            //宽度小于最小值
            ZOOM_STATE = 3;
        } else if (tempY >= mLeftTopY && tempY < mLeftTopY + RECT_MIN_HEIGHT) {
            //高度小于最小值
            ZOOM_STATE = 4;
        } else {
            ZOOM_STATE = 0;
        }
    }

    /**
     * Update the coordinates of the current four point
     */
    private void updateFourCornerCoordinates(float tempX, float tempY) {
        // Moves only the right x of corners 1 and 3 and the bottom y of corners 2 and 3, so the
        // top and left edges stay put. State 1 changes nothing, which freezes the zone while the
        // finger is left of or above it. In the example above, state 3 sets the right x to 110 and
        // the bottom y to 180.
        if (ZOOM_STATE == 2) {
            //宽高都固定为最小值，右上角、左下角、右下角的参数随之更新
            mCurrentFourCornerPositions[3][0] = mLeftTopX + RECT_MIN_HEIGHT;
            mCurrentFourCornerPositions[3][1] = mLeftTopY + RECT_MIN_HEIGHT;
            mCurrentFourCornerPositions[1][0] = mLeftTopX + RECT_MIN_HEIGHT;
            mCurrentFourCornerPositions[2][1] = mLeftTopY + RECT_MIN_HEIGHT;
        } else if (ZOOM_STATE == 3) {
            //宽度固定为最小值，只有高度可变
            mCurrentFourCornerPositions[3][0] = mLeftTopX + RECT_MIN_HEIGHT;
            mCurrentFourCornerPositions[3][1] = tempY;
            mCurrentFourCornerPositions[1][0] = mLeftTopX + RECT_MIN_HEIGHT;
            mCurrentFourCornerPositions[2][1] = tempY;
        } else if (ZOOM_STATE == 4) {
            //高度固定为最小值，只有宽度可变
            mCurrentFourCornerPositions[3][0] = tempX;
            mCurrentFourCornerPositions[3][1] = mLeftTopY + RECT_MIN_HEIGHT;
            mCurrentFourCornerPositions[1][0] = tempX;
            mCurrentFourCornerPositions[2][1] = mLeftTopY + RECT_MIN_HEIGHT;
        } else if (ZOOM_STATE == 0) {
            mCurrentFourCornerPositions[3][0] = tempX;
            mCurrentFourCornerPositions[3][1] = tempY;
            mCurrentFourCornerPositions[1][0] = tempX;
            mCurrentFourCornerPositions[2][1] = tempY;
        }
    }

    /**
     * rename位置判定
     */
    private boolean isInRenameCorner(float tempX, float tempY, float[][] currentRenamePositions) {
        // Hit box over the name label and the edit icon beside it. x runs from the label's left to
        // its right end plus half the edit icon width; y runs from the text top down to the zone's
        // top edge, because adding mTextBottom undoes the baseline lift. bottomParam holds the
        // right limit and rightParam the lower limit. Bounds are exclusive, and a null array gives
        // false.
        if (currentRenamePositions == null) {
            return false;
        }
        float cornerParam = currentRenamePositions[0][0];
        float rightParam = currentRenamePositions[0][1] + mTextBottom;
        // getWidth() / 2 is integer division done before dividing by the scale, so a 41-pixel icon
        // counts as 20.
        float bottomParam = currentRenamePositions[1][0] + mBitmapEdit.getWidth() / 2 / mTempScale;
        float topParam = currentRenamePositions[1][1];
        return tempX > cornerParam && tempX < bottomParam
                && tempY > topParam && tempY < rightParam;

    }

    /**
     * 删除位置判定
     */
    private boolean isInRemoveRectCorner(float tempX, float tempY, float[][] currentFourCornerPositions) {
        // True within one and a half delete-icon widths, divided by mTempScale, of the top-right
        // corner; for example, a 40-pixel icon at scale 2 gives a 30-unit radius.
        float rightTopX = currentFourCornerPositions[1][0];
        float rightTopY = currentFourCornerPositions[1][1];
        float rectPowWidth = (float) Math.pow(tempX - rightTopX, 2);
        float rectPowHeight = (float) Math.pow(tempY - rightTopY, 2);
        double distance = Math.sqrt(rectPowWidth + rectPowHeight);
        return mBitmapDelete.getWidth() / mTempScale * 1.5 >= distance;
    }

    /**
     * 缩放位置判定
     */
    private boolean isInZoomCorner(float tempX, float tempY, float[][] currentFourCornerPositions) {
        // Same radius as the delete test, also taken from the delete icon's width, but centred on
        // the bottom-right corner where the zoom icon sits.
        float rightBottomX = currentFourCornerPositions[3][0];
        float rightBottomY = currentFourCornerPositions[3][1];
        float rectPowWidth = (float) Math.pow(tempX - rightBottomX, 2);
        float rectPowHeight = (float) Math.pow(tempY - rightBottomY, 2);
        double distance = Math.sqrt(rectPowWidth + rectPowHeight);
        return mBitmapDelete.getWidth() / mTempScale * 1.5 >= distance;
    }

    /**
     * Whether a click is in one of the squares
     *
     * @return the index of the selected rectangle, or -1
     */
    public int isInsideRect(float tempX, float tempY) {
        // Scans zones in list order and takes the first whose rectangle, label, or delete or zoom
        // radius contains the point, so the zone at index 0 wins where zones overlap. A newly hit
        // zone is moved to the front through the scratch list and becomes index 0; the method
        // returns right after, so changing the list does not disturb the loop. Returns -1 when
        // nothing is hit or the list is null, leaving the index unchanged.
        if (null != mForbiddenPathList) {
            for (RectPath rectPath : mForbiddenPathList) {
                float[][] rect = rectPath.getFourCornerPosition();
                float[][] currentRenamePositions = rectPath.getRenamePosition();
                if (Utils.isInRect(tempX, tempY, rect) ||
                        isInRenameCorner(tempX, tempY, currentRenamePositions) ||
                        isInRemoveRectCorner(tempX, tempY, rect) ||
                        isInZoomCorner(tempX, tempY, rect)) {
                    //获取当前的最新的index位置
                    int currentIndex = mForbiddenPathList.indexOf(rectPath);
                    //Get the selected rectangle index and assign it a value
                    mCurrentFourCornerPositions = rect;
                    mCurrentRenamePositions = currentRenamePositions;
                    if (mCurrentRectIndex != currentIndex) {
                        //Change the position of the selected forbidden zone to the top of the first
                        mForbiddenPathTempList.add(rectPath);
                        mForbiddenPathList.remove(currentIndex);
                        mForbiddenPathTempList.addAll(mForbiddenPathList);
                        mForbiddenPathList.clear();
                        mForbiddenPathList.addAll(mForbiddenPathTempList);
                        mForbiddenPathTempList.clear();
                        mCurrentRectIndex = 0;
                        return mCurrentRectIndex;
                    } else {
                        //Or the currently selected rectangle index
                        mCurrentRectIndex = currentIndex;
                        return mCurrentRectIndex;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Converts dp to pixels, then divides by mTempScale, matching the 1/mTempScale scale the icon
     * matrices use, so strokes and dashes keep the same size as the map zoom changes.
     */
    private float dp2px(int dp) {
        return DensityUtil.dip2px(mContext, dp) / mTempScale;
    }

    /**
     * Each icon is scaled by 1/mTempScale and pulled back by half its scaled size so its centre
     * sits on the corner: delete on corner 1, zoom on corner 3. The edit icon starts at the
     * label's right end with its bottom on the baseline, sized by the zoom icon's height. Halving
     * uses integer division on the bitmap size before the scale is applied.
     */
    @Override
    protected void changeMatrix() {
        super.changeMatrix();
        //图标随着地图的缩放而缩放，缩放倍数为地图缩放倍数的倒数
        //图标的中心对准矩形对应的角
        mTextMatrix.setScale(1 / mTempScale, 1 / mTempScale);
        mDeleteMatrix.setScale(1 / mTempScale, 1 / mTempScale);
        mDeleteMatrix.postTranslate(mTempFourCornerPositions[1][0] - mBitmapDelete.getWidth() / 2 / mTempScale,
                mTempFourCornerPositions[1][1] - mBitmapDelete.getHeight() / 2 / mTempScale);
        mZoomMatrix.setScale(1 / mTempScale, 1 / mTempScale);
        mZoomMatrix.postTranslate(mTempFourCornerPositions[3][0] - mBitmapZoom.getWidth() / 2 / mTempScale,
                mTempFourCornerPositions[3][1] - mBitmapZoom.getHeight() / 2 / mTempScale);
        mEditMatrix.setScale(1 / mTempScale, 1 / mTempScale);
        mEditMatrix.postTranslate(mTempRenamePositions[1][0],
                mTempRenamePositions[0][1] - mBitmapZoom.getHeight() / mTempScale);
    }

    /**
     * Converts a width in view units to map units with mMapWidthRatio, rounded to one decimal; for
     * example, 123.5 at ratio 0.02 gives 2.47, stored as 2.5.
     */
    private float calcRectWidth(float rectWidth) {
        float mapActualRate = mMapWidthRatio;
        return (float) Math.round(rectWidth * mapActualRate * 10F) / 10F;
    }

    /**
     * Same as calcRectWidth but with mMapHeightRatio, for the vertical axis.
     */
    private float calcRectHeight(float rectHeight) {
        float mapActualRate = mMapHeightRatio;
        return (float) Math.round(rectHeight * mapActualRate * 10F) / 10F;
    }

    /**
     * Replaces the listener; null turns notifications off, because both callers check for null
     * before calling it.
     */
    public void setEditCallback(onEditCallback edit) {
        onEditCallback = edit;
    }

    /**
     * Exports each zone in list order, selected zone first, as its top-left and bottom-right
     * corners converted through mapBuffer, with each axis cast to short and packed by
     * Utils.shortAppendToInt. The casts drop fractions toward zero and wrap values outside the
     * short range. The name is copied as is, and the stored sizes are not exported.
     */
    public List<AreaBean> getRectPathList() {
        List<AreaBean> list = new ArrayList<>();
        for (RectPath path : mForbiddenPathList) {
            AreaBean bean = new AreaBean();
            float[][] positions = path.getFourCornerPosition();
            float tempPx = mapBuffer.PhoneToActualX(positions[0][0]);
            float tempPy = mapBuffer.PhoneToActualY(positions[0][1]);
            float tempXx = mapBuffer.PhoneToActualX(positions[3][0]);
            float tempXy = mapBuffer.PhoneToActualY(positions[3][1]);
            bean.name = path.getRegionName();
            bean.startPoint = Utils.shortAppendToInt((short) tempPx, (short) tempPy);
            bean.endPoint = Utils.shortAppendToInt((short) tempXx, (short) tempXy);
            list.add(bean);
        }
        return list;
    }

    private void getBoundaryOffset(float tempX, float tempY){
    }

    /**
     * Single-method listener fired when a zone edit begins.
     */
    public interface onEditCallback {
        void onEdit();
    }
}
