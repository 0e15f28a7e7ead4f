/*
 * Draws a map with walls, forbidden zones and up to five editable rectangular regions, and lets
 * touch gestures select, drag, resize, rename or delete the selected region. onTouchEvent shifts
 * each touch point by the center offsets, isInsideRect finds the touched region and stores its
 * corner and rename arrays in shared fields, and the move handling then edits those arrays in
 * place. onDraw redraws every region from the list each frame, painting the selected one last with
 * a dashed border, icons and a size label. getRectPathList converts the corners back to device
 * coordinates for export.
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
import android.graphics.RectF;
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

import androidx.annotation.NonNull;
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
 * Map view for adding, moving, resizing, renaming and removing custom cleaning regions.
 */
public class CustomRegionView extends Base690CustomView {

    /**
     * mTempPath holds the region deferred to the end of one drawRegion pass; mCurrentRect is the
     * selected region whose stored width and height are updated while resizing.
     */
    private RectPath mTempPath, mCurrentRect;
    private String mCurrentRegionName, mTempRegionName;
    /**
     * Offsets are measured from the previous move event, not from the down; the corner snapshots
     * feed the resize and size calculations.
     */
    private float mOffsetX, mOffsetY, mLeftTopX, mLeftTopY, mRightBottomX, mRightBottomY;
    private float mRegionWidth, mRegionHeight;
    private float mZoomX, mZoomY, mLastX, mLastY;

    /**
     * True from a down that lands on a region until up or cancel; while true, drawRegion keeps the
     * dash phase fixed instead of stepping it.
     */
    private boolean IS_TOUCH_DOWN = false;

    private int mScale = 1;
    /**
     * Default size of a new region: one third of the view width in map units, with a 4:3 aspect;
     * addRegion recomputes both before use.
     */
    private float mCurrentRectWidth = mViewWidth / 3 / mTempScale;
    private float mCurrentRectHeight = mCurrentRectWidth * 3 / 4;
    /**
     * With mScale fixed at 1 this is 10 map units, the smallest side the resize logic allows in
     * the clamped zoom states.
     */
    private int RECT_MIN_HEIGHT = mScale * 10;
    private Rect mTextRect;
    private int mTextWidth, mTextHeight;
    /**
     * Set by getZoomState: 0 free resize, 1 pointer above or left of the top-left corner (no
     * change), 2 both sides held at the minimum, 3 only width held, 4 only height held.
     */
    private static int ZOOM_STATE = 0;
    private static float[][] mCurrentFourCornerPositions;
    private static float[][] mCurrentRenamePositions;
    /**
     * Static fields are shared by every instance of this view; each constructor resets this index
     * so a new view starts with no selection.
     */
    private static int mCurrentRectIndex = -1;
    /**
     * True means a drag moves the whole region; a down near the bottom-right corner sets it false
     * to resize, and up or cancel sets it back.
     */
    private static boolean MOVE_OR_ZOOM_STATE = true;
    /**
     * When true, drawRegion singles out the selected region for the dashed border and size label;
     * a down outside all regions clears it.
     */
    private static boolean REGION_EDIT_STATE = true;

    /**
     * Scratch state filled by setRectParam for whichever region is being drawn;
     * drawRectByCoordinate, drawIconAndText and changeMatrix read it, so setRectParam must run
     * before them.
     */
    private float[][] mTempFourCornerPositions = new float[4][2];
    private float[][] mTempRenamePositions = new float[2][2];

    private PathEffect mPathEffect;
    private Paint mPaintRectSelectedDesh;
    /**
     * mDeshSelectedOffset alternates between 1 and 2, since |1-3| = 2 and |2-3| = 1, shifting the
     * dash phase on each redraw.
     */
    private float mRectSelectedDeshWidth, mDeshOffset = 0, mDeshSelectedOffset = 1;

    private Matrix mDeleteMatrix = new Matrix();
    private Matrix mZoomMatrix = new Matrix();
    private Matrix mEditMatrix = new Matrix();
    private Matrix mTextMatrix = new Matrix();

    public CustomRegionView(Context context, Bitmap bitmap) {
        super(context);
        // A negative index makes drawRegion skip drawing regions entirely.
        mCurrentRectIndex = -1;
    }

