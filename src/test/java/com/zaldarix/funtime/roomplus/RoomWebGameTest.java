/*
 * Opens H5 games and the car picker from the "+" grid of an owned room that a guest has joined.
 * The two web games load in separate WebViews over the room, and the back key hides each one. The
 * car choice is checked on the public screen and in the guest's IM inbox. heard searches the inbox
 * JSON text for an escaped "type":N, which matches messages held as strings inside that JSON.
 */
package com.zaldarix.funtime.roomplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;

import org.junit.Test;

/** H5 games over the room from the "+" grid, and a car driven into the room. */
public class RoomWebGameTest extends RoomPlusBase {

    private static boolean heard(String[] who, int type) {
        // The trailing comma keeps type 4 from matching "type":40.
        return inbox(who[0]).contains("\\\"type\\\":" + type + ",");
    }

    @Test
    public void h5GamesOpenOverTheRoomAndACarEnters() throws Exception {
        String[] guest = other();
        FunChatRoomAct room = ownRoom();
        api(guest, "/room/roomJoin", "roomId", rid);
        WebView ddz = room.findViewById(R.id.web_ddz), game = room.findViewById(R.id.web_game);

        RoomGamesTest.plus(room, "斗地主");
        assertEquals(View.VISIBLE, ddz.getVisibility());
        // The first game loads under /home/h5/ on the test server.
        assertTrue(ddz.getUrl(), ddz.getUrl().startsWith(server.baseUrl() + "/home/h5/"));
        // The back key, sent through onKeyDown, hides the game and leaves the room open.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, ddz.getVisibility());

        RoomGamesTest.plus(room, "砸蛋");
        assertEquals(View.VISIBLE, game.getVisibility());
        assertEquals(server.baseUrl() + "/home/h5/game/zadan.html", game.getUrl());
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, game.getVisibility());

        RoomGamesTest.plus(room, "座驾");
        RecyclerView cars = popupView().findViewById(R.id.recyclerView);
        waitFor("my car", () -> visibleText(cars).contains("小摩托"));
        // Row 0 is the user's car; choosing it puts the entry on the public screen and sends a
        // type 40 message to the guest.
        cars.getChildAt(0).performClick();
        waitFor("the car on the public screen", () -> screen(room).contains("进入房间") && screen(room).contains("驾驶"));
        assertTrue(heard(guest, 40));

        // The guest's showCar with carNumber 2 gives 80015, and a user who never joined gets
        // 80007.
        assertEquals(80015, api(guest, "/room/showCar", "roomId", rid, "carNumber", 2).get("code").getAsInt());
        assertEquals(80007, api(other(), "/room/showCar", "roomId", rid, "carNumber", 1).get("code").getAsInt());
    }
}
