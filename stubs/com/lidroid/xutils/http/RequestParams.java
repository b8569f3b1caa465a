// Stand-in for xUtils 2's RequestParams (not served by any registry): the body fields of a request (text or file); a key added again replaces its value.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.put(name, file);
    }

    /** Read by HttpUtils: values are String (maybe null) or File, in the order first added. */
    public Map<String, Object> getBodyParams() {
        return bodyParams;
    }
}
