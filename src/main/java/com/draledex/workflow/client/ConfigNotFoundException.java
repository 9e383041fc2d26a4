/*
 * Checked exception with two constructors, one bare and one that passes a detail message straight
 * to Exception.
 */
package com.draledex.workflow.client;

public class ConfigNotFoundException extends Exception {

	public ConfigNotFoundException()	{
		super();
	}

	public ConfigNotFoundException(String message) {
		super(message);
	}
}
