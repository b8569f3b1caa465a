/*
 * Holds the one address every request is posted to and the strings sent in each request's "type"
 * field; VERIFIED_CODE is also used as a field name.
 */
package com.prinevik.driver.config;

public class ApiConfig {

	// The server's address is a setting (system property "driver.api.host"); the default is the original one.
	public static final String HOST = "http://" + System.getProperty("driver.api.host", "203.0.113.10");

	/**
	 * Every service call posts to this single script, and body fields rather than the path pick
	 * the operation.
	 */
	public static final String API_URL = HOST + "/api/Api.php";

	public static final String VERIFIED_CODE = "verifiedcode";

    public static final String DRIVER_REG = "driver_reg";
    /**
     * Same value as DRIVER_REG, so registration and its check send the same type.
     */
    public static final String DRIVER_REG_TYPE = "driver_reg";
	public static final String DRIVER = "driver";

	public static final String ORDER = "order";

	public static final String TEXT_INFO = "textinfo";
	public static final String REVIEW = "review";

	public static final String FEEDBACK = "feedback";

	public static final String VERSION = "ver";

	public static final String TEXT_INFO_DELETE = "textinfo_del";

	public final static String UPLOAD = "upload";

}
