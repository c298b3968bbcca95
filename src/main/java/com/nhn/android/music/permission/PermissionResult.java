/*
 * Bus event that carries each requested permission name mapped to whether it was granted.
 */
package com.nhn.android.music.permission;

import java.util.HashMap;

public class PermissionResult {
    private HashMap<String, Boolean> results;

    public PermissionResult(HashMap<String, Boolean> results) {
        this.results = results;
    }
}
