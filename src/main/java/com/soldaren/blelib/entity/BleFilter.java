/*
 * Holds scan filter criteria: a name prefix and suffix, a list of exact names and a list of
 * service UUID strings. Each check returns true when its criterion is unset or empty, so a new
 * filter accepts every device. The checks are independent, and callers must combine them.
 */
package com.soldaren.blelib.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleFilter {
    private String endWith;
    private String startWith;
    /**
     * Entries are compared with UUID.toString(), the lowercase hyphenated form, so uppercase
     * entries never match.
     */
    private List<String> uuidFilter = new ArrayList<>();
    private List<String> nameFilter = new ArrayList<>();

    public void setEndWith(String endWith) {
        this.endWith = endWith;
    }

    public void setStartWith(String startWith) {
        this.startWith = startWith;
    }

    /**
     * A null or empty prefix accepts everything, including a null target; once a prefix is set, a
     * null target fails.
     */
    public boolean startWith(String target) {
        if (TextUtils.isEmpty(startWith)) {
            return true;
        }
        if (target != null && target.startsWith(startWith)) {
            return true;
        }
        return false;
    }

    public boolean endWith(String target) {
        if (TextUtils.isEmpty(endWith)) {
            return true;
        }
        if (target != null && target.endsWith(endWith)) {
            return true;
        }
        return false;
    }

    public boolean isContainName(String name){
        if(nameFilter.isEmpty()){
            return true;
        }
        // An exact, case-sensitive match.
        return nameFilter.contains(name);
    }

    public boolean isContainUuid(UUID uuid) {
        if (uuidFilter.isEmpty()) {
            return true;
        }
        // A null UUID fails once any UUID filter is added.
        if (uuid != null && uuidFilter.contains(uuid.toString())) {
            return true;
        }
        return false;
    }

    public void addNameFilter(String name) {
        nameFilter.add(name);
    }

    public void addUuidFilter(String uuidFilter) {
        this.uuidFilter.add(uuidFilter);
    }


}
