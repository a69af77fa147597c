// Stand-in for Tencent IM SDK TIMMessageListener (new messages from the relay's /im/poll).
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
