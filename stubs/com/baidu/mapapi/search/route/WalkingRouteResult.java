// Stand-in for Baidu map SDK's WalkingRouteResult (not served by any registry): only named by the listener; the stand-in never searches walking routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