    public CustomRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCurrentRectIndex = -1;
    }

    /**
     * 获取所有区域的坐标点
     *
     * @return the regions with their actual start and end points, empty if there are none
     */
    public List<AreaBean> getRectPathList() {
        // Each region is exported by its corner 0 (top-left) and corner 3 (bottom-right),
        // converted through mapBuffer into device coordinates.
        List<AreaBean> areas = new ArrayList<>();
        for (RectPath rect : mRectPathList) {
            AreaBean areaBean = new AreaBean();
            float[][] fourCornerPosition = rect.getFourCornerPosition();
            float start_x = mapBuffer.PhoneToActualX(fourCornerPosition[0][0]);
            float start_y = mapBuffer.PhoneToActualY(fourCornerPosition[0][1]);
            float end_x = mapBuffer.PhoneToActualX(fourCornerPosition[3][0]);
            float end_y = mapBuffer.PhoneToActualY(fourCornerPosition[3][1]);
            areaBean.name = rect.getRegionName();
            // The float is truncated toward zero before narrowing, e.g. 123.9 becomes 123; values
            // outside -32768..32767 wrap when cast to short. Each x,y pair is then combined into
            // one int.
            areaBean.startPoint = Utils.shortAppendToInt((short) (int) start_x, (short) (int) start_y);
            areaBean.endPoint = Utils.shortAppendToInt((short) (int) end_x, (short) (int) end_y);
            areas.add(areaBean);
        }
        return areas;
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        // dp2px divides by mTempScale, so the stroke stays the same width on screen when the
        // canvas is scaled.
        mRectSelectedDeshWidth = dp2px(1);
        mPaintRectSelectedDesh = new Paint();
        mPaintRectSelectedDesh.setColor(getResources().getColor(R.color.color_4c88ff));
        mPaintRectSelectedDesh.setStrokeWidth(mRectSelectedDeshWidth);
        mPaintRectSelectedDesh.setStrokeCap(Paint.Cap.ROUND);
        mPaintRectSelectedDesh.setStyle(Paint.Style.STROKE);
        mPaintRectSelectedDesh.setAntiAlias(true);
        // The rect starts empty, so both sizes are 0 until drawRegion or addRegion measures a
        // name.
        mTextRect = new Rect();
        mTextWidth = mTextRect.width();
        mTextHeight = mTextRect.height();
        setPaintSizeByScale();
    }

    @Override
    protected void initOther() {
        super.initOther();
    }

    @Override
    protected void setPaintSizeByScale() {
        super.setPaintSizeByScale();
        // Recomputed here because dp2px depends on the current mTempScale.
        mRectSelectedDeshWidth = dp2px(1);
        mPaintRectSelectedDesh.setStrokeWidth(mRectSelectedDeshWidth);
    }

    @Override
    public void setTempScale(float tempScale) {
        super.setTempScale(tempScale);
        // Strokes are resized to the new scale before the redraw is requested, so the next frame
        // uses them.
        setPaintSizeByScale();
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fresh arrays give drawRegion targets for the rename position before any region has been
        // touched.
        mCurrentFourCornerPositions = new float[4][2];
        mCurrentRenamePositions = new float[2][2];
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        // Later calls paint over earlier ones: path, walls, forbidden zones, regions, charger,
        // then location.
        super.onDraw(canvas);
        drawPath(canvas);
        drawWall(canvas);
        drawForbidden(canvas);
        drawRegion(canvas);
        drawCharge(canvas);
        drawLocation(canvas);
        drawLocationAnim(canvas);
    }

    private void drawRegion(Canvas canvas) {
        if (mRectPathList == null || mRectPathList.size() <= 0)
            return;
        // Regions are drawn only while some region is selected.
        if (mCurrentRectIndex >= 0) {
            mCurrentRect = mRectPathList.get(mCurrentRectIndex);
            mCurrentRegionName = getRegionNameStr(mCurrentRect.getRegionIndex(), mCurrentRect.getRegionName());
            mCurrentFourCornerPositions = mCurrentRect.getFourCornerPosition();
            mPaintText.getTextBounds(mCurrentRegionName, 0, mCurrentRegionName.length(), mTextRect);
            mTextWidth = mTextRect.width();
            mTextHeight = mTextRect.height();
            // Rename hit box: row 0 is the name baseline at the left edge, mTextBottom above the
            // top edge; row 1 is the right end and top of the text. With top-left (100,200), text
            // width 40 and height 12, row 1 is (140,188).
            mCurrentRenamePositions[0][0] = mCurrentFourCornerPositions[0][0];
            mCurrentRenamePositions[0][1] = mCurrentFourCornerPositions[0][1] - mTextBottom;
            mCurrentRenamePositions[1][0] = mCurrentFourCornerPositions[0][0] + mTextWidth;
            mCurrentRenamePositions[1][1] = mCurrentFourCornerPositions[0][1] - mTextHeight;
            mCurrentRect.setRenamePosition(mCurrentRenamePositions);

            for (RectPath rect : mRectPathList) {
                setRectParam(rect);
                // The selected region is deferred so it is painted on top of all others with the
                // dashed paint.
                if (REGION_EDIT_STATE && mCurrentRectIndex == mRectPathList.indexOf(rect)) {
                    mTempPath = rect;
                } else {
                    drawRectByCoordinate(canvas, mPaintRectFill);
                    drawRectByCoordinate(canvas, mPaintRectDesh);
                }
                // Every region gets its icons and name here; the deferred one gets them again
                // below with its size.
                drawIconAndText(canvas, false);
            }

            if (mTempPath != null) {
                // animate the dashed border of the selected region while it is not being touched
                if (!IS_TOUCH_DOWN) {
                    // Dashes are 5 dp on and 4 dp off, with the phase alternating. Removing any
                    // pending message 1 before sending a new one 500 ms later keeps at most one
                    // queued.
                    mPathEffect = new DashPathEffect(new float[]{dp2px(5), dp2px(4)}, mDeshSelectedOffset);
                    mPaintRectSelectedDesh.setPathEffect(mPathEffect);
                    mDeshSelectedOffset = Math.abs(mDeshSelectedOffset - 3);
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1, 500);
                }
                setRectParam(mTempPath);
                drawRectByCoordinate(canvas, mPaintRectSelectedDesh);
                drawIconAndText(canvas, true);
                // Cleared so the next pass cannot reuse this region when nothing is deferred.
                mTempPath = null;
            }
        }
    }

    private void drawForbidden(Canvas canvas) {
        if (mForbiddenPathList == null || mForbiddenPathList.size() <= 0)
            return;
        for (RectPath rect : mForbiddenPathList) {
            mTempForbiddenName = rect.getRegionName();
            // The name baseline is placed mTextBottom above the top edge on each draw, so it
            // follows the rectangle; x comes from the stored rename position.
            rect.getRenamePosition()[0][1] = rect.getRectF().top - mTextBottom;
            canvas.drawRect(rect.getRectF(), mPaintForbiddenFill);
            canvas.drawRect(rect.getRectF(), mPaintForbiddenDesh);
            canvas.drawText(mTempForbiddenName, rect.getRenamePosition()[0][0], rect.getRenamePosition()[0][1], mPaintText);
        }
    }

    private void drawWall(Canvas canvas) {
        if (mWallPathList == null || mWallPathList.size() <= 0)
            return;
        for (WallPath wall : mWallPathList) {
            canvas.drawLine(wall.getStartX(), wall.getStartY(), wall.getEndX(), wall.getEndY(), mPaintWall);
        }
    }

    private void drawRectByCoordinate(Canvas canvas, Paint paint) {
        // Corners 0 and 3 are opposite on the diagonal, top-left and bottom-right, which is enough
        // to describe the rectangle.
        canvas.drawRect(mTempFourCornerPositions[0][0], mTempFourCornerPositions[0][1],
                mTempFourCornerPositions[3][0], mTempFourCornerPositions[3][1], paint);
    }

    private void setRectParam(RectPath rect) {
        mTempFourCornerPositions = rect.getFourCornerPosition();
        mTempRenamePositions = rect.getRenamePosition();
        mTempRegionName = getRegionNameStr(rect.getRegionIndex(), rect.getRegionName());
        mRegionWidth = rect.getRectWidth();
        mRegionHeight = rect.getRectHeight();
    }

    /**
     * The delete icon sits on corner 1 (top-right), the zoom icon on corner 3 (bottom-right) and
     * the edit icon after the name; addSize adds a size label under corner 2 (bottom-left).
     */
    private void drawIconAndText(Canvas canvas, boolean addSize) {
        changeMatrix();
        canvas.drawBitmap(mBitmapDelete, mDeleteMatrix, mPaintBg);
        canvas.drawBitmap(mBitmapZoom, mZoomMatrix, mPaintBg);
        canvas.drawBitmap(mBitmapEdit, mEditMatrix, mPaintBg);
        // Spacing grows with scale, e.g. scale 2 gives 0.1 em.
        mPaintText.setLetterSpacing(mTempScale / 20);
        canvas.drawText(mTempRegionName, mTempRenamePositions[0][0], mTempRenamePositions[0][1], mPaintText);
        if (addSize) {
            String regionSize = mRegionWidth + "m" + "*" + mRegionHeight + "m";
            // Subtracting the ascent, which is negative, moves the baseline down so the label's
            // top sits at the bottom edge. The label reads like "2.5m*1.8m".
            canvas.drawText(regionSize, mTempFourCornerPositions[2][0],
                    mTempFourCornerPositions[2][1] - mFontMetrics.ascent, mPaintText);
        }
    }

    @NonNull
    private String getRegionNameStr(int roomIndex, String roomName) {
        // E.g. index 2 with name "Kitchen" gives "2.Kitchen".
        return roomIndex + "." + roomName;
    }

    public void addRegion() {
        // Edit state is turned on even when the limit below blocks the add.
        REGION_EDIT_STATE = true;
        // At most five regions; a sixth attempt shows a toast and changes nothing else.
        if (mRectPathList.size() >= 5) {
            Toast.makeText(mContext, R.string.roomba_region_upper_limit_string, Toast.LENGTH_SHORT).show();
            return;
        }
        mCurrentRectWidth = mViewWidth / 3 / mTempScale;
        mCurrentRectHeight = mCurrentRectWidth * 3 / 4;
        // Centered in the view; with width 900, height 1200 and scale 1 the region is 300 by 225,
        // starting at (300, 487.5).
        float startX = (mViewWidth - mCurrentRectWidth) / 2;
        float startY = (mViewHeight - mCurrentRectHeight) / 2;
        // Dividing the translation by the scale and subtracting it undoes panning, so the region
        // appears in the visible area.
        float moveX = getTranslationX() / mTempScale;
        float moveY = getTranslationY() / mTempScale;
        float newStartX = startX - moveX;
        float newStartY = startY - moveY;
        // Corner order is 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; every hit test,
        // drag and resize step relies on it.
        float[][] coordinates = {
                {newStartX - mCenterLeft, newStartY- mCenterTop},
                {newStartX + mCurrentRectWidth - mCenterLeft, newStartY- mCenterTop},
                {newStartX - mCenterLeft, newStartY + mCurrentRectHeight - mCenterTop},
                {newStartX + mCurrentRectWidth - mCenterLeft, newStartY + mCurrentRectHeight - mCenterTop}};
        mCurrentFourCornerPositions = coordinates;
        String tempRegionName = getContext().getString(R.string.roomba_region_unnamed);
        // Indexes are 1-based list positions; removeRegion renumbers to keep them that way.
        int regionIndex = mRectPathList.size() + 1;
        String regionNameStr = getRegionNameStr(regionIndex, tempRegionName);
        mPaintText.getTextBounds(regionNameStr, 0, regionNameStr.length(), mTextRect);
        mTextWidth = mTextRect.width();
        mTextHeight = mTextRect.height();
        mCurrentRenamePositions = new float[2][2];
        mCurrentRenamePositions[0][0] = mCurrentFourCornerPositions[0][0];
        mCurrentRenamePositions[0][1] = mCurrentFourCornerPositions[0][1] - mTextBottom;
        mCurrentRenamePositions[1][0] = mCurrentFourCornerPositions[0][0] + mTextWidth;
        mCurrentRenamePositions[1][1] = mCurrentFourCornerPositions[0][1] - mTextHeight;
        RectPath rect = new RectPath();
        rect.setFourCornerPosition(mCurrentFourCornerPositions);
        rect.setRenamePosition(mCurrentRenamePositions);
        // Stored sizes are in map units, rounded to one decimal by calcRectWidth and
        // calcRectHeight.
        rect.setRectWidth(calcRectWidth(mCurrentRectWidth));
        rect.setRectHeight(calcRectHeight(mCurrentRectHeight));
        rect.setRegionName(tempRegionName);
        rect.setRegionIndex(regionIndex);
        mRectPathList.add(rect);
        // The new region becomes the selection.
        mCurrentRectIndex = mRectPathList.size() - 1;
        // The pending dash message is dropped; the next drawRegion pass schedules a fresh one.
        mHandler.removeMessages(1);
        invalidate();
    }

    public void removeRegion() {
        // Requires a valid current index; List.remove throws IndexOutOfBoundsException for -1.
        mRectPathList.remove(mCurrentRectIndex);
        if (mRectPathList.size() > 0) {
            // The last region becomes selected and all regions are renumbered 1..n in list order,
            // so removing 2 of 3 turns the old 3 into 2.
            mCurrentRectIndex = mRectPathList.size() - 1;
            mCurrentRenamePositions = mRectPathList.get(mCurrentRectIndex).getRenamePosition();
            for (RectPath rect : mRectPathList) {
                rect.setRegionIndex((mRectPathList.indexOf(rect) + 1));
            }
        } else {
            // isInRenameCorner returns false for a null array, so later downs do not reach the
            // rename dialog through it.
            mCurrentRenamePositions = null;
        }
        invalidate();
    }

    private float calcRectWidth(float pxWidth) {
        // Rounds to one decimal: 300 px times a ratio of 0.0123 is 3.69, times 10 rounds to 37,
        // giving 3.7.
        return Math.round(pxWidth * mMapWidthRatio * 10) / 10f;
    }

    private float calcRectHeight(float pxHeight) {
        return Math.round(pxHeight * mMapHeightRatio * 10) / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Shifting by the center offsets puts touch points into the same space as the stored
        // corners.
        float x = event.getX() - mCenterLeft;
        float y = event.getY() - mCenterTop;
        return addRegionOrNormalTouchEvent(event, x, y);
    }

    private boolean addRegionOrNormalTouchEvent(MotionEvent event, float x, float y) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(DeviceConstants.TAG, "ACTION_DOWN");
                // Returning false on ACTION_DOWN means Android delivers no further events of this
                // gesture to the view.
                if (isInsideRect(x, y) == -1) {
                    Log.d(DeviceConstants.TAG, "outside");
                    REGION_EDIT_STATE = false;
                    invalidate();
                    return false;
                }
                // isInsideRect has already pointed the current arrays and index at the hit region,
                // so the checks below act on it.
                IS_TOUCH_DOWN = true;
                // The remove check runs before the rename check. A removal ends the gesture here.
                if (isInRemoveRectCorner(x, y, mCurrentFourCornerPositions)) {
                    removeRegion();
                    IS_TOUCH_DOWN = false;
                    REGION_EDIT_STATE = true;
                    return false;
                }
                // The rename dialog opens, but the gesture goes on and the down position is still
                // recorded.
                if (isInRenameCorner(x, y, mCurrentRenamePositions)) {
                    showAlertDialog();
                }
                REGION_EDIT_STATE = true;
                Log.d(DeviceConstants.TAG, "inside");
                // A down near the bottom-right corner switches this gesture to resizing.
                if (isInZoomCorner(x, y, mCurrentFourCornerPositions)) {
                    MOVE_OR_ZOOM_STATE = false;
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                Log.d(DeviceConstants.TAG, "ACTION_MOVE");
                mOffsetX = x - mLastX;
                mOffsetY = y - mLastY;
                if (MOVE_OR_ZOOM_STATE) {
                    // The offset is clamped first, then the same offset shifts all four corners,
                    // keeping the rectangle's shape.
                    getBoundaryOffset(x, y);
                    for (int i = 0; i < mCurrentFourCornerPositions.length; i++) {
                        mCurrentFourCornerPositions[i][0] += mOffsetX;
                        mCurrentFourCornerPositions[i][1] += mOffsetY;
                    }
                } else {
                    // Resizing classifies the pointer, clamps it to the bitmap, then moves only
                    // the right and bottom sides, so the top-left stays put.
                    getZoomState(x, y);
                    getBoundaryOffset(x, y);
                    updateFourCornerCoordinates(mZoomX, mZoomY);
                    updateBorderLength();
                }
                invalidate();
                mLastX = x;
                mLastY = y;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.d(DeviceConstants.TAG, "ACTION_UP");
                // Up or cancel restores drag mode; checkRegionValid only shows a toast here, and
                // its result is not used.
                IS_TOUCH_DOWN = false;
                MOVE_OR_ZOOM_STATE = true;
                invalidate();
                checkRegionValid();
                break;
        }
        return true;
    }

    /**
     * Returns false only when the selected region lies entirely inside one forbidden rectangle,
     * edges inclusive. Forbidden 0..100 with region 10..90 gives false; partial overlap passes.
     */
    public boolean checkRegionValid() {
        if (mForbiddenPathList != null && mForbiddenPathList.size() > 0) {
            for (RectPath rect : mForbiddenPathList) {
                RectF rectF = rect.getRectF();
                if (mCurrentFourCornerPositions[0][0] >= rectF.left
                        && mCurrentFourCornerPositions[0][1] >= rectF.top
                        && mCurrentFourCornerPositions[3][0] <= rectF.right
                        && mCurrentFourCornerPositions[3][1] <= rectF.bottom) {
                    Toast.makeText(mContext, R.string.roomba_rigion_in_forbidden, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View customView = View.inflate(mContext, R.layout.roomba_pop_for_rename, null);
        TextView btnSure = customView.findViewById(R.id.tv_rename_sure_btn);
        TextView btnCancel = customView.findViewById(R.id.tv_rename_cancel_btn);
        final EditText etName = customView.findViewById(R.id.et_rename_for_region);
        final Dialog dialog = builder.create();
        // The content view is set after show(); clearing FLAG_ALT_FOCUSABLE_IM lets the EditText
        // bring up the soft keyboard in an AlertDialog.
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.color.color_dialog_bg_00);
        dialog.getWindow().setContentView(customView);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        btnSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name or one rejected by BaseUtil.checkDeviceName shows a toast and
                // leaves the dialog open; a valid one renames the region at the index current at
                // click time.
                String regionName = etName.getText().toString();
                if (!TextUtils.isEmpty(regionName)) {
                    if (BaseUtil.checkDeviceName(regionName)) {
                        mRectPathList.get(mCurrentRectIndex).setRegionName(regionName);
                        dialog.dismiss();
                        invalidate();
                    } else
                        Toast.makeText(mContext, R.string.roomba_rename_invalidate, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.roomba_region_input_name_remind, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * In move mode, an offset that would push an edge out to or past the bitmap bounds is zeroed
     * (one already past them can still come back in); in zoom mode, the pointer is clamped to the
     * bitmap size.
     */
    private void getBoundaryOffset(float x, float y) {
        if (MOVE_OR_ZOOM_STATE) {
            // Example: left edge at 5 with offset -8 gives -3, which is at most 0, so the x offset
            // becomes 0. The right edge uses corner 1 and the bottom edge uses corner 2.
            if (mOffsetX < 0 && mCurrentFourCornerPositions[0][0] + mOffsetX <= 0
                    || mOffsetX > 0 && mCurrentFourCornerPositions[1][0] + mOffsetX >= mBitmapWidth) {
                mOffsetX = 0;
            }
            if (mOffsetY < 0 && mCurrentFourCornerPositions[0][1] + mOffsetY <= 0
                    || mOffsetY > 0 && mCurrentFourCornerPositions[2][1] + mOffsetY >= mBitmapHeight) {
                mOffsetY = 0;
            }
        } else {
            // Only the upper bound is clamped; a pointer above or left of the top-left corner is
            // handled by ZOOM_STATE 1.
            if (x >= mBitmapWidth) {
                mZoomX = mBitmapWidth;
            } else {
                mZoomX = x;
            }
            if (y >= mBitmapHeight) {
                mZoomY = mBitmapHeight;
            } else {
                mZoomY = y;
            }
        }
    }

    private void updateBorderLength() {
        mLeftTopX = mCurrentFourCornerPositions[0][0];
        mLeftTopY = mCurrentFourCornerPositions[0][1];
        mRightBottomX = mCurrentFourCornerPositions[3][0];
        mRightBottomY = mCurrentFourCornerPositions[3][1];
        float pow1 = (float) Math.pow((mRightBottomX - mLeftTopX), 2);
        float pow2 = (float) Math.pow((mRightBottomY - mLeftTopY), 2);
        // The square root of a square is the absolute side length, rounded to 0.1 view unit:
        // 120.34 becomes 120.3.
        mCurrentRectWidth = (float) Math.round(Math.sqrt(pow1) * 10) / 10;
        mCurrentRectHeight = (float) Math.round(Math.sqrt(pow2) * 10) / 10;
        mCurrentRect.setRectWidth(calcRectWidth(mCurrentRectWidth));
        mCurrentRect.setRectHeight(calcRectHeight(mCurrentRectHeight));
    }

    private void getZoomState(float x, float y) {
        mLeftTopX = mCurrentFourCornerPositions[0][0];
        mLeftTopY = mCurrentFourCornerPositions[0][1];
        // With the top-left at (100,100) and a minimum of 10, a pointer at (105,300) gives state 3
        // (width held at 10, height follows to 300), and (95,300) gives state 1.
        if (x < mLeftTopX || y < mLeftTopY) {
            ZOOM_STATE = 1;
        } else if (x >= mLeftTopX && x < mLeftTopX + RECT_MIN_HEIGHT
                && y >= mLeftTopY && y < mLeftTopY + RECT_MIN_HEIGHT) {
            ZOOM_STATE = 2;
        } else if (x >= mLeftTopX && x < mLeftTopX + RECT_MIN_HEIGHT) {
            ZOOM_STATE = 3;
        } else if (y >= mLeftTopY && y < mLeftTopY + RECT_MIN_HEIGHT) {
            ZOOM_STATE = 4;
        } else {
            ZOOM_STATE = 0;
        }
    }

    private void updateFourCornerCoordinates(float x, float y) {
        // Only corner 1's x, corner 2's y and corner 3 change; state 1 leaves every corner as it
        // was.
        if (ZOOM_STATE == 2) {
            mCurrentFourCornerPositions[3][0] = mLeftTopX + RECT_MIN_HEIGHT;
            mCurrentFourCornerPositions[3][1] = mLeftTopY + RECT_MIN_HEIGHT;
            mCurrentFourCornerPositions[1][0] = mLeftTopX + RECT_MIN_HEIGHT;
            mCurrentFourCornerPositions[2][1] = mLeftTopY + RECT_MIN_HEIGHT;
        } else if (ZOOM_STATE == 3) {
            mCurrentFourCornerPositions[3][0] = mLeftTopX + RECT_MIN_HEIGHT;
            mCurrentFourCornerPositions[3][1] = y;
            mCurrentFourCornerPositions[1][0] = mLeftTopX + RECT_MIN_HEIGHT;
            mCurrentFourCornerPositions[2][1] = y;
        } else if (ZOOM_STATE == 4) {
            mCurrentFourCornerPositions[3][0] = x;
            mCurrentFourCornerPositions[3][1] = mLeftTopY + RECT_MIN_HEIGHT;
            mCurrentFourCornerPositions[1][0] = x;
            mCurrentFourCornerPositions[2][1] = mLeftTopY + RECT_MIN_HEIGHT;
        } else if (ZOOM_STATE == 0) {
            mCurrentFourCornerPositions[3][0] = x;
            mCurrentFourCornerPositions[3][1] = y;
            mCurrentFourCornerPositions[1][0] = x;
            mCurrentFourCornerPositions[2][1] = y;
        }
    }

    /**
     * Hit box runs from the left of row 0 to the right of row 1 plus the edit icon width, and from
     * row 1's y down to row 0's y plus mTextBottom; bounds are strict and a null array gives
     * false.
     */
    private boolean isInRenameCorner(float x, float y, float[][] fourCornerCoordinates) {
        boolean flag = false;
        if (fourCornerCoordinates != null) {
            float startX = fourCornerCoordinates[0][0];
            float startY = fourCornerCoordinates[0][1] + mTextBottom;
            float endX = fourCornerCoordinates[1][0] + (float) mBitmapEdit.getWidth() / mTempScale;
            float endY = fourCornerCoordinates[1][1];
            if (x > startX && x < endX && y > endY && y < startY)
                flag = true;
        }
        return flag;
    }

    private boolean isInRemoveRectCorner(float x, float y, float[][] fourCornerCoordinates) {
        float cornerX = fourCornerCoordinates[1][0];
        float cornerY = fourCornerCoordinates[1][1];
        // Hit circle radius is 1.5 times the delete icon width in map units: a 40 px icon at scale
        // 2 gives 30.
        double distanceD = (float) mBitmapDelete.getWidth() / mTempScale * 1.5;
        double distanceA = Math.sqrt((float) Math.pow((x - cornerX), 2) + (float) Math.pow((y - cornerY), 2));
        return distanceD >= distanceA;
    }

    private boolean isInZoomCorner(float x, float y, float[][] fourCornerCoordinates) {
        float cornerX = fourCornerCoordinates[3][0];
        float cornerY = fourCornerCoordinates[3][1];
        // The zoom corner uses the same radius, taken from the delete icon width.
        double distanceD = (float) mBitmapDelete.getWidth() / mTempScale * 1.5;
        double distanceA = Math.sqrt((float) Math.pow((x - cornerX), 2) + (float) Math.pow((y - cornerY), 2));
        return distanceD >= distanceA;
    }

    /**
     * 判断手指落点是否在矩形框内
     *
     * @return the index of the touched region, or -1 if the point is outside all regions
     */
    public int isInsideRect(float x, float y) {
        if (mRectPathList != null) {
            // The first region in list order that matches wins and becomes the selection; a miss
            // leaves the current fields unchanged.
            for (RectPath rect : mRectPathList) {
                float[][] fourCorner = rect.getFourCornerPosition();
                float[][] reNames = rect.getRenamePosition();
                if (Utils.isInRect(x, y, fourCorner)
                        || isInRenameCorner(x, y, reNames)
                        || isInRemoveRectCorner(x, y, fourCorner)
                        || isInZoomCorner(x, y, fourCorner)) {
                    int inPosition = mRectPathList.indexOf(rect);
                    mCurrentFourCornerPositions = fourCorner;
                    mCurrentRenamePositions = reNames;
                    mCurrentRectIndex = inPosition;
                    return mCurrentRectIndex;
                }
            }
        }
        return -1;
    }

    private float dp2px(int value) {
        // With 3 px per dp and scale 2, 5 dp gives 15 / 2 = 7.5 map units.
        return DensityUtil.dip2px(mContext, value) / mTempScale;
    }

    @Override
    protected void changeMatrix() {
        super.changeMatrix();
        // Scaling by 1/mTempScale keeps the icons a fixed size on screen; each translation places
        // an icon's center on its corner.
        mTextMatrix.setScale(1 / mTempScale, 1 / mTempScale);
        mDeleteMatrix.setScale(1 / mTempScale, 1 / mTempScale);
        mDeleteMatrix.postTranslate(mTempFourCornerPositions[1][0] - mBitmapDelete.getWidth() / 2 / mTempScale,
                mTempFourCornerPositions[1][1] - mBitmapDelete.getHeight() / 2 / mTempScale);
        mZoomMatrix.setScale(1 / mTempScale, 1 / mTempScale);
        mZoomMatrix.postTranslate(mTempFourCornerPositions[3][0] - mBitmapZoom.getWidth() / 2 / mTempScale,
                mTempFourCornerPositions[3][1] - mBitmapZoom.getHeight() / 2 / mTempScale);
        mEditMatrix.setScale(1 / mTempScale, 1 / mTempScale);
        // The edit icon starts at the right end of the name, one icon height above the baseline,
        // so its bottom lines up with the baseline.
        mEditMatrix.postTranslate(mTempRenamePositions[1][0], mTempRenamePositions[0][1] - mBitmapZoom.getHeight() / mTempScale);
    }
}
