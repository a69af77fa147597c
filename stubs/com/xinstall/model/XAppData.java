// Stand-in for Xinstall's XAppData: the channel and custom parameters a wake-up link carried.
package com.xinstall.model;

import java.util.Map;

public class XAppData {
    private final String channelCode;
    private final Map<String, String> extraData;
    private final long timeSpan;

    public XAppData(String channelCode, Map<String, String> extraData, long timeSpan) {
        this.channelCode = channelCode;
        this.extraData = extraData;
        this.timeSpan = timeSpan;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }

    public long getTimeSpan() {
        return timeSpan;
    }
}
