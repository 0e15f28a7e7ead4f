/*
 * Runs BLE scans through BluetoothLeScanner, checks each result against an optional BleFilter and
 * keeps one entry per MAC address, reporting every match through BleManager, which forwards it to
 * the main thread. start clears old results, sets isScaning and starts the scan on a new thread
 * under this object's lock. stopScan, under the same lock, cancels the timeout posted on the
 * manager's handler, stops the scan and reports the finish. isScaning is the state the two share.
 */
package com.soldaren.blelib.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Log;

import com.soldaren.blelib.entity.BleDevice;
import com.soldaren.blelib.entity.ParsedUuid;
import com.soldaren.blelib.utils.BleBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleScanner {

    private final Context context;
    private final BleManager mBleManager;
    /**
     * Latest BleDevice per MAC; mDeviceList is rebuilt from its values after each result, so its
     * order follows the map, not discovery.
     */
    private final Map<String, BleDevice> mDeviceMap = new HashMap<>(0);
    private final List<BleDevice> mDeviceList = new ArrayList<>();
    private BluetoothAdapter bleAdapter;
    private boolean isScaning;
    private BleFilter mBleFilter;
    /**
     * Holds a ScanCallback and is cast back to one wherever it is used.
     */
    private Object leScanCallback;
    /**
     * Posted by start on the manager's handler, so the timeout stop runs on the main thread.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    BleScanner(Context context, BleManager bleManager) {
        this.context = context;
        this.mBleManager = bleManager;

        BluetoothManager mBluetoothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        bleAdapter = mBluetoothManager.getAdapter();

        getScanCallback();
    }

    void setUuidFilter(BleFilter uuid) {
        this.mBleFilter = uuid;
    }

    private void getScanCallback() {
        leScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                Log.i("BleAddScanLog", "onScanResult ");
                // A result without a scan record is filtered with an empty record.
                if (result.getScanRecord() == null) {
                    doFilter(result.getDevice(), result.getRssi(), new byte[0]);
                } else {
                    doFilter(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                Log.i("BleAddScanLog", "onScanFailed " + errorCode);
                mBleManager.onScanError("onScanFailed:" + errorCode);
            }
        };
    }

    final void doFilter(BluetoothDevice device, int rssi, byte[] scanRecord) {
        try {
            // 匹配设备
            ParsedUuid parsedUuid = BleBaseUtil.parseData(scanRecord);

            // Without a filter every device is reported; with one, the name, UUID, prefix and
            // suffix checks must all pass.
            if (mBleFilter == null) {
                setScanResult(device, rssi, scanRecord);
            } else {
                boolean contName = mBleFilter.isContainName(device.getName());
                boolean containUuid = mBleFilter.isContainUuid(parsedUuid.uuids);
                boolean startWith = mBleFilter.startWith(device.getName());
                boolean endWith = mBleFilter.endWith(device.getName());
                if (contName && containUuid && startWith && endWith) {
                    setScanResult(device, rssi, scanRecord);
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or filtering drops this result only.
            e.printStackTrace();
        }
    }

    synchronized void stopScan() {
        Log.i("BLE", "stopScan");
        // The timeout is removed first so it cannot fire after a manual stop.
        mBleManager.getHandler().removeCallbacks(timeoutRunnable);
        if (isScaning) {
            if (bleAdapter != null && leScanCallback != null) {
                BluetoothLeScanner mBluetoothLeScanner = bleAdapter.getBluetoothLeScanner();
                if (mBluetoothLeScanner != null) {
                    Log.i("BleAddScanLog", "mBluetoothLeScanner.stopScan");
                    mBluetoothLeScanner.stopScan((ScanCallback) leScanCallback);
                }
                // A finish is reported only when a scan was running and the adapter and callback
                // exist, even if the platform scanner could not be reached.
                mBleManager.onScanFinsh();
            }
            isScaning = false;
        }
    }

    public void start(final int secondTimeOut) {
        if (!isScaning) {
            mDeviceMap.clear();
            mDeviceList.clear();
            // isScaning is set before the thread starts, so a second start meanwhile is ignored
            // and a stopScan meanwhile cancels it.
            isScaning = true;
            if (bleAdapter != null && !bleAdapter.isDiscovering() && leScanCallback != null) {
                new Thread() {
                    @Override
                    public void run() {
                        synchronized (BleScanner.this) {
                            // A stopScan that ran before this thread leaves nothing to start.
                            if (!isScaning) {
                                return;
                            }
                            BluetoothLeScanner mBluetoothLeScanner = bleAdapter.getBluetoothLeScanner();
                            if (mBluetoothLeScanner == null) {
                                isScaning = false;
                                mBleManager.onScanError("onScanFailed:mBluetoothLeScanner null");
                            } else {
                                Log.i("BleAddScanLog", "mBluetoothLeScanner.startScan");
                                mBluetoothLeScanner.startScan((ScanCallback) leScanCallback);
                                // secondTimeOut is in seconds, so 10 posts the stop 10000 ms
                                // later.
                                mBleManager.getHandler().postDelayed(timeoutRunnable, secondTimeOut * 1000);
                            }
                        }
                    }
                }.start();
            } else {
                // A running classic discovery or a missing adapter makes start fail at once with a
                // scan error.
                isScaning = false;
                mBleManager.onScanError("onScanFailed:BleAdapter error");
            }
        } else {
            Log.i("BleAddScanLog", "isScaning");
        }
    }

    private void setScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Log.i("BLE", "ScanResult:" + device.getAddress());
        BleDevice bleDevice = new BleDevice(device, rssi, scanRecord);
        // A repeat from the same MAC replaces the earlier entry, keeping its latest RSSI and
        // record, and is still reported each time.
        mDeviceMap.put(bleDevice.getMac(), bleDevice);
        mDeviceList.clear();
        mDeviceList.addAll(mDeviceMap.values());
        mBleManager.onScanResult(bleDevice);
    }

    List<BleDevice> getScanDevices() {
        // Returns the live list, which start clears and each result refills.
        return mDeviceList;
    }

    public boolean isScaning() {
        return isScaning;
    }
}
