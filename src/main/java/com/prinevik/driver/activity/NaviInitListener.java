/*
 * Reports the navigation engine's start-up back to Welcome. Only a successful start sets
 * welcome.engineReady to true; the start and failure callbacks leave the flag at its initial
 * false.
 */
package com.prinevik.driver.activity;

import com.baidu.navisdk.BNaviEngineManager;

class NaviInitListener implements BNaviEngineManager.NaviEngineInitListener {
    
    final Welcome welcome;
    
    NaviInitListener(Welcome welcome) {
        this.welcome = welcome;
    }
    
    @Override
    public void engineInitSuccess() {
        welcome.engineReady = true;
    }
    
    @Override
    public void engineInitStart() {
        
    }
    
    @Override
    public void engineInitFail() {
        
    }
}
