// Stand-in for Baidu map SDK's OverlayOptions (not served by any registry): what BaiduMap.addOverlay is given.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
