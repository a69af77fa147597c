/*
 * Walks from the room's online count to the member list and into one member's card, checking both
 * the follow and the gift actions. Rows are located with InviteTest.row, and the follow is
 * verified through the user's concern list on the server.
 */
package com.zaldarix.funtime.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.RoomUserListAct;

import org.junit.Test;

/** The room's member list and a member's card: follow them, or send them a gift from the card. */
public class RoomChatMembersTest extends RoomChatBase {

    @Test
    public void memberListOpensACardToFollowAndToGift() throws Exception {
        String[] owner = member();
        String[] other = member();
        int rid = data(api(owner, "/room/roomCreate")).get("roomId").getAsInt();
        api(other, "/room/roomJoin", "roomId", rid);
        String name = data(api(other, "/user/queryUserByChatUser", "byUserId", other[0])).getAsJsonObject("user").get("nickname").getAsString();
        String ownerName = data(api(owner, "/user/queryUserByChatUser", "byUserId", owner[0])).getAsJsonObject("user").get("nickname").getAsString();
        signIn(phone());
        FunChatRoomAct room = enterRoom(rid);

        room.findViewById(R.id.tv_user_count).performClick();
        Activity list = started(room, RoomUserListAct.class);
        // The owner, the joined member and the user make three online, and the owner's row is
        // marked "房主" (owner).
        assertEquals("在线（3）", visibleText(list.findViewById(R.id.tv_title)).trim());
        View[] found = new View[1];
        waitFor("the members", () -> (found[0] = InviteTest.row(list.findViewById(R.id.rv_user), name)) != null);
        assertTrue(visibleText(InviteTest.row(list.findViewById(R.id.rv_user), ownerName)).contains("房主"));

        found[0].findViewById(R.id.img_portrait).performClick();
        View card = latestPopup().getContentView();
        waitFor("the card", () -> visibleText(card).contains(name));
        card.findViewById(R.id.tvFollow).performClick();
        // Polls until the user's concern list holds exactly one entry, the followed member.
        waitFor("the follow stored", () -> {
            JsonArray l = data(api(self(), "/user/getConcernUserList")).getAsJsonObject("concernUserList").getAsJsonArray("list");
            return l.size() == 1 && l.get(0).getAsJsonObject().get("userId").getAsString().equals(other[0]);
        });

        // Gifting from the card finishes the list screen and opens the gift popup with its
        // recipient section hidden, since the recipient comes from the card.
        card.findViewById(R.id.tv_gift).performClick();
        assertTrue(list.isFinishing());
        waitFor("the gift popup for that member", () -> latestPopup().getContentView().findViewById(R.id.giftPager) != null);
        assertEquals(View.GONE, latestPopup().getContentView().findViewById(R.id.userLayout).getVisibility());
    }
}
