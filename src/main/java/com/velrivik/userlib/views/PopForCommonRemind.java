/*
 * Shows a full-screen reminder popup with a title, a message, a cancel button and a confirm
 * button, built on BasePopWindow. Callers chain setCancelText, setSureText, setSureColor and
 * setOneOperationBtn first, because setPopView reads those fields only when it fills the views.
 * initView creates the ViewHolder that setPopView then uses, so initView must have run before it.
 * Both buttons call the optional listener and then close the popup.
 */
package com.velrivik.userlib.views;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrivik.base.view.BasePopWindow;
import com.velrivik.userlib.R;

/**
 * 功能描述:  通用提醒弹窗
 */
public class PopForCommonRemind extends BasePopWindow {
    /**
     * Color value handed to setTextColor; 0 means none was set, so the confirm button keeps the
     * layout's own color.
     */
    private int sureColor;
    private String sureText = "";
    private String cancelText = "";
    private boolean onOneOperationBtn = false;

    public PopForCommonRemind(Activity context) {
        super(context);
    }

    @Override
    protected int getPopLayout() {
        return R.layout.pop_for_common_remind;
    }

    /**
     * Created on the first initView call and reused by later calls on the same instance.
     */
    private ViewHolder holder;
    /**
     * 功能描述:  加载控件
     */
    @Override
    protected void initView(View layoutView) {
        if (holder == null){
            holder = new ViewHolder(layoutView);
        }
        setPopWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * 功能描述:  设置标题、内容和按钮
     */
    @Override
    protected <D> void setPopView(OperationPopListener listener, D... d) {
        // Expects d[0] as a String title and d[1] as a String or SpannableString message; a
        // shorter array or another type throws, the exception is only printed, and the later steps
        // in this block are skipped, while the button setup below still runs.
        try {
            String title = (String) d[0];
            holder.tvPopTitleForCommonRemind.setText(title);

            D openContent = d[1];
            if (openContent instanceof SpannableString) {
                SpannableString msp = (SpannableString) openContent;
                holder.tvRemindForCommonRemind.setText(msp);
                // Link movement makes clickable spans inside the message react to taps.
                holder.tvRemindForCommonRemind.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                String content = (String) openContent;
                holder.tvRemindForCommonRemind.setText(content);
            }
            // An empty or null custom label leaves the layout's own button text.
            if(!TextUtils.isEmpty(cancelText)){
                holder.tvCancelBtnForCommonRemind.setText(cancelText);
            }
            if (!TextUtils.isEmpty(sureText)){
                holder.tvSureBtnForCommonRemind.setText(sureText);
            }
            if (sureColor != 0){
                holder.tvSureBtnForCommonRemind.setTextColor(sureColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // There is no way to undo this for the instance: once set, the cancel button and divider
        // stay hidden on every later fill.
        if (onOneOperationBtn){
            holder.tvCancelBtnForCommonRemind.setVisibility(View.GONE);
            holder.vOperationDivider.setVisibility(View.GONE);
        }

        // Listeners are set again on each call, so the listener passed last is the one invoked.
        holder.tvCancelBtnForCommonRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onCancel();
                }
                dismissPop();
            }
        });
        holder.tvSureBtnForCommonRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure();
                }
                dismissPop();
            }
        });
    }

    public PopForCommonRemind setCancelText(String cancelText){
        this.cancelText = cancelText;
        return this;
    }
    public PopForCommonRemind setSureText(String sureText){
        this.sureText = sureText;
        return this;
    }

    public PopForCommonRemind setSureColor(int resId){
        sureColor = resId;
        return this;
    }

    public PopForCommonRemind setOneOperationBtn(){
        onOneOperationBtn = true;
        return this;
    }

    public void dismissPopWindow(){
        dismissPop();
    }

    private class ViewHolder {
        TextView tvPopTitleForCommonRemind,tvRemindForCommonRemind,tvCancelBtnForCommonRemind,tvSureBtnForCommonRemind;

        View vOperationDivider;

        ViewHolder(View layoutView) {
            tvPopTitleForCommonRemind = layoutView.findViewById(R.id.tv_pop_title_for_common_remind);
            tvRemindForCommonRemind = layoutView.findViewById(R.id.tv_remind_for_common_remind);
            tvCancelBtnForCommonRemind = layoutView.findViewById(R.id.tv_cancel_btn_for_common_remind);
            vOperationDivider = layoutView.findViewById(R.id.v_btn_divider_for_common_remind);
            tvSureBtnForCommonRemind = layoutView.findViewById(R.id.tv_sure_btn_for_common_remind);
        }
    }
}
