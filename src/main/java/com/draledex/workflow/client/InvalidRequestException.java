/*
 * Checked exception offering a no-argument constructor and one that stores the given detail
 * message via Exception.
 */
package com.draledex.workflow.client;

public class InvalidRequestException extends Exception{

	public InvalidRequestException(){
		super();	
	}

	public InvalidRequestException(String message) {
		super(message);
	}

}
