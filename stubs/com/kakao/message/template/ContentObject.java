package com.kakao.message.template;

/** Stand-in for the Kakao SDK's message content (Kakao share service, not served). */
public class ContentObject {
    final String title;
    final String imageUrl;
    final LinkObject link;

    ContentObject(Builder builder) {
        title = builder.title;
        imageUrl = builder.imageUrl;
        link = builder.link;
    }

    public static Builder newBuilder(String title, String imageUrl, LinkObject link) {
        return new Builder(title, imageUrl, link);
    }

    /**
     * This builder has no description or image size setters, unlike the SDK's.
     */
    public static class Builder {
        private final String title;
        private final String imageUrl;
        private final LinkObject link;

        Builder(String title, String imageUrl, LinkObject link) {
            this.title = title;
            this.imageUrl = imageUrl;
            this.link = link;
        }

        public ContentObject build() {
            return new ContentObject(this);
        }
    }
}
