// Stand-in for Tencent TUIKit MessageInfoUtil (builds outgoing messages; turns TIMMessages into chat rows).
package com.tencent.qcloud.tim.uikit.modules.message;

import android.content.Context;
import android.net.Uri;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        return build(e, MessageInfo.MSG_TYPE_TEXT, text);
    }

    public static MessageInfo buildCustomMessage(String data) {
        TIMCustomElem e = new TIMCustomElem();
        e.setData(data.getBytes(StandardCharsets.UTF_8));
        return build(e, MessageInfo.MSG_TYPE_CUSTOM, "[自定义消息]");
    }

    /** Content URIs are copied to the cache dir first; the image goes as it is (no compression here). */
    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        String path = uri.getPath();
        if (uri.getScheme() != null && !"file".equals(uri.getScheme())) {
            Context c = TUIKit.getAppContext();
            File f = new File(c.getCacheDir(), "im_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = c.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(f)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                path = f.getAbsolutePath();
            } catch (Exception e) {
                path = uri.toString();
            }
        }
        TIMImageElem e = new TIMImageElem();
        e.setPath(path);
        MessageInfo info = build(e, MessageInfo.MSG_TYPE_IMAGE, "[图片]");
        info.setDataPath(path);
        return info;
    }

    private static MessageInfo build(TIMElem e, int type, String extra) {
        TIMMessage m = new TIMMessage();
        m.addElement(e);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(m);
        info.setSelf(true);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgType(type);
        info.setExtra(extra);
        info.setMsgTime(m.timestamp());
        return info;
    }

    public static MessageInfo TIMMessage2MessageInfo(TIMMessage m, boolean isGroup) {
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(m);
        info.setGroup(isGroup || (m.getConversation() != null && m.getConversation().getType() == TIMConversationType.Group));
        info.setFromUser(m.getSender());
        info.setSelf(m.isSelf());
        info.setMsgTime(m.timestamp());
        TIMElem e = m.getElement(0);
        // This stub reads only the first element. Every type except text, image and custom, such
        // as sound, video, file, face and group tips, becomes MSG_TYPE_GROUP_SYSTEM here, whereas
        // TUIKit maps those to their own message types.
        TIMElemType t = e == null ? TIMElemType.Invalid : e.getType();
        if (t == TIMElemType.Text) {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) e).getText());
        } else if (t == TIMElemType.Image) {
            info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
            info.setExtra("[图片]");
            info.setDataPath(((TIMImageElem) e).getPath());
        } else if (t == TIMElemType.Custom) {
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
            info.setExtra("[自定义消息]");
        } else {
            info.setMsgType(MessageInfo.MSG_TYPE_GROUP_SYSTEM);
            info.setExtra("[系统消息]");
        }
        return info;
    }
}
