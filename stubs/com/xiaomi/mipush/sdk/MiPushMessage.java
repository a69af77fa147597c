// Stand-in for MiPush's MiPushMessage: a pushed message (content and title).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    public String content;
    public String title;

    @Override
    public String toString() {
        return "title={" + title + "}, content={" + content + "}";
    }
}
