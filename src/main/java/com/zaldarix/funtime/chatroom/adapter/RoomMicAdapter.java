/*
 * Exposes a shared static table of nine mic seat icon ids, ordered mic1 to mic9. It also has a
 * protected constructor that passes layout id 0, so only subclasses or code in the same package
 * can create one.
 */
package com.zaldarix.funtime.chatroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.RoomMic;

/**
 * 房间麦位列表的适配器
 */
public class RoomMicAdapter extends BaseQuickAdapter<RoomMic,BaseViewHolder> {
    // 麦位图标资源 id 数组
    public static Integer[] micIconIds = {
            R.drawable.mic1,
            R.drawable.mic2,
            R.drawable.mic3,
            R.drawable.mic4,
            R.drawable.mic5,
            R.drawable.mic6,
            R.drawable.mic7,
            R.drawable.mic8,
            R.drawable.mic9
    };

    protected void convert(BaseViewHolder helper, RoomMic item) {
        throw new AbstractMethodError();
    }

    protected RoomMicAdapter() {
        super(0);
    }
}
