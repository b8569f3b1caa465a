/*
 * Handles the fourth setting switch. It writes "1" or "0" to state4, saves that under "s4", and
 * resends the combined settings.
 */
package com.prinevik.driver.activity;

import com.prinevik.driver.widget.Switch;

class SettingSwitchListener4 implements Switch.OnToggleListener {
    
    final Setting setting;

    SettingSwitchListener4(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onToggle(Switch view, boolean on) {
        if (on) {
            setting.state4 = "1";
        } else {
            setting.state4 = "0";
        }
        setting.prefsEditor.putString("s4", setting.state4);
        setting.prefsEditor.commit();
        
        // For example, states 1,0,0,1,1 with distance 2 are joined as "100112", with the current
        // values of the other four switches included.
        String settings = setting.state1 + setting.state2 +
                setting.state3 + setting.state4 + setting.state5 + setting.distance;
        setting.sendSettings(settings);
    }
}
