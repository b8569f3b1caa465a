/*
 * Holds one compile-time constant, DEBUG, which is set to false.
 */
package com.prinevik.driver;

public final class Config {

	public static final boolean DEBUG = false;

}
