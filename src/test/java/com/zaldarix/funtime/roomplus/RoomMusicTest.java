/*
 * Covers the room's music disc. The owner downloads a song from the shared page of MusicAct and
 * plays it into the room. A seated member sees the disc only while the owner holds music rights
 * open for that seat. The disc is looked up by a raw id in both tests, and its visibility is the
 * signal the second test polls.
 */
package com.zaldarix.funtime.roomplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.MusicAct;

import org.junit.Test;

/** The owner takes a song from the shared library and plays it into the room. */
public class RoomMusicTest extends RoomPlusBase {

    @Test
    public void ownerDownloadsASharedSongAndPlaysIt() throws Exception {
        FunChatRoomAct room = ownRoom();
        View disc = room.findViewById(2131296512);
        assertEquals(View.VISIBLE, disc.getVisibility());
        disc.performClick();
        MusicAct music = next(MusicAct.class);
        ViewPager pages = music.findViewById(R.id.vp_music);
        // Page 1 of the pager holds the shared songs.
        pages.setCurrentItem(1);
        waitFor("the shared songs", () -> pages.findViewById(R.id.iv_down) != null && visibleText(pages).contains("晴天"));
        pages.findViewById(R.id.iv_down).performClick();
        waitFor("the song in my library", () -> data(api(me, "/music/getMyMusics")).toString().contains("晴天"));
        // One occurrence of the title gives at most two parts, so more than two parts means the
        // title now appears at least twice, as it does once the song is also listed as downloaded.
        waitFor("the download", () -> visibleText(pages).split("晴天").length > 2);

        // A second tap on the first row's button starts playback, shown by the title and the
        // control bar.
        pages.findViewById(R.id.iv_down).performClick();
        waitFor("the song playing", () -> ((TextView) music.findViewById(R.id.tv_name)).getText().toString().equals("晴天")
                && music.findViewById(R.id.ll_control).getVisibility() == View.VISIBLE);
        // The room's disc icon turns while music plays.
        waitFor("the disc turning", () -> room.findViewById(R.id.iv_music).getRotation() > 0);

        disc.performClick();
        assertTrue(visibleText(popupView()).contains("晴天"));
    }

    @Test
    public void aSeatGetsTheDiscOnlyWithMusicPermission() throws Exception {
        String[] owner = other();
        rid = data(api(owner, "/room/roomCreate")).get("roomId").getAsInt();
        signInMe();
        FunChatRoomAct room = enterRoom(rid);
        View disc = room.findViewById(2131296512);
        // A member who is not on a seat sees no disc.
        assertEquals(View.GONE, disc.getVisibility());
        api(me, "/room/upperWheat", "roomId", rid, "micLocation", 1);
        // The member's own grant gives 80009; the owner's grant below makes the disc appear, and
        // the owner's cancel hides it again.
        assertEquals(80009, api(me, "/room/startMusicAuth", "roomId", rid, "micLocation", 1).get("code").getAsInt());
        api(owner, "/room/startMusicAuth", "roomId", rid, "micLocation", 1);
        waitFor("the disc", () -> disc.getVisibility() == View.VISIBLE);
        api(owner, "/room/cancelMusicAuth", "roomId", rid, "micLocation", 1);
        waitFor("the disc to go", () -> disc.getVisibility() == View.GONE);
        // Downloading music id 999 gives 70001.
        assertEquals(70001, api(me, "/music/downloadMusic", "musicId", 999).get("code").getAsInt());
    }
}
