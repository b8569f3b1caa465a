// Stand-in for Baidu map SDK's TransitRouteResult (not served by any registry): only named by the listener; the stand-in never searches transit.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
