package com.zaldarix.funtime.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A comment on a moment, also used for the moment notices (type 1 a comment, else a like).
 * toNickname is set when it replies to someone.
 */
public class Comment {
    public int id;
    public int type;
    public String userId;
    public String dynamicId;
    public String nickname;
    public String portraitAddress;
    public String levelUrl;
    public String createTime;
    public String comment;
    public String toNickname;
    public String toUserId;
    public String resource1;
    public String dynamic;
    private Integer sex;

    /**
     * Sex 2 is a woman, as in User; a missing sex counts as 2.
     */
    public boolean isMan() {
        return sex != null && sex != 2;
    }

    /**
     * The comment the current user has just posted, with the id the server gave it.
     */
    public static Comment createMe(String text, int id) {
        return createMe(text, id, null, null);
    }

    public static Comment createMe(String text, int id, String toNickname, String toUserId) {
        User me = User.get();
        Comment c = new Comment();
        c.id = id;
        c.comment = text;
        c.userId = me.getId();
        c.nickname = me.getNickname();
        c.portraitAddress = me.getPortraitAddress();
        c.levelUrl = me.levelUrl;
        c.sex = me.getSex();
        c.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        c.toNickname = toNickname;
        c.toUserId = toUserId;
        return c;
    }
}
