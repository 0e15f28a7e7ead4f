/*
 * Shows a custom centered toast with a message, optionally with an image, and keeps at most one of
 * these toasts on screen. Each show overload posts its work to the main thread 100 ms later. That
 * work cancels whatever toast the shared sToast field still holds, inflates a new view, builds a
 * toast on the application context and stores it back in sToast. Every read and write of sToast
 * happens inside those main-thread runnables, so show may be called from any thread.
 */
package com.velrivik.commondialoglib.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrivik.commondialoglib.R;

/**
 * Toast类
 */
public class SingleToast {

    private SingleToast() {
        //no instance
    }

    private static Object lock = new Object();
    private static Toast sToast;
    /**
     * Bound to the main looper, so toast views are always created and shown on the UI thread,
     * whichever thread called show.
     */
    private static final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final String msg) {
        mMainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cancelling first means a second call replaces the earlier message instead of
                // queuing behind it; the cancel runs even when context is null.
                if (null != sToast) {
                    sToast.cancel();
                }
                if (context != null) {
                    View layout = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
                    TextView toastTextView = layout.findViewById(R.id.tv_common_toast_msg);
                    toastTextView.setText(msg);

                    sToast = new Toast(context.getApplicationContext());
                    sToast.setView(layout);
                    sToast.setGravity(Gravity.CENTER, 0, 0);
                    sToast.show();
                }
            }
        }, 100);

    }

    public static void show(final Context context, final String msg, int resId) {
        // Same sequence as the text-only overload, but inflates the layout with an image view and
        // sets resId on it as a drawable resource.
        mMainThreadHandler.postDelayed(() -> {
            if (null != sToast) {
                sToast.cancel();
            }
            if (context != null) {
                View layout = LayoutInflater.from(context).inflate(R.layout.common_toast_with_image, null);
                TextView toastTextView = layout.findViewById(R.id.tv_common_toast_msg);
                ImageView toastImage = layout.findViewById(R.id.image);
                toastTextView.setText(msg);
                toastImage.setImageResource(resId);
                sToast = new Toast(context.getApplicationContext());
                sToast.setView(layout);
                sToast.setGravity(Gravity.CENTER, 0, 0);
                sToast.show();
            }
        }, 100);

    }

}
