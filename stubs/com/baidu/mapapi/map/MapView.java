// Stand-in for Baidu map SDK's MapView (not served by any registry): a plain View that owns one BaiduMap; it draws no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Does nothing, whereas the real view shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    /** The screen is gone: the map lets go of its overlays. */
    public void onDestroy() {
        map.clear();
    }
}
