package com.google.android.gms.cast;

/** Stand-in for play-services-cast's ApplicationMetadata (cast SDK, not served): the receiver app. */
public class ApplicationMetadata {
    private final String applicationId;
    private final String name;

    public ApplicationMetadata(String applicationId, String name) {
        this.applicationId = applicationId;
        this.name = name;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getName() {
        return name;
    }
}
