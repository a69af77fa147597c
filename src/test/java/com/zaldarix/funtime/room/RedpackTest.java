/*
 * Covers room red packets from creation to grabbing, mixing the app's popups with API calls by
 * other members. firstPack and send drive the packet list and the send form, and grabbedTotal adds
 * up every recorded share. Balances read with blue show what each grab paid out and what each send
 * cost.
 */
package com.zaldarix.funtime.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;

import org.junit.Test;

/** Room red packets: create, split, grab; 50001 already emptied; 10014 not enough diamonds. */
public class RedpackTest extends RoomChatBase {

    /** Opens the room's red packet list and waits for its first entry. */
    private static View firstPack(FunChatRoomAct room) {
        room.findViewById(R.id.iv_redpack).performClick();
        RecyclerView packs = latestPopup().getContentView().findViewById(R.id.packList);
        waitFor("the red packets", () -> packs.getChildCount() > 0);
        return packs.getChildAt(0);
    }

    private static void send(FunChatRoomAct room, String num, String diamonds, String words) {
        room.findViewById(R.id.iv_redpack).performClick();
        latestPopup().getContentView().findViewById(R.id.send).performClick();
        View form = latestPopup().getContentView();
        ((EditText) form.findViewById(R.id.red_packet_num)).setText(num);
        ((EditText) form.findViewById(R.id.red_packet_blue_dia)).setText(diamonds);
        ((EditText) form.findViewById(R.id.red_packet_message)).setText(words);
        // Waits just over a second of real time before pressing send; the wait's label ties this
        // to the app's click throttle.
        long end = System.currentTimeMillis() + 1100;
        waitFor("the click throttle", () -> System.currentTimeMillis() > end);
        form.findViewById(R.id.red_packet_send).performClick();
    }

    private static int grabbedTotal(String[] who, int redId) {
        int sum = 0;
        for (JsonElement r : data(api(who, "/redpacket/getRecordListByRedId", "redpacketId", redId)).getAsJsonArray("records")) {
            // Every share must be at least 1, so no grab records zero.
            assertTrue(r.getAsJsonObject().get("amount").getAsInt() >= 1);
            sum += r.getAsJsonObject().get("amount").getAsInt();
        }
        return sum;
    }

    @Test
    public void memberSendsAPacketOthersAndThenTheSenderGrabShares() throws Exception {
        String[] owner = member();
        int rid = data(api(owner, "/room/roomCreate")).get("roomId").getAsInt();
        signIn(phone());
        String[] me = self();
        recharge(me, 2);
        FunChatRoomAct room = enterRoom(rid);

        // Three shares of 30 diamonds with a message: the message reaches the owner as type 13,
        // and the sender's balance must then be 270.
        send(room, "3", "30", "大家发财");
        waitFor("the packet at the owner", () -> find(inbox(owner[0]), 13) != null);
        JsonObject note = find(inbox(owner[0]), 13);
        assertEquals("大家发财", note.get("msg").getAsString());
        assertEquals(270, blue(me));
        waitFor("the packet line on the public screen", () -> visibleText(room.findViewById(R.id.rv_msg)).contains("发了一个红包"));

        int redId = note.get("gid").getAsInt();
        // The owner starts with no diamonds, so their balance after grabbing equals their share.
        int ownerShare = data(api(owner, "/redpacket/grabRedpacket", "redpacketId", redId)).get("amount").getAsInt();
        assertEquals(ownerShare, blue(owner));

        // The sender may grab from their own packet; their share is the gain above 270.
        firstPack(room).performClick();
        latestPopup().getContentView().findViewById(R.id.open_red_packet).performClick();
        waitFor("my share", () -> blue(me) > 270);
        int mine = blue(me) - 270;
        waitFor("the result", () -> visibleText(latestPopup().getContentView()).contains("恭喜你，获得" + mine + "蓝钻"));
        // With shares of 12 and 9 the records total 21, and the third share stays unclaimed.
        assertEquals(ownerShare + mine, grabbedTotal(owner, redId));

        firstPack(room).performClick();
        // Reopening shows the details "共3个红包  还有1个未领取" (3 packets in all, 1 still unclaimed).
        waitFor("the details", () -> visibleText(latestPopup().getContentView()).contains("共3个红包  还有1个未领取"));
    }

    @Test
    public void anEmptiedPacketOpensItsDetailsAndAPoorSenderIsAskedToRecharge() throws Exception {
        String[] owner = member();
        String[] other = member();
        recharge(owner, 1);
        int rid = data(api(owner, "/room/roomCreate")).get("roomId").getAsInt();
        int redId = data(api(owner, "/redpacket/createRedpacket", "roomId", rid, "redpacketNum", 2, "amount", 10, "type", 1,
                "bestowCondition", 1, "redpacketDesc", "抢")).get("id").getAsInt();
        api(other, "/room/roomJoin", "roomId", rid);
        signIn(phone());
        FunChatRoomAct room = enterRoom(rid);

        // The open button is taken before the two API grabs empty the packet, so the click below
        // meets a packet that is already emptied.
        firstPack(room).performClick();
        View open = latestPopup().getContentView().findViewById(R.id.open_red_packet);
        api(other, "/redpacket/grabRedpacket", "redpacketId", redId);
        api(owner, "/redpacket/grabRedpacket", "redpacketId", redId);
        // A third grab on the two-share packet is refused with 50001.
        assertEquals(50001, api(other, "/redpacket/grabRedpacket", "redpacketId", redId).get("code").getAsInt());
        open.performClick();
        // Opening an emptied packet shows its details with the full 10 blue diamonds, and the user
        // gets nothing.
        waitFor("the details", () -> visibleText(latestPopup().getContentView()).contains("10 蓝钻"));
        assertEquals(10, grabbedTotal(owner, redId));
        assertEquals(0, blue(self()));

        // An unfunded user sending 30 diamonds sees a recharge prompt, and no second packet is
        // created.
        send(room, "2", "30", "");
        waitFor("the recharge prompt", () -> visibleText(latestPopup().getContentView()).contains("发送红包需要30钻"));
        assertEquals(1, data(api(owner, "/redpacket/getRedpacketListByRoomId", "roomId", rid)).getAsJsonObject("pageInfo").get("total").getAsInt());
    }
}
