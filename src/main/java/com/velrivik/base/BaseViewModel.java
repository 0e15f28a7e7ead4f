package com.velrivik.base;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * View model of a screen. The screen watches loadingShow and the two toast values: true shows its
 * loading dialog, false closes it, and a text or string resource is shown as a toast.
 */
public class BaseViewModel extends ViewModel {
    protected MutableLiveData<Boolean> loadingShow = new MutableLiveData<>();
    protected MutableLiveData<String> toastShow = new MutableLiveData<>();
    protected MutableLiveData<Integer> toastShowRes = new MutableLiveData<>();
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public MutableLiveData<Boolean> getLoadingShow() {
        return loadingShow;
    }

    public MutableLiveData<String> getToastShow() {
        return toastShow;
    }

    public MutableLiveData<Integer> getToastShowRes() {
        return toastShowRes;
    }

    public Handler getMHandler() {
        return mHandler;
    }

    /**
     * Works from any thread: off the main thread the value is posted.
     */
    public void showLoading(boolean show) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingShow.setValue(show);
        } else {
            loadingShow.postValue(show);
        }
    }

    public void showLoadingWorkThread(boolean show) {
        loadingShow.postValue(show);
    }

    public void showToast(String msg) {
        toastShow.postValue(msg);
    }

    public void showToast(int resId) {
        toastShowRes.postValue(resId);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The view model class a screen names among the type arguments of its nearest generic
     * superclass, e.g. LoginVM for {@code LoginActivity extends BaseActivity<LoginBinding, LoginVM>}.
     */
    @SuppressWarnings("unchecked")
    static <VM extends BaseViewModel> Class<VM> classOf(Class<?> screen) {
        for (Class<?> c = screen; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<VM>) argument;
                    }
                }
            }
        }
        return (Class<VM>) BaseViewModel.class;
    }
}
