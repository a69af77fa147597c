/*
 * Checks that inviting a member from the invite screen sends them an IM room card they can use to
 * join. row finds a list entry by its shown name and searches nested view groups. The test polls
 * the invite screen's pager with it until the member appears, presses the invite button, then
 * reads the card from the member's inbox.
 */
package com.zaldarix.funtime.room;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.RoomUserInvateAct;

import org.junit.Test;

/** The owner invites a member from the invite screen; the member gets the room card by IM and can come in. */
public class InviteTest extends RoomChatBase {

    /** The row of the list whose name reads name, or null. */
    static View row(View list, String name) {
        // A RecyclerView is matched on its own visible children only, by either tv_name or name;
        // other view groups are searched depth-first, and the first match wins.
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView n = rv.getChildAt(i).findViewById(R.id.tv_name);
                TextView m = rv.getChildAt(i).findViewById(R.id.name);
                if ((n != null && name.contentEquals(n.getText())) || (m != null && name.contentEquals(m.getText()))) {
                    return rv.getChildAt(i);
                }
            }
        } else if (list instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                View r = row(((ViewGroup) list).getChildAt(i), name);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void ownerInvitesAMemberWhoGetsTheRoomCardAndComesIn() throws Exception {
        String[] guest = member();
        // The nickname is the text typed into the invite search.
        String name = data(api(guest, "/user/queryUserByChatUser", "byUserId", guest[0])).getAsJsonObject("user").get("nickname").getAsString();
        signIn(phone());
        FunChatRoomAct room = enterMyRoom();

        room.findViewById(2131296656).performClick();
        Activity invite = started(room, RoomUserInvateAct.class);
        ((EditText) invite.findViewById(R.id.et)).setText(name);
        // A one-element holder lets the polling lambda hand out the row it found.
        View[] found = new View[1];
        waitFor("the member in the list", () -> (found[0] = row(invite.findViewById(R.id.vp_user), name)) != null);
        found[0].findViewById(R.id.tv_join).performClick();
        waitFor("the button marked", () -> visibleText(row(invite.findViewById(R.id.vp_user), name)).contains("已邀请"));

        waitFor("the invitation", () -> inbox(guest[0]).stream().anyMatch(m -> m.has("chatType") && m.get("chatType").getAsInt() == 3));
        // Takes the first message with any chatType; the wait above ensures that one with chatType
        // 3 exists.
        JsonObject card = inbox(guest[0]).stream().filter(m -> m.has("chatType")).findFirst().get();
        assertEquals(room.roomId, card.get("rid").getAsInt());
        assertEquals(room.getMicManager().getRoom().getName(), card.get("roomName").getAsString());
        // The card's rid alone is enough to join: the reply code is 0, and the room's online count
        // rises to 2.
        assertEquals(0, api(guest, "/room/roomJoin", "roomId", card.get("rid").getAsInt()).get("code").getAsInt());
        waitFor("the guest counted", () -> visibleText(room.findViewById(R.id.tv_user_count)).contains("在线：2人"));
    }
}
