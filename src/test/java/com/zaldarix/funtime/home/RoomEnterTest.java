/*
 * Tests entering rooms from the room tab against FunServer. hostRoom signs a host in and creates a
 * room, and hostSets reads that room back and writes it again with a new password and
 * privateState. roomPage scans the child fragments of RoomFrg for the RoomListFrg page of a tag,
 * and roomRow finds a room's row on tag 51's page. Each test then clicks that row, the plus button
 * or RoomManager.enterRoom, and checks the popup, toast, dialog or screen that follows, together
 * with the room's users on the server.
 */
package com.zaldarix.funtime.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.TabMainAct;
import com.zaldarix.funtime.chatroom.frg.RoomFrg;
import com.zaldarix.funtime.chatroom.frg.RoomListFrg;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.chatroom.service.RoomService;
import com.zaldarix.funtime.model.ChatRoom;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.FunServer;

/** Browse and enter a room, open my own room, and the join rules behind them. */
public class RoomEnterTest extends HomeTestBase {

    /** The room list page of the room tab for this tag, once its rooms are loaded. */
    static View roomPage(TabMainAct tabs, int tagId) {
        // A one-element array lets the polled lambda hand the found page out.
        View[] page = {null};
        // The scan reruns on every poll because the list pages and their views may not exist yet
        // when the tab first shows.
        waitFor("the room list of tag " + tagId, () -> {
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof RoomFrg) {
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        // A page is taken only once its view exists, and it is matched by its
                        // "tag_id" argument.
                        if (c instanceof RoomListFrg && c.getArguments().getInt("tag_id") == tagId && c.getView() != null) {
                            page[0] = c.getView();
                        }
                    }
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    static View roomRow(TabMainAct tabs, int rid) {
        // Rooms are always looked up on tag 51's page, and rows are matched by ChatRoom id; row()
        // keeps scrolling to load more pages until that room appears.
        return row(list(roomPage(tabs, 51), R.id.rv_list), o -> ((ChatRoom) o).getId() == rid);
    }

    /** The host changes the room through the app's own settings call. */
    static void hostSets(int rid, String password, int privateState) {
        // The flag is set only by the inner updateRoom callback, so the wait covers both the read
        // and the write.
        boolean[] done = {false};
        ApiClient.getInstance().getRoomInfo(rid, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // The room is rebuilt from the "chatroom" field of the info reply, so updateRoom
                // gets the current room with only the password and privateState changed.
                ChatRoom room = new Gson().fromJson(data.get("chatroom"), ChatRoom.class);
                room.setPassword(password);
                room.privateState = privateState;
                ApiClient.getInstance().updateRoom(room, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        done[0] = true;
                    }
                });
            }
        });
        waitFor("the room settings", () -> done[0]);
    }

    /**
     * Reads latestPopup() again on each call, so it always reflects whichever popup opened most
     * recently.
     */
    static String popupText() {
        return visibleText(latestPopup().getContentView());
    }

    @Test
    public void browseTheRoomListAndEnterARoom() throws Exception {
        // The host signs in and creates the room first; the visitor signs in after, so the tab
        // opened below acts for the visitor.
        int rid = hostRoom("13900000901");
        String me = signIn("13900000902");
        TabMainAct tabs = open(TabMainAct.class);
        View item = roomRow(tabs, rid);
        assertTrue(visibleText(item).contains("ID：" + rid));
        item.performClick();

        FunChatRoomAct room = next(FunChatRoomAct.class);
        waitFor("the room screen", () -> ((TextView) room.findViewById(R.id.tv_user_count)).getText().length() > 0);
        String screen = visibleText(room.getWindow().getDecorView());
        // Once the visitor has joined the host's room, the screen must show the room id and an
        // online count of 2.
        assertTrue(screen, screen.contains("ID：" + rid) && screen.contains("在线：2人"));
        assertTrue(FunServer.roomUsers(rid).contains(me));
        // The visitor must be listed both among the room's users and in the group keyed by the
        // room id as a string.
        assertTrue(FunServer.groupMembers(String.valueOf(rid)).contains(me));

        // Robolectric does not run a started service by itself, so the intent the screen started
        // is handed to buildService and the service is created and started by hand.
        Robolectric.buildService(RoomService.class, startedService(RoomService.class)).create().startCommand(0, 1);
        // Waits for MsgEvent code 103 among the codes that HomeTestBase's subscriber collects;
        // code 104 must not have been posted.
        waitFor("the TRTC room entered", () -> events.contains(103));
        assertFalse(events.contains(104));
    }

    @Test
    public void openMyOwnRoomFromThePlusButton() throws Exception {
        String me = signIn("13900001001");
        TabMainAct tabs = open(TabMainAct.class);
        tabs.findViewById(R.id.cl_plus).performClick();

        FunChatRoomAct room = next(FunChatRoomAct.class);
        // The screen's room id must equal the "rid" value the app keeps in its prefs.
        int rid = PrefsHelper.getInstance().getInt("rid", 0);
        assertEquals(rid, room.roomId);
        // A new room's title follows the pattern "用户<uid>的房间", using the id that signIn returned.
        waitFor("my room's title", () -> ((TextView) room.findViewById(R.id.tv_title)).getText().toString().equals("用户" + me + "的房间"));
        assertTrue(FunServer.roomUsers(rid).contains(me));
        assertTrue(FunServer.seenPoints().contains("clickPlus"));
    }

    @Test
    public void lockedRoomTakesOnlyItsPassword() throws Exception {
        int rid = hostRoom("13900000911");
        hostSets(rid, "1234", 2);
        String me = signIn("13900000912");
        TabMainAct tabs = open(TabMainAct.class);
        View item = roomRow(tabs, rid);
        // A room that has a password shows the lock icon on its row.
        assertEquals(View.VISIBLE, item.findViewById(R.id.lock_iv).getVisibility());
        item.performClick();
        PopupWindow prompt = latestPopup();
        assertTrue(prompt.isShowing());

        ((EditText) prompt.getContentView().findViewById(R.id.edit)).setText("0000");
        prompt.getContentView().findViewById(R.id.user_ok_name).performClick();
        // The prompt closes once the server turns down "0000", and the error toast is checked only
        // after that.
        waitFor("80005 wrong password", () -> !prompt.isShowing());
        assertTrue(visibleText(ShadowToast.getLatestToast().getView()).contains("房间密码错误"));
        assertFalse(FunServer.roomUsers(rid).contains(me));

        Thread.sleep(2100); // RoomManager drops a join within 2 s of the last one
        // This time entry goes through RoomManager directly, and the new prompt must be a
        // different popup from the first.
        RoomManager.getInstance().enterRoom(tabs, rid);
        waitFor("80004 password prompt", () -> latestPopup() != prompt && latestPopup().isShowing());
        PopupWindow again = latestPopup();
        ((EditText) again.getContentView().findViewById(R.id.edit)).setText("1234");
        // The enterRoom call above counts as the last join attempt, so the confirm tap needs its
        // own 2.1 s gap.
        Thread.sleep(2100);
        again.getContentView().findViewById(R.id.user_ok_name).performClick();
        next(FunChatRoomAct.class);
        assertFalse(again.isShowing());
        assertTrue(FunServer.roomUsers(rid).contains(me));
    }

    @Test
    public void bannedOwnRoomAndUnaffordablePrivateRoom() throws Exception {
        int mine = hostRoom("13900000921");
        // The host from hostRoom is still the signed-in user, so tapping plus tries to open the
        // banned room.
        FunServer.banRoom(mine);
        open(TabMainAct.class).findViewById(R.id.cl_plus).performClick();
        // The ban notice comes as a Dialog, not a popup, so it is found through ShadowDialog.
        waitFor("80003 ban notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("房间封禁提示"));

        int priv = hostRoom("13900000922");
        // An empty password with privateState 1 makes entry open a price choice instead of a
        // password prompt.
        hostSets(priv, "", 1);
        String me = signIn("13900000923");
        Thread.sleep(2100);
        TabMainAct tabs = open(TabMainAct.class);
        roomRow(tabs, priv).performClick();
        waitFor("80049 price choice", () -> latestPopup() != null && latestPopup().isShowing() && popupText().contains("钻石"));
        PopupWindow prices = latestPopup();
        Thread.sleep(2100);
        // Confirming the default choice with no diamonds must open a new popup offering a recharge
        // ("需要10钻").
        prices.getContentView().findViewById(R.id.user_ok_name).performClick();
        waitFor("10014 recharge offer", () -> latestPopup() != prices && popupText().contains("需要10钻"));

        Thread.sleep(2100);
        RoomManager.getInstance().enterRoom(tabs, priv);
        waitFor("80049 again", () -> latestPopup().isShowing() && popupText().contains("金币"));
        PopupWindow again = latestPopup();
        // Choosing price_button1 before confirming switches to the coin price, which leads to the
        // exchange offer ("私密匹配需要100金币").
        again.getContentView().findViewById(R.id.price_button1).performClick();
        Thread.sleep(2100);
        again.getContentView().findViewById(R.id.user_ok_name).performClick();
        waitFor("10037 exchange offer", () -> latestPopup() != again && popupText().contains("私密匹配需要100金币"));
        // None of these attempts may have added the visitor to the private room.
        assertFalse(FunServer.roomUsers(priv).contains(me));
    }
}
