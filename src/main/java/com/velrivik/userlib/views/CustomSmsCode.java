package com.velrivik.userlib.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.velrivik.userlib.R;
import com.velrivik.userlib.databinding.UserPhoneCodeBinding;
import com.velrivik.userlib.utils.SmsCodeCountDown;

/**
 * The SMS code field (user_phone_code): the code typed into et_code shows one digit a box, and
 * the fourth digit calls the complete callback. startCount() starts the 60-second wait before a
 * code may be sent again; a tap on the resend text after it calls the send listener.
 */
public class CustomSmsCode extends FrameLayout {
    private static final int CODE_LENGTH = 4;

    private final UserPhoneCodeBinding binding;
    private final SmsCodeCountDown countDown = new SmsCodeCountDown(60 * 1000, 1000);
    private OnSendSmsCodeListener onSendSmsCodeListener;
    private OnCompleteCallback onCompleteCallback;

    public CustomSmsCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = UserPhoneCodeBinding.inflate(LayoutInflater.from(context), this, true);
        String resend = context.getString(R.string.user_resend_sms_code);
        countDown.setSmsCodeBtn(binding.tvResendSmsCode);
        countDown.setCountDownText(resend);
        countDown.setFinishText(resend);
        EditText[] boxes = {binding.tvCode1, binding.tvCode2, binding.tvCode3, binding.tvCode4};
        binding.etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        binding.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < CODE_LENGTH; i++) {
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (s.length() == CODE_LENGTH && onCompleteCallback != null) {
                    onCompleteCallback.onComplete();
                }
            }
        });
        binding.tvResendSmsCode.setOnClickListener(v -> {
            if (onSendSmsCodeListener != null) {
                onSendSmsCodeListener.onSendSmsCode();
            }
        });
    }

    /**
     * Starts the wait again from 60 seconds; the resend text is disabled meanwhile.
     */
    public void startCount() {
        countDown.cancel();
        countDown.startCount();
    }

    /**
     * Stops the wait; with finish the resend text can be tapped again at once.
     */
    public void finishCount(boolean finish) {
        if (finish) {
            countDown.onFinish();
        } else {
            countDown.cancel();
        }
    }

    public String getPhoneCode() {
        return String.valueOf(binding.etCode.getText());
    }

    public void setOnSendSmsCodeListener(OnSendSmsCodeListener listener) {
        onSendSmsCodeListener = listener;
    }

    public void setOnCompleteCallback(OnCompleteCallback callback) {
        onCompleteCallback = callback;
    }

    public interface OnSendSmsCodeListener {
        void onSendSmsCode();
    }

    public interface OnCompleteCallback {
        void onComplete();
    }
}
