package com.prinevik.driver.fragment;

import com.prinevik.driver.app.DriverApplication;

/**
 * Reloads the order list every 40 seconds while no order is being worked on.
 */
class OrderRefresher implements Runnable {
    final Catch catchFragment;

    OrderRefresher(Catch catchFragment) {
        this.catchFragment = catchFragment;
    }

    @Override
    public void run() {
        if (DriverApplication.workState != 2) {
            this.catchFragment.loadData();
        }
        // Reschedules itself on every run, even while workState is 2, so reloading resumes once
        // the order is delivered or the driver goes off duty (workState back to 0).
        this.catchFragment.handler.postDelayed(this, 40000L);
    }
}
