// Stand-in for the app-modified TUIKit's IMTextEvent (posted on EventBus when a text message is sent).
package com.tencent.qcloud.tim.uikit;

public class IMTextEvent {
    private final String text;

    public IMTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
