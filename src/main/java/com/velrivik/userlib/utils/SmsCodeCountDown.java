/*
 * Counts down before another SMS code can be requested. It shows the remaining seconds on a bound
 * TextView and keeps that view disabled until the timer finishes, then restores the finish text
 * and enabled state. setSmsCodeBtn must be called before startCount or either background setter,
 * because those paths dereference the view.
 */
package com.velrivik.userlib.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SmsCodeCountDown extends CountDownTimer {

    // 倒计时点击按钮
    private TextView tvSmsCode;
    /**
     * Set true by startCount and false by onFinish, so callers can check whether a countdown is
     * running.
     */
    public boolean isCountDown = false;
    private String countDownText;
    private String finishText;
    private int mEnableResourceId;
    private int mUnEnableResourceId;

    public SmsCodeCountDown(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // The label reads as countDownText followed by two-digit seconds in parentheses, for
            // example "(09)" when 9,500 ms remain.
            tvSmsCode.setText(countDownText + "(" + getCountDownText(millisUntilFinished) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvSmsCode.setEnabled(false);
        // A resource id of 0 means no disabled background was set, so the background is left
        // unchanged.
        if (mUnEnableResourceId != 0) {
            tvSmsCode.setBackgroundResource(mUnEnableResourceId);
        }
    }

    public void startCount() {
        start();
        isCountDown = true;
    }

    @Override
    public void onFinish() {
        tvSmsCode.setEnabled(true);
        tvSmsCode.setText(finishText);
        if (mEnableResourceId != 0) {
            tvSmsCode.setBackgroundResource(mEnableResourceId);
        }
        cancel();
        isCountDown = false;
    }

    public void setSmsCodeBtn(TextView tv) {
        tvSmsCode = tv;
    }

    public void setCountDownText(String s) {
        countDownText = s;
    }

    public void setFinishText(String s) {
        finishText = s;
    }

    private String getCountDownText(long ms) {
        // Integer division truncates, so 59,999 ms gives 59, while 5,000 ms gives 5 and is padded
        // to "05".
        long i = ms / 1000;
        String countStr;
        if (i < 10) {
            countStr = "0" + i;

        } else {
            countStr = i + "";
        }
        return countStr;
    }


    public void setSmscodeBtnEnableBackground(int background) {
        mEnableResourceId = background;
        // Applies the background immediately as well as storing it for onFinish.
        tvSmsCode.setBackgroundResource(mEnableResourceId);
    }

    public void setSmscodeBtnDisEnableBackground(int background) {
        mUnEnableResourceId = background;
        tvSmsCode.setBackgroundResource(mUnEnableResourceId);
    }

}
