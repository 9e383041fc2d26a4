/*
 * Checked exception whose bare and message-taking constructors simply delegate to Exception, so
 * callers must catch or declare it.
 */
package com.draledex.workflow.client;

public class ConnectionFailedException extends Exception {

	public ConnectionFailedException(){
		super();
	}

	public ConnectionFailedException(String message) {
		super(message);
	}
}
