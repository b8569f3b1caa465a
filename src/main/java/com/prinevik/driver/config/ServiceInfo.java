/*
 * Holds app-wide constants: a service phone number and a debug flag, set off.
 */
package com.prinevik.driver.config;

public class ServiceInfo {

	public static final String SERVICE_PHONE = "4000000000";
    public static final boolean DEBUG = false;

}
