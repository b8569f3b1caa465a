// Stand-in for Baidu map SDK's SearchResult (not served by any registry): the error code of a search answer.
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * Only two codes; the SDK's enum has many more.
     */
    public enum ERRORNO {
        NO_ERROR,
        AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
