/*
 * Builds a multi-line text message through chained calls. Each call adds one newline-terminated
 * line, and toString returns the accumulated text.
 */
package com.nhn.android.music.utils.diagnostics;

import android.text.TextUtils;

public class MessageBuilder {
    private StringBuilder builder = new StringBuilder();

    public static MessageBuilder create() {
        MessageBuilder instance = new MessageBuilder();
        return instance;
    }

    /**
     * The separator is a fixed row of dashes on its own line.
     */
    public MessageBuilder appendSeparator() {
        builder.append("------------------------------------------------------------------");
        builder.append("\n");

        return this;
    }

    public MessageBuilder append(Object message) {
        builder.append(message);
        builder.append("\n");

        return this;
    }

    public MessageBuilder appendKeyValue(String key, Object value) {

        // For example, appendKeyValue("id", 3) adds "## [id] : 3", while an empty or null key
        // leaves just "## 3".
        builder.append("## ");
        if (!TextUtils.isEmpty(key)) {
            builder.append("[").append(key).append("]");
            builder.append(" : ");
        }

        builder.append(value);
        builder.append("\n");

        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
