package com.velrivik.lib.rn.react;

import android.view.View;

import com.facebook.react.uimanager.ViewManager;
import com.velrivik.roomba.device.views.map.PathBean;

import java.util.List;

/**
 * The robot map component of the panel: keeps the latest map cells and path for its views.
 */
public class RNMap extends ViewManager<View> {
    private byte[] mMap;
    private List<PathBean> mPath;

    @Override
    public String getName() {
        return "RNMap";
    }

    public void updateMap(byte[] map) {
        mMap = map;
    }

    public void updatePath(List<PathBean> path) {
        mPath = path;
    }
}
