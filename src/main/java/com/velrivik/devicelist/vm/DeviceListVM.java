/*
 * Backs a device-list screen with family data: each request method hands one of the LiveData
 * fields to an HttpUICallback on the TSmartFamily API, and the getters expose those same LiveData
 * objects to observers. The current family is read and set through TSmartFamily, and both
 * getFamilyAddress and meshCreateOrGet start from it. meshCreateOrGet retries every five seconds
 * through the base class handler until a call succeeds. release cancels any queued retry, so it
 * should be called when the owner is torn down.
 */
package com.velrivik.devicelist.vm;

import android.location.Address;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.velrivik.base.AMapHttpCallback;
import com.velrivik.base.AMapManager;
import com.velrivik.base.BaseViewModel;
import com.velrivik.base.HttpUICallback;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.tsmart.AppSigMesh;
import com.velrivik.tsmart.cloud.entity.FamilyEntity;
import com.velrivik.tsmart.cloud.entity.FamilyLocation;
import com.velrivik.tsmart.cloud.entity.MeshEntity;
import com.velrivik.tsmart.cloud.entity.WeatherEntity;
import com.velrivik.tsmart.interfaces.TSmartApi;
import com.velrivik.tsmart.utils.AppLanguageUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeviceListVM extends BaseViewModel {

    /**
     * Each LiveData below is created once and never reassigned, so observers attached through the
     * getters stay valid for the whole life of the view model.
     */
    private MutableLiveData<List<FamilyEntity>> familyListLiveData = new MutableLiveData<>();
    private MutableLiveData<JsonObject> familyInviteAcceptLiveData = new MutableLiveData<>();
    private MutableLiveData<FamilyLocation> familyLocationLiveData = new MutableLiveData<>();
    private MutableLiveData<WeatherEntity> familyWeatherLiveData = new MutableLiveData<>();
    private MutableLiveData<Address> getFamilyAddressLiveData = new MutableLiveData<>();

    public MutableLiveData<List<FamilyEntity>> getFamilyListLiveData() {
        return familyListLiveData;
    }

    public MutableLiveData<JsonObject> getFamilyInviteAcceptLiveData() {
        return familyInviteAcceptLiveData;
    }

    public MutableLiveData<FamilyLocation> getFamilyLocationLiveData() {
        return familyLocationLiveData;
    }

    public MutableLiveData<WeatherEntity> getFamilyWeatherLiveData() {
        return familyWeatherLiveData;
    }

    public MutableLiveData<Address> getGetFamilyAddressLiveData() {
        return getFamilyAddressLiveData;
    }

    /**
     * 设置当前家庭
     */
    public void setCurrentFamily(String currentFamilyId) {
        TSmartApi.TSmartFamily().setCurrentFamilyId(currentFamilyId);
    }

    /**
     * 获取当前家庭的信息
     */
    public FamilyEntity getCurrentFamily() {
        return TSmartApi.TSmartFamily().getCurrentFamily();
    }

    public void getFamilyList() {
        TSmartApi.TSmartFamily().getFamilyList(new HttpUICallback<List<FamilyEntity>>(familyListLiveData) {
        });
    }

    /**
     * 接受或拒绝当前用户的家庭邀请
     *
     * @param inviteId inviteId
     * @param accept   accept
     */
    public void familyInviteAccept(String inviteId, int accept) {
        showLoading(true);
        // The LiveData passed here is the same object getFamilyInviteAcceptLiveData returns, and
        // accept is forwarded unchanged as an int.
        TSmartApi.TSmartFamily().familyInviteAccept(inviteId, accept, new HttpUICallback<JsonObject>(familyInviteAcceptLiveData) {
        });
    }

    public void getFamilyLocation(String familyId) {
        TSmartApi.TSmartFamily().getFamilyLocation(familyId, new HttpUICallback<FamilyLocation>(familyLocationLiveData) {
        });
    }

    public void getFamilyAddress() {
        // Reads the current family once. If there is no current family, or its coordinates are
        // null or not numeric, no request is made. Longitude is passed before
        // latitude.
        FamilyEntity currentFamily = getCurrentFamily();
        if (currentFamily == null || currentFamily.getLongitude() == null || currentFamily.getLatotide() == null) {
            return;
        }
        double longitude;
        double latitude;
        try {
            longitude = Double.parseDouble(currentFamily.getLongitude());
            latitude = Double.parseDouble(currentFamily.getLatotide());
        } catch (NumberFormatException e) {
            return;
        }
        // The lookup uses the app language; for example, stored strings "114.05" and "22.54"
        // become the doubles 114.05 and 22.54 and are sent in that order.
        AMapManager.getInstance().getAddress(
                AppLanguageUtils.getAppLanguage(),
                longitude,
                latitude,
                new AMapHttpCallback<Address>() {
                    // postValue lets the callback deliver from a background thread; a null address
                    // is posted as is, so observers must accept null.
                    @Override public void onSuccess(@Nullable Address address) {
                        getFamilyAddressLiveData.postValue(address);
                    }
                    // Failures are ignored, so observers keep whatever address was last posted.
                    @Override public void onFailure(int code, @NotNull String message) {
                    }
                }
        );
    }

    public void getFamilyWeather(String familyId) {
        TSmartApi.TSmartFamily().getFamilyWeather(familyId, new HttpUICallback<WeatherEntity>(familyWeatherLiveData) {
        });
    }

    /***
     * 创建或获取mesh网络信息，失败时5秒后重试
     */
    public void meshCreateOrGet() {
        FamilyEntity currentFamily = getCurrentFamily();
        if (currentFamily != null) {
            // Clearing the handler first drops any retry still queued from an earlier failure, so
            // repeated calls do not start parallel retry loops.
            getMHandler().removeCallbacksAndMessages(null);
            TSmartApi.TSmartMesh().meshCreateOrGet(currentFamily.getId(), null, new HttpUICallback<MeshEntity>() {
                @Override public void onSuccess(@NotNull IHttpBaseTask task, MeshEntity data) {
                    // An answer for a family that is no longer the current one is dropped: the
                    // switch asked for the new family's mesh itself.
                    FamilyEntity nowFamily = getCurrentFamily();
                    if (nowFamily == null || !currentFamily.getId().equals(nowFamily.getId())) {
                        return;
                    }
                    // Fallback used when the hex string does not parse, which includes a null
                    // value; a valid string such as "0A" parses to 10.
                    int unicastAddress = 0x7FFF;
                    try {
                        unicastAddress = Integer.parseInt(data.getUnicastAddr(), 16);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } finally {
                        // Because this runs in finally, the mesh is initialised with either the
                        // parsed address or the fallback.
                        AppSigMesh.instance().initMeshInfo(currentFamily.getId(), data.getMeshId(), data.getNetKey(), data.getAppKey(), unicastAddress);
                    }

                }

                @Override public void onFailure(@Nullable IHttpBaseTask task, int errorCode, @NotNull String message) {
                    // Each failure queues one retry after 5000 ms; the retry reads the current
                    // family again, so the chain stops if none is set by then.
                    getMHandler().postDelayed(new Runnable() {
                        @Override public void run() {
                            meshCreateOrGet();
                        }
                    }, 5000);
                }
            });
        }
    }

    public void release() {
        // Cancels a queued mesh retry; a request already in flight can still fail afterwards and
        // queue a new one.
        getMHandler().removeCallbacksAndMessages(null);
    }
}
