// Stand-in for Baidu map SDK's MapPoi (not served by any registry): the type of a point-of-interest click; the stand-in map has none.
package com.baidu.mapapi.map;

public class MapPoi {
}
