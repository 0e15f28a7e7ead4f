package com.velrivik.base;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/**
 * View model of a paged list. loadListData(pageIndex) asks for one page (the first is 1) and puts
 * it in listData; a failed load may set loadDefeat, and dataTotal or total give the number of items
 * on the server.
 */
public class BaseListViewModel<T> extends BaseViewModel {
    protected MutableLiveData<List<T>> listData = new MutableLiveData<>();
    protected MutableLiveData<Integer> dataTotal = new MutableLiveData<>();
    protected MutableLiveData<Boolean> loadDefeat = new MutableLiveData<>();
    protected int pageSize = 20;
    protected int total;

    public void loadListData(int pageIndex) {
    }

    public MutableLiveData<List<T>> getListData() {
        return listData;
    }

    public MutableLiveData<Integer> getDataTotal() {
        return dataTotal;
    }

    public MutableLiveData<Boolean> getLoadDefeat() {
        return loadDefeat;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
