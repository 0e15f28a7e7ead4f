/*
 * Prepares the phone to join the device's access point. It fetches setup info for a product id,
 * scans nearby Wi-Fi through TSmartTcp and keeps SSIDs containing a fixed marker, and below
 * Android 10 joins the chosen open AP through connectWifi under a 30-second countdown. Results and
 * timeouts go to LiveData; scan loading is hidden in the scan callbacks, and the countdown's
 * loading is hidden when it ends.
 */
package com.velrivik.setupnet.vm;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.velrivik.base.HttpUICallback;
import com.velrivik.tsmart.cloud.entity.SetupNetEntity;
import com.velrivik.tsmart.interfaces.ScanWifiListCallback;
import com.velrivik.tsmart.interfaces.TSmartApi;
import com.velrivik.tsmart.interfaces.TSmartTcp;
import com.velrivik.tsmart.setupnet.R;
import com.velrivik.tsmart.tcp.entity.ApWifiInfo;
import com.velrivik.tsmart.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class NetSecondVM extends BaseNetViewModel {
    private CountDownTimer mTimer;
    private float timeOut = 30f;
    private MutableLiveData<SetupNetEntity> mSetupNetInfoResult = new MutableLiveData<>();
    private MutableLiveData<List<String>> mScanWifiResult = new MutableLiveData<>();

    private MutableLiveData<Boolean> mTimeOutLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getTimeOutLiveData() {
        return mTimeOutLiveData;
    }

    public MutableLiveData<SetupNetEntity> getSetupNetInfoResult() {
        return mSetupNetInfoResult;
    }

    public MutableLiveData<List<String>> getScanWifiResult() {
        return mScanWifiResult;
    }

    public void getSetupNetInfo(String productUUID) {
        if (!TextUtils.isEmpty(productUUID)) {
            showLoading(true);
            // The LiveData is handed to HttpUICallback, which receives the response for this
            // request.
            TSmartApi.TSmartUser().setupNetInfo_224(productUUID, new HttpUICallback<SetupNetEntity>(mSetupNetInfoResult) {});
        } else {
            // An empty id still posts null, so observers always get an answer.
            showToast(R.string.net_productid_empty);
            mSetupNetInfoResult.postValue(null);
        }
    }

    public void stopWifiScan() {
        TSmartTcp.getTSmartAP().stopScanWifi2();
    }

    public void startScanWifiList() {
        showLoading(true);
        TSmartTcp.getTSmartAP().startScanWifiList2(new ScanWifiListCallback() {
            @Override
            public void scanWifiResult(List<ApWifiInfo> list) {
                showLoading(false);
                List<String> smartApWifiList = new ArrayList<>();
                if (list != null) {
                    // Walks from the end, so matching SSIDs come out in reverse scan order.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        String ssid = list.get(i).getSsid();
                        // contains matches the marker anywhere in the SSID, not only at the start.
                        if (ssid.contains("T-Smart_")) {
                            smartApWifiList.add(ssid);
                        }
                    }
                }
                MyLogger.debugLog().d("results size:" + smartApWifiList.size());
                mScanWifiResult.postValue(smartApWifiList);
            }

            @Override
            public void scanWifiFailed(int code, String msg) {
                showLoading(false);
                MyLogger.debugLog().d("code=" + code + "----msg=" + msg);
                // Null here is the same value startConnectWifi posts on Android 10 and later.
                mScanWifiResult.postValue(null);
            }
        });
    }

    public void startConnectWifi(Context mContext, String apName) {
        // On Android 10 (Q) and later no join is attempted; null is posted to the scan LiveData
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mScanWifiResult.postValue(null);
        } else {
            cancelCountdown();
            // 30 s countdown with 1 s ticks; the join runs only while 29 or more whole seconds
            // remain.
            mTimer = new CountDownTimer((int) timeOut * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    float second = millisUntilFinished / 1000;
                    if (second >= timeOut - 1) {
                        // Joins as an open network with an empty password, keeping any loading
                        // dialog up.
                        connectWifi(mContext, apName, "", "OPEN", true);
                    }
                }

                @Override
                public void onFinish() {
                    // Nothing here watches for a successful join, so the timeout is posted unless
                    // cancelCountdown runs first.
                    showLoading(false);
                    mTimeOutLiveData.postValue(true);
                }
            };
            mTimer.start();
        }

    }

    public void cancelCountdown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void release() {
        // Cancelling does not call onFinish, so no timeout is posted after release.
        cancelCountdown();
    }

}
