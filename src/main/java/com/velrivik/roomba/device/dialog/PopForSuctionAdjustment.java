/*
 * Shows a full-width popup of four suction modes anchored to a view, highlights the current mode
 * and reports a tapped mode to the caller. The base popup class takes its settings from
 * getPopLayout, builds the view holder in initView and binds handlers in setPopView. setPopView
 * dereferences holder, so initView must already have run. Tapping a mode calls the listener's
 * sendDataPoint with a code from 1 to 4 and closes the popup, while tapping the background only
 * closes it.
 */
package com.velrivik.roomba.device.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrivik.base.utils.DensityUtil;
import com.velrivik.base.view.BasePopWindow;
import com.velrivik.roomba.device.R;

/**
 * <pre/>
 * 吸力调节弹窗
 */
public class PopForSuctionAdjustment extends BasePopWindow {

    private View dependView;
    private Activity mActivity;
    protected ViewHolder holder;
    /**
     * Mode codes 1 to 4, the same numbers as the mode constants in BookRequest.
     */
    private static final int MODE_SILENT = 1;
    private static final int MODE_STANDARD = 2;
    private static final int MODE_STRONG = 3;
    private static final int MODE_AUTO = 4;

    /**
     * Read whenever the highlight is set; setSuctionMode only stores the value, and the views
     * follow it on the next setPopView.
     */
    private int mSuctionMode;

    public void setSuctionMode(int mode) {
        this.mSuctionMode = mode;
    }

    public PopForSuctionAdjustment(Activity context, View dependActivity, int mode) {
        super(context);
        this.mActivity = context;
        this.mSuctionMode = mode;
        this.dependView = dependActivity;
    }

    @Override
    protected int getPopLayout() {
        setDrawDown(true);
        setChangeBg(false);
        setPopWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimStyle(R.style.roomba_suctionAdjustPopStyle);
        setRelateView(dependView);
        setYOffSet(calcYOffSet());
        return R.layout.roomba_pop_for_suction_adjust;
    }

    /**
     * Returns the negative of the pixel value DensityUtil.dip2px gives for 90 plus the anchor's
     * height. For example, if that value is 180 and the anchor is 100 px tall, the offset is -(180
     * + 100) = -280. An anchor not yet laid out reports height 0.
     */
    private int calcYOffSet() {
        DensityUtil.getScreenHeight(mActivity);
        int yOffSet;
        yOffSet = -(DensityUtil.dip2px(mActivity, 90) + dependView.getHeight());
        return yOffSet;
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
    }


    @Override
    protected <D> void setPopView(final OperationPopListener listener, D... data) {
        // Re-syncs the highlight from mSuctionMode on every bind, replacing whatever the
        // ViewHolder constructor chose.
        initItemSelected();
        holder.vPopBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });

        // Mode items get handlers only for a SelectOperationListener; instanceof is already false
        // for null. With a null or other listener the items stay inert and only the background
        // dismisses.
        if (listener != null && listener instanceof SelectOperationListener) {
            holder.tvSilent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelected(listener, v, MODE_SILENT);
                }
            });

            holder.tvStandard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelected(listener, v, MODE_STANDARD);
                }
            });
            holder.tvStrong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelected(listener, v, MODE_STRONG);
                }
            });

            holder.tvAuto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelected(listener, v, MODE_AUTO);
                }
            });

        }
    }

    private void initItemSelected() {
        holder.tvSilent.setSelected(mSuctionMode == MODE_SILENT);
        holder.tvStandard.setSelected(mSuctionMode == MODE_STANDARD);
        holder.tvStrong.setSelected(mSuctionMode == MODE_STRONG);
        holder.tvAuto.setSelected(mSuctionMode == MODE_AUTO);
    }

    /**
     * The cast relies on setPopView attaching these handlers only after its instanceof check, and
     * v is not read. The listener is notified before the popup closes.
     */
    private void setItemSelected(OperationPopListener listener, View v, int type) {
        ((SelectOperationListener) listener).sendDataPoint(type);
        dismissPop();
    }

    /**
     * Its sendDataPoint does nothing by default; callers override it to receive the chosen mode
     * code.
     */
    public static class SelectOperationListener extends OperationPopListener {
        public void sendDataPoint(int type) {
        }
    }

    private class ViewHolder {
        TextView tvSilent;
        TextView tvStandard;
        TextView tvStrong;
        TextView tvAuto;
        View vPopBg;

        ViewHolder(View view) {
            tvSilent = ((TextView) view.findViewById(R.id.tv_pop_silent_mode));
            tvStandard = ((TextView) view.findViewById(R.id.tv_pop_standard_mode));
            tvStrong = ((TextView) view.findViewById(R.id.tv_pop_strong_mode));
            tvAuto = ((TextView) view.findViewById(R.id.tv_pop_auto_mode));
            vPopBg = view.findViewById(R.id.v_container_bg_for_operation_pop);

            // Sets the initial highlight as the holder is built, and any value outside 1 to 4
            // highlights standard here. initItemSelected then compares each item to the mode
            // again.
            switch (mSuctionMode) {
                case MODE_SILENT:
                    tvSilent.setSelected(true);
                    break;
                case MODE_STANDARD:
                    tvStandard.setSelected(true);
                    break;
                case MODE_STRONG:
                    tvStrong.setSelected(true);
                    break;
                case MODE_AUTO:
                    tvAuto.setSelected(true);
                    break;
                default:
                    tvStandard.setSelected(true);
                    break;
            }
        }
    }
}
