/*
 * Drives the device side of setup. A 60-second countdown posts progress and, near its start, opens
 * a local connection to the host IP on a fixed port, repeated every 500 ms up to a retry budget
 * until a status with a uid arrives. startSetupNet then sends Wi-Fi details to that device, and
 * bindDevice registers its uid with the current family, retrying some failures every 5 s until the
 * countdown ends or release runs. mDevice, isTimeOut, retryTimes and the saved bind arguments are
 * shared across these callbacks, so a successful connect must set mDevice before startSetupNet or
 * bindDevice run.
 */
package com.velrivik.setupnet.vm;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.velrivik.base.utils.DialogUtil;
import com.velrivik.base.utils.ErrorCode;
import com.velrivik.base.utils.NetWorkUtil;
import com.velrivik.base.utils.SPHelper;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.tsmart.interfaces.CommandCallback;
import com.velrivik.tsmart.interfaces.DeviceLocalConnectCallback;
import com.velrivik.tsmart.interfaces.HttpFormatCallback;
import com.velrivik.tsmart.interfaces.ICommandReceive;
import com.velrivik.tsmart.interfaces.TSmartApi;
import com.velrivik.tsmart.interfaces.TSmartEnvironment;
import com.velrivik.tsmart.interfaces.TSmartTcp;
import com.velrivik.tsmart.tcp.entity.ApWifiInfo;
import com.velrivik.tsmart.tcp.entity.TBLocalDevice;
import com.velrivik.tsmart.utils.MyLogger;

public class NetConnectingVM extends BaseNetViewModel {
    private MutableLiveData<Boolean> mConnectTimeOutLiveData = new MutableLiveData<>();
    private MutableLiveData<Float> mConnectProgress = new MutableLiveData<>();
    private MutableLiveData<TBLocalDevice> mConnectState = new MutableLiveData<>();

    private TBLocalDevice mDevice;
    private CountDownTimer mTimer;
    /**
     * Countdown length in seconds; also the denominator of the progress percentage.
     */
    private float timeOut = 60f;
    /**
     * Set when the countdown finishes or release runs; pending bind retries check it and stop.
     */
    private boolean isTimeOut = false;

    private MutableLiveData<JsonObject> mBindDeviceResult = new MutableLiveData<>();
    private MutableLiveData<String> mBindDeviceErrorResult = new MutableLiveData<>();
    private MutableLiveData<Boolean> mSetupNetState = new MutableLiveData<>();
    private Context mContext;
    private String mRoomId = "";
    private Double mLatitude = null;
    private Double mLongitude = null;
    /**
     * Remaining connect retries; reset to 20 by startConnectDevice and decremented by
     * retryConnectDevice.
     */
    private int retryTimes = 20;

    public TBLocalDevice getDevice() {
        return mDevice;
    }

    public MutableLiveData<Boolean> getConnectTimeOutLiveData() {
        return mConnectTimeOutLiveData;
    }

    public MutableLiveData<Float> getConnectProgress() {
        return mConnectProgress;
    }

    public MutableLiveData<TBLocalDevice> getConnectState() {
        return mConnectState;
    }

    public MutableLiveData<Boolean> getSetupNetState() {
        return mSetupNetState;
    }

    public MutableLiveData<JsonObject> getBindDeviceResult() {
        return mBindDeviceResult;
    }

    public MutableLiveData<String> getBindDeviceErrorResult() {
        return mBindDeviceErrorResult;
    }

