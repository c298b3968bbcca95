/*
 * Base for the content managers: subclasses read the four protected fields, which the constructor
 * sets once, storing the given references as they are without checking any of them for null.
 */
package com.dalrinex.m.content;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.properties.PropertyManager;

/**
 * What the content managers (DCFManager, DRMManager) share: the properties, the signed-in token,
 * the device, and the extension data sent with license requests.
 */
public abstract class ContentManager {
	protected PropertyManager mProp;
	protected AuthenticatedToken mAuthToken;
	protected Device mDeviceInfo;
	protected String mExtData;

	protected ContentManager(PropertyManager prop, AuthenticatedToken authToken, Device deviceInfo, String extData) {
		mProp = prop;
		mAuthToken = authToken;
		mDeviceInfo = deviceInfo;
		mExtData = extData;
	}
}
