package com.velrivik.base.view.xrecycler;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list widget of com.velrivik.base.views.xrecycler under the package some screens import.
 */
public class XRecyclerView extends com.velrivik.base.views.xrecycler.XRecyclerView {
    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LoadingListener extends com.velrivik.base.views.xrecycler.XRecyclerView.LoadingListener {
    }
}
