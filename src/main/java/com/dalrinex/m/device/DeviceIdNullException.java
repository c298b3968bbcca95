/*
 * Checked exception holding only the caller's message text.
 */
package com.dalrinex.m.device;

/**
 * No device id could be read.
 */
public class DeviceIdNullException extends Exception {
	public DeviceIdNullException(String message) {
		super(message);
	}
}
