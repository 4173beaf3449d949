/*
 * Stand-in for the IM SDK's checked exception: thrown when a message lacks a requested attribute.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
	public HyphenateException(String description) {
		super(description);
	}
}
