// Stand-in for the AMap SDK (not available here): the map view, a plain background that keeps its AMap; no tiles are drawn.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class TextureMapView extends View {
    private final AMap map = new AMap(this);
    private boolean created;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8EDE4);
    }

    public AMap getMap() {
        return map;
    }

    /** The map "loads" once it is both created and attached, as the SDK's first frame would. */
    public void onCreate(Bundle savedInstanceState) {
        created = true;
        if (isAttachedToWindow()) map.load();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (created) map.load();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        created = false;
        map.destroy();
    }
}
