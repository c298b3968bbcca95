/*
 * Builds and reads the Bundles that pass a tag user, a user type or a user id between tag user
 * screens, under fixed keys. Each getter returns null for a null bundle or a missing key.
 */
package com.nhn.android.music.tag.ui;

import android.os.Bundle;

import com.nhn.android.music.tag.TagUser;

public class TagUserArguments {
    public static Bundle createUserIdArguments(String userId) {
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_USER_ID", userId);
        return arguments;
    }

    public static Bundle createUserArguments(TagUser user) {
        // Uses the default user type defined by the profile holder fragment.
        return createArguments(user, TagUserProfileHolderFragment.DEFAULT_USER_TYPE);
    }

    public static Bundle createTypeArguments(TagUserType userType) {
        return createArguments(null, userType);
    }

    /**
     * Either value may be null, and a null value's key is left out. Passing both as null gives an
     * empty bundle.
     */
    public static Bundle createArguments(TagUser user, TagUserType userType) {
        Bundle arguments = new Bundle();
        if (user != null) {
            // Changes the caller's user object by marking it stored before it is parcelled.
            user.setStored(true);
            arguments.putParcelable("EXTRA_TAG_USER", user);
        }

        if (userType != null) {
            arguments.putSerializable("EXTRA_TAG_USER_TYPE", userType);
        }

        return arguments;
    }

    static TagUser getUser(Bundle arguments) {
        if (arguments == null) return null;
        return arguments.getParcelable("EXTRA_TAG_USER");
    }

    static TagUserType getUserType(Bundle arguments) {
        if (arguments == null) return null;
        // Returns null when the key is absent; a value of another type under this key would throw
        // ClassCastException.
        return (TagUserType) arguments.getSerializable("EXTRA_TAG_USER_TYPE");
    }

    static String getUserId(Bundle arguments) {
        if (arguments == null) return null;
        return arguments.getString("EXTRA_USER_ID");
    }
}
