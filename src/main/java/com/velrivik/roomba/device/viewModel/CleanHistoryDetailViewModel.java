/*
 * Loads the detail of one cleaning record over HTTP and saves a snapshot of a layout as a PNG
 * file. queryCleanDetailData shows the loading indicator and publishes the record on success. On
 * failure it only logs, so cleanDetailData keeps its previous value. screenshot takes the layout's
 * drawing cache on the calling thread and writes the file on a new background thread. It then
 * posts the file path, or null if writing failed.
 */
package com.velrivik.roomba.device.viewModel;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.BaseViewModel;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.roomba.device.http.TSmartRoombaSub;
import com.velrivik.tsmart.cloud.entity.CleanHistoryDetail;
import com.velrivik.tsmart.interfaces.HttpFormatCallback;
import com.velrivik.tsmart.utils.MyLogger;

import java.io.FileOutputStream;

public class CleanHistoryDetailViewModel extends BaseViewModel {

    protected MutableLiveData<CleanHistoryDetail> cleanDetailData = new MutableLiveData<>();

    private MutableLiveData<String> mScreenshotValue = new MutableLiveData<>();

    public MutableLiveData<CleanHistoryDetail> getCleanDetailData() {
        return cleanDetailData;
    }

    public MutableLiveData<String> getScreenshotValue() {
        return mScreenshotValue;
    }

    public void queryCleanDetailData(String historyId) {
        showLoading(true);
        TSmartRoombaSub.getINSTANCE().queryCleanHistoryDetail(historyId, new HttpFormatCallback<CleanHistoryDetail>() {
            @Override
            public void onSuccess(IHttpBaseTask task, CleanHistoryDetail data) {
                showLoading(false);
                cleanDetailData.setValue(data);
                MyLogger.commLog().d(data.toString());
            }

            @Override
            public void onFailure(IHttpBaseTask task, int errorCode, String errorMsg) {
                showLoading(false);
                MyLogger.commLog().d(errorMsg);
            }


        });
    }

    public void screenshot(LinearLayout layout, final String filePath) {
        // The drawing cache is built and read on the calling thread before the worker starts. The
        // worker only touches the bitmap.
        layout.buildDrawingCache();
        final Bitmap bitmap = layout.getDrawingCache();
        showLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (FileOutputStream fos = new FileOutputStream(filePath)) {
                    // PNG is lossless, so Android ignores the quality value 90.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                    // Observers get the path on success and null after any exception, so they can
                    // tell the two apart.
                    mScreenshotValue.postValue(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    mScreenshotValue.postValue(null);
                }
                // Runs after both outcomes, and uses the worker-thread variant because it is
                // called off the main thread.
                showLoadingWorkThread(false);
            }
        }).start();
    }
}