    /**
     * 开始连接设备
     */
    public void startConnectDevice(Context context) {
        mContext = context;
        // Cancels any earlier countdown so two timers never post progress or start connections at
        // once.
        cancelCountdown();
        isTimeOut = false;
        retryTimes = 20;
        // The cast applies before the multiply: 60f becomes 60, giving 60000 ms with 1000 ms
        // ticks.
        mTimer = new CountDownTimer((int) timeOut * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates before conversion to float, e.g. 59400 ms gives 59.
                float second = millisUntilFinished / 1000;
                float progress;
                // Holds only while 59 or more whole seconds remain, so the connection starts near
                // the beginning of the countdown; later attempts come from retryConnectDevice.
                if (second >= timeOut - 1) {
                    connectDevice(NetWorkUtil.getHostIP(mContext), 10086);
                }
                // Elapsed share as a percentage: with 45 s left, (60 - 45) / 60 * 100 = 25, then
                // rounded.
                progress = timeOut - second;
                progress = (progress / timeOut) * 100;
                int round = Math.round(progress);
                float result = round;
                MyLogger.debugLog().d("progress:" + result);
                mConnectProgress.postValue(result);
            }

            @Override
            public void onFinish() {
                // Forces 100 because the last tick can stop short of it.
                mConnectProgress.postValue(100f);
                // isTimeOut is set before observers hear of the timeout, so any bind retry firing
                // afterwards stops.
                isTimeOut = true;
                mConnectTimeOutLiveData.postValue(true);
            }
        };
        mTimer.start();
    }


    public void connectDevice(String ip, int port) {
        MyLogger.debugLog().d("connectDevice:(ip:" + ip + " port:" + port + ")" + retryTimes);
        TSmartTcp.getTSmartAP().connectLocalDevice(ip, port, new DeviceLocalConnectCallback() {
            @Override
            public void onStatusChanged(TBLocalDevice data) {
                // A status counts as connected only with a non-empty uid. mDevice is updated
                // only by connected statuses.
                if (data != null && data.isConnect() && !TextUtils.isEmpty(data.getUid())) {
                    mDevice = data;
                    mConnectState.postValue(data);
                } else {
                    // Null, disconnected or uid-less statuses all schedule another attempt with
                    // the same ip and port.
                    retryConnectDevice(ip, port);
                }
            }
        });
    }


    /**
     * 重试
     */
    private void retryConnectDevice(String ip, int port) {
        // Retries while retryTimes is 0 or more, so from the reset value 20 there are 21 retries,
        // 500 ms apart, before null is posted.
        if (retryTimes >= 0) {
            retryTimes--;
            // new Handler() binds to the calling thread's Looper, so that thread must have one;
            // the retry runs on it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectDevice(ip, port);
                }
            }, 500);

        } else {
            // Null on mConnectState tells observers the retry budget is spent.
            mConnectState.postValue(null);
        }
    }


    /**
     * Sends apWifiInfo to mDevice; a result code of 0 posts true and any other code posts false,
     * after hiding loading.
     */
    public void startSetupNet(String productId, int type, ApWifiInfo apWifiInfo) {
        TSmartTcp.getTSmartAP().startSetupNet(mDevice, apWifiInfo, new CommandCallback() {
            @Override
            public void onProgressMessage(ICommandReceive iCommandReceive) {
                showLoading(false);
                if (iCommandReceive.getResult() == 0) {
                    mSetupNetState.postValue(true);
                } else {
                    mSetupNetState.postValue(false);
                }
            }
        });
    }

    /**
     * 绑定设备
     **/
    public void bindDevice(String roomId, Double latitude, Double longitude) {
        // Saved so retryBindDevice can repeat the same request.
        mRoomId = roomId;
        mLongitude = longitude;
        mLatitude = latitude;
        //仿真场景
        if (TSmartEnvironment.getHostType() != 3) {
            String simulatorLongitude = SPHelper.getString("SIMULATION_LONGITUDE", "0.0");
            String simulatorLatitude = SPHelper.getString("SIMULATION_LATITUDE", "0.0");
            double simulateLongitude = Double.parseDouble(simulatorLongitude);
            double simulateLatitude = Double.parseDouble(simulatorLatitude);
            if (simulateLongitude != 0 && simulateLatitude != 0) {
                mLongitude = simulateLongitude;
                mLatitude = simulateLatitude;
            }
        }
        // The current family id and mDevice's uid are read when the request is made, so both must
        // already be available.
        TSmartApi.TSmartDevice().familyDeviceBind(
                TSmartApi.TSmartFamily().getCurrentFamily().getId(),
                roomId,
                mDevice.getUid(),
                mLatitude,
                mLongitude,
                1,
                new HttpFormatCallback<JsonObject>() {
                    @Override
                    public void onSuccess(IHttpBaseTask task, JsonObject object) {
                        // The uid is stored before the result is posted, so observers see it
                        // already saved.
                        saveDeviceUid(mDevice.getUid());
                        mBindDeviceResult.postValue(object);
                    }

                    @Override
                    public void onFailure(IHttpBaseTask task, int error, String msg) {
                        // Code 200203 posts its message to the error LiveData and hides loading,
                        // with no retry.
                        if (error == 200203) {
                            mBindDeviceErrorResult.postValue(msg);
                            DialogUtil.dismissLoading();
                            return;
                        }
                        // Code 200215 is reported on the success LiveData as an empty JsonObject.
                        if (error == 200215) {
                            mBindDeviceResult.postValue(new JsonObject());
                            DialogUtil.dismissLoading();
                            return;
                        }
                        // Device-offline, network, timeout and the -2, 404 and 405 codes all retry
                        // after 5 s with loading left showing.
                        if (error == ErrorCode.DEVICE_NOT_ONLINE) {
                            MyLogger.debugLog().d("bindDevice ====== device not online");
                            retryBindDevice();
                            return;
                        }
                        if (error == ErrorCode.NET_EXCEPTION) {
                            MyLogger.debugLog().d("bindDevice ====== net exception");
                            retryBindDevice();
                            return;
                        }
                        if (error == ErrorCode.TIMEOUT) {
                            MyLogger.debugLog().d("bindDevice ====== timeout");
                            retryBindDevice();
                            return;
                        }
                        if (error == -2
                                || error == 404
                                || error == 405) {
                            MyLogger.debugLog().d("bindDevice ====== request fail/" + error);
                            retryBindDevice();
                            return;
                        }
                        // Any other code posts null as the failure signal.
                        mBindDeviceResult.postValue(null);

                        DialogUtil.dismissLoading();
                    }
                });

    }

    /**
     * Runs 5 s later on the caller's Looper and does nothing if the countdown has finished or
     * release ran; otherwise it repeats with the saved room and coordinates. There is no count
     * limit, so the loop ends only on a non-retried result or isTimeOut.
     */
    private void retryBindDevice() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isTimeOut) {
                    return;
                }
                bindDevice(mRoomId, mLatitude, mLongitude);
            }
        }, 5000);

    }

    public void cancelCountdown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so isTimeOut is set here to stop bind retries.
     */
    public void release() {
        cancelCountdown();
        isTimeOut = true;
    }

    /**
     * Appends to a comma-separated stored list, e.g. stored a1 with uid b2 becomes a1,b2; an empty
     * store just holds the uid, and a uid already listed is appended again.
     */
    public void saveDeviceUid(String uid) {
        String deviceUid = SPHelper.getDeviceUid();
        if (!TextUtils.isEmpty(deviceUid)) {
            StringBuffer sBuffer = new StringBuffer();
            sBuffer.append(deviceUid).append(",").append(uid);
            SPHelper.setDeviceUid(sBuffer.toString());
        } else {
            SPHelper.setDeviceUid(uid);
        }
    }

}
