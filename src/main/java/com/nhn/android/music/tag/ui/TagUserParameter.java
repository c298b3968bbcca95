/*
 * Tag search parameters with an extra category string, created through newInstance and read or set
 * through plain accessors.
 */
package com.nhn.android.music.tag.ui;

import com.nhn.android.music.tag.parameter.TagSearchParameter;

class TagUserParameter extends TagSearchParameter {

    private String category;

    public static TagUserParameter newInstance() {
        return new TagUserParameter();
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
