/*
 * Package-private helper that reads a JVM system property by key, returning null when that
 * property is unset.
 */
package com.draledex.workflow.client;

class PropertyGetter {

	protected static String getProperty(String key) {
		return System.getProperty(key);
	}
}
