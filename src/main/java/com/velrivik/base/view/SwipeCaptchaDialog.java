package com.velrivik.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.velrivik.base.R;

/**
 * Slide captcha: the picture with a gap, and the piece that fits the gap, placed at the height the
 * server gives. The seek bar moves the piece sideways; on release the listener gets the piece's
 * left edge in the picture's own pixels. The dialog stays open; the caller dismisses it or shows
 * a new picture.
 */
public class SwipeCaptchaDialog extends Dialog {

    private static final int SEEK_MAX = 1000;

    private final ImageView imageCaptcha;
    private final ImageView imageSwipe;
    private final SeekBar seekSwipe;
    private OnSwipeCaptchaListener listener;
    private Bitmap srcBitmap;
    private int markY;

    public SwipeCaptchaDialog(Context context) {
        super(context, R.style.dialog_NoTitle);
        setContentView(R.layout.dialog_swipe_captcha);
        setCanceledOnTouchOutside(false);
        imageCaptcha = findViewById(R.id.image_captcha);
        imageSwipe = findViewById(R.id.image_swipe);
        seekSwipe = findViewById(R.id.seek_swipe);
        seekSwipe.setMax(SEEK_MAX);
        seekSwipe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                placeMark();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onSwipe(Math.round(markOffset() / scale()));
                }
            }
        });
        findViewById(R.id.image_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnSwipeCaptchaListener(OnSwipeCaptchaListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the picture and the piece, the piece at y pixels from the picture's top, back at the
     * left end.
     */
    public void show(Bitmap src, Bitmap mark, int y) {
        srcBitmap = src;
        markY = y;
        imageCaptcha.setImageBitmap(src);
        imageSwipe.setImageBitmap(mark);
        seekSwipe.setProgress(0);
        show();
        imageCaptcha.post(() -> {
            ViewGroup.LayoutParams lp = imageSwipe.getLayoutParams();
            lp.width = Math.round(mark.getWidth() * scale());
            lp.height = Math.round(mark.getHeight() * scale());
            imageSwipe.setLayoutParams(lp);
            imageSwipe.post(this::placeMark);
        });
    }

    /** Displayed size of the picture over its own size. */
    private float scale() {
        if (srcBitmap == null || srcBitmap.getWidth() == 0 || imageCaptcha.getWidth() == 0) {
            return 1f;
        }
        return (float) imageCaptcha.getWidth() / srcBitmap.getWidth();
    }

    private float markOffset() {
        int range = Math.max(0, imageCaptcha.getWidth() - imageSwipe.getWidth());
        return range * (float) seekSwipe.getProgress() / SEEK_MAX;
    }

    private void placeMark() {
        imageSwipe.setX(imageCaptcha.getX() + markOffset());
        imageSwipe.setY(imageCaptcha.getY() + markY * scale());
    }

    public interface OnSwipeCaptchaListener {
        void onSwipe(int x);

        void onCancel();
    }
}
