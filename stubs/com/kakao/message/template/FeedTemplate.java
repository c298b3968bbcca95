package com.kakao.message.template;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Kakao SDK's feed message (Kakao share service, not served). */
public class FeedTemplate extends TemplateParams {
    final ContentObject content;
    final List<ButtonObject> buttons;

    FeedTemplate(Builder builder) {
        content = builder.content;
        buttons = new ArrayList<>(builder.buttons);
    }

    public static Builder newBuilder(ContentObject content) {
        return new Builder(content);
    }

    /**
     * Only title and web URL are shared; buttons, image and other links are dropped, unlike the
     * SDK, which sends the whole template.
     */
    @Override
    public String toText() {
        StringBuilder text = new StringBuilder(content.title != null ? content.title : "");
        if (content.link != null && content.link.webUrl != null) {
            text.append('\n').append(content.link.webUrl);
        }
        return text.toString();
    }

    public static class Builder {
        private final ContentObject content;
        private final List<ButtonObject> buttons = new ArrayList<>();

        Builder(ContentObject content) {
            this.content = content;
        }

        public Builder addButton(ButtonObject button) {
            buttons.add(button);
            return this;
        }

        public FeedTemplate build() {
            return new FeedTemplate(this);
        }
    }
}
