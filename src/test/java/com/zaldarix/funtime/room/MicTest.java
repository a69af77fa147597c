/*
 * Exercises mic seats from both sides: what the app shows and sets on the audio engine, and what
 * the server stores per seat, read by API through storedSeat. Seat view i matches stored seat i
 * and mic location i+1, as a guest on location 2 shows up at index 1. Server refusals come back as
 * numeric codes in the reply.
 */
package com.zaldarix.funtime.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.trtc.TRTCCloud;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Collections;

import server.FunServer;

/** Mic seats, mic and speaker; the owner's seat and member control. */
public class MicTest extends RoomChatBase {

    /**
     * Reads a private field of the shared TRTCCloud instance by reflection, so the tests can check
     * the audio state the app set.
     */
    private static Object rtc(String field) throws Exception {
        Field f = TRTCCloud.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(TRTCCloud.sharedInstance(null));
    }

    private static String seated(String[] who, int rid, int i) {
        // An empty micUserId means the seat is free.
        return storedSeat(who, rid, i).get("micUserId").getAsString();
    }

    @Test
    public void memberTakesASeatOpensTheMicMutesTheSpeakerAndStepsDown() throws Exception {
        String[] owner = member();
        int rid = data(api(owner, "/room/roomCreate")).get("roomId").getAsInt();
        String me = signIn(phone());
        FunChatRoomAct room = enterRoom(rid);

        seat(room, 0).performClick();
        waitFor("my seat on the server", () -> me.equals(seated(owner, rid, 0)));
        waitFor("my seat on screen", () -> room.getMicManager().findSeatIndex(me) == 0);
        // Visible once the user is seated, and hidden again after stepping down.
        View mic = room.findViewById(2131296674);
        assertEquals(View.VISIBLE, mic.getVisibility());
        mic.performClick();
        assertEquals("打开麦克风", toast());
        // Opening the mic toasts "打开麦克风" (mic on), sets the role to 20 and turns local audio on.
        assertEquals(20, rtc("role"));
        assertEquals(true, rtc("localAudio"));
        // This button toasts "关闭声音" (sound off) and mutes remote audio.
        room.findViewById(2131296706).performClick();
        assertEquals("关闭声音", toast());
        assertEquals(true, rtc("remoteAudioMuted"));

        // Clicking one's own seat opens a menu whose tv_down frees the seat and turns local audio
        // off.
        seat(room, 0).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_down).performClick();
        waitFor("the seat freed on the server", () -> seated(owner, rid, 0).isEmpty());
        waitFor("the seat freed on screen", () -> room.getMicManager().findSeatIndex(me) == -1 && mic.getVisibility() == View.GONE);
        assertEquals(false, rtc("localAudio"));
    }

    @Test
    public void ownerLocksASeatMutesAMemberAndKicksThem() throws Exception {
        String[] guest = member();
        signIn(phone());
        FunChatRoomAct room = enterMyRoom();
        int rid = room.roomId;
        assertEquals(0, api(guest, "/room/roomJoin", "roomId", rid).get("code").getAsInt());
        // The guest takes location 2 through the API, not through the app.
        api(guest, "/room/upperWheat", "roomId", rid, "micLocation", 2);
        waitFor("the guest on seat 2", () -> room.getMicManager().findSeatIndex(guest[0]) == 1);

        seat(room, 0).performClick();
        ViewGroup menu = latestPopup().getContentView().findViewById(R.id.container);
        assertEquals("邀请上麦", ((TextView) menu.getChildAt(0)).getText().toString());
        // The empty seat's menu starts with "邀请上麦" (invite onto the mic); its second item locks
        // the seat, which is stored as state 2.
        menu.getChildAt(1).performClick();
        waitFor("seat 1 locked", () -> storedSeat(guest, rid, 0).get("state").getAsInt() == 2);
        waitFor("the guest told", () -> find(inbox(guest[0]), 3) != null);
        waitFor("seat 1 locked on screen", () -> room.getMicManager().getMic(0).isStop());
        // Taking the locked location 1 is refused with 80011.
        assertEquals(80011, api(guest, "/room/upperWheat", "roomId", rid, "micLocation", 1).get("code").getAsInt());

        seat(room, 1).performClick();
        View card = latestPopup().getContentView();
        waitFor("the admin row", () -> card.findViewById(R.id.tv_hot_sort).isShown());
        // The admin row on the guest's card sets the guest's stored seat state to 3.
        card.findViewById(R.id.tv_hot_sort).performClick();
        waitFor("the guest's seat muted", () -> storedSeat(guest, rid, 1).get("state").getAsInt() == 3);

        seat(room, 1).performClick();
        View card2 = latestPopup().getContentView();
        waitFor("the guest's card", () -> card2.findViewById(R.id.tvKick).isShown() && visibleText(card2).contains(guest[0]));
        // Kicking frees the seat and sends the guest a type-16 message, and a later rejoin is
        // refused with 80006.
        card2.findViewById(R.id.tvKick).performClick();
        latestPopup().getContentView().findViewById(R.id.confirm).performClick();
        waitFor("the guest kicked", () -> find(inbox(guest[0]), 16) != null);
        assertTrue(seated(guest, rid, 1).isEmpty());
        assertEquals(80006, api(guest, "/room/roomJoin", "roomId", rid).get("code").getAsInt());
    }

    @Test
    public void memberCannotTakeALockedOrTakenSeatNorManageOne() throws Exception {
        String[] owner = member();
        String[] other = member();
        int rid = data(api(owner, "/room/roomCreate")).get("roomId").getAsInt();
        api(owner, "/room/stopWheat", "roomId", rid, "micLocation", 1);
        api(other, "/room/roomJoin", "roomId", rid);
        api(other, "/room/upperWheat", "roomId", rid, "micLocation", 2);
        signIn(phone());
        FunChatRoomAct room = enterRoom(rid);
        waitFor("the other on seat 2", () -> room.getMicManager().findSeatIndex(other[0]) == 1);

        // Counts the upperWheat requests so far; clicking the locked seat 0 and the taken seat 1
        // must add none.
        int asked = Collections.frequency(FunServer.seenPaths(), "/room/upperWheat");
        seat(room, 0).performClick();
        seat(room, 1).performClick();
        View card = latestPopup().getContentView();
        waitFor("the card", () -> card.findViewById(R.id.tv_name).isShown());
        // A plain member's card hides the llBottom row.
        assertFalse(card.findViewById(R.id.llBottom).isShown());
        assertEquals(asked, Collections.frequency(FunServer.seenPaths(), "/room/upperWheat"));
        // By API, the member can neither use openWheat (80009) nor lowerWheat on location 2, which
        // the other member holds (80016).
        assertEquals(80009, api(self(), "/room/openWheat", "roomId", rid, "micLocation", 1).get("code").getAsInt());
        assertEquals(80016, api(self(), "/room/lowerWheat", "roomId", rid, "micLocation", 2, "micUserId", self()[0]).get("code").getAsInt());
    }
}
