package com.kakao.message.template;

/** Stand-in for the Kakao SDK's message button (Kakao share service, not served). */
public class ButtonObject {
    final String title;
    final LinkObject link;

    public ButtonObject(String title, LinkObject link) {
        this.title = title;
        this.link = link;
    }
}
