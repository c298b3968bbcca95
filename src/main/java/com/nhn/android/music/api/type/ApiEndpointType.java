/*
 * Describes an endpoint as a server authority paired with an Android string resource id that names
 * its path.
 */
package com.nhn.android.music.api.type;

import com.nhn.android.music.api.ServerApiAuthority;

public interface ApiEndpointType {

    ServerApiAuthority getAuthority();

    int getPath();
}
