package com.nhn.android.music.ndrive.model.datamanager.containers;

import com.nhn.android.music.ndrive.model.NCloudResult;

/**
 * The "result" part (result code, message, reserved id) of the drive list and count data.
 */
public class NDriveResult extends NCloudResult.Result {
}
