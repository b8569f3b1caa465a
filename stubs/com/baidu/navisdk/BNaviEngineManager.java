// Stand-in for Baidu navigation SDK's BNaviEngineManager (not served by any registry): holds the engine init listener type.
package com.baidu.navisdk;

public class BNaviEngineManager {

    public interface NaviEngineInitListener {
        void engineInitSuccess();

        void engineInitStart();

        void engineInitFail();
    }
}
