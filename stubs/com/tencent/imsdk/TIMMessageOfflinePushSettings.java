// Stand-in for Tencent IM SDK TIMMessageOfflinePushSettings (kept on the message; no vendor push here).
package com.tencent.imsdk;

public class TIMMessageOfflinePushSettings {
    /**
     * Fixed at true here with no setter; the SDK class has setEnabled to turn push off.
     */
    private final boolean enabled = true;
    private String descr;
    private byte[] ext;
    private final AndroidSettings androidSettings = new AndroidSettings();

    public boolean isEnabled() {
        return enabled;
    }

    public TIMMessageOfflinePushSettings setDescr(String descr) {
        this.descr = descr;
        return this;
    }

    public TIMMessageOfflinePushSettings setExt(byte[] ext) {
        this.ext = ext;
        return this;
    }

    public AndroidSettings getAndroidSettings() {
        return androidSettings;
    }

    public static class AndroidSettings {
        private String title;
        private String oppoChannelId;

        public AndroidSettings setTitle(String title) {
            this.title = title;
            return this;
        }

        public void setOPPOChannelID(String id) {
            oppoChannelId = id;
        }
    }
}
