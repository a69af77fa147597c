/*
 * Exercises the owner's options popup on a room. It edits settings in SettingRoomAct and checks
 * them on the server and in the room title. It also opens the admin web pages, closes the public
 * screen, checks that a tag is required, and closes the room. Every change made through the UI is
 * read back through roomInfo or a guest's join, so a UI that only looks right still fails. Most of
 * the form's fields and buttons are found by raw ids.
 */
package com.zaldarix.funtime.roomplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.AdminAct;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.SettingRoomAct;
import com.zaldarix.funtime.chatroom.WebAct;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;

/** The owner edits the room (name, notice, password, seats, tags), opens the admin pages, switches the public screen, closes the room. */
public class RoomSettingsTest extends RoomPlusBase {

    @Test
    public void ownerSavesNameNoticeAndPasswordAndTheRoomReloads() throws Exception {
        FunChatRoomAct room = ownRoom();
        room.findViewById(R.id.iv_room_opt).performClick();
        TextView setting = popupView().findViewById(R.id.tv_setting);
        assertEquals("设置房间", setting.getText().toString());
        setting.performClick();
        SettingRoomAct set = next(SettingRoomAct.class);
        TagFlowLayout tags = set.findViewById(2131296521);
        // Waits for the tags, so the selection check below sees the loaded list.
        waitFor("the room tags", () -> tags.getChildCount() > 0);
        ((EditText) set.findViewById(2131296457)).setText("夜聊小屋");
        ((EditText) set.findViewById(2131296452)).setText("文明聊天");
        ((EditText) set.findViewById(2131296460)).setText("1234");
        set.findViewById(2131296941).performClick();
        set.findViewById(2131296938).performClick();
        // Saving needs a tag, as the second test shows; one is tapped only when none is selected,
        // because tapping a selected tag clears it.
        if (tags.getSelectedList().isEmpty()) {
            tags.getChildAt(0).performClick();
        }
        set.findViewById(2131297154).performClick();
        // The settings screen finishes once the save succeeds.
        waitFor("the save", set::isFinishing);

        JsonObject chat = roomInfo().getAsJsonObject("chatroom");
        assertEquals("夜聊小屋", chat.get("name").getAsString());
        assertEquals("文明聊天", chat.get("examDesc").getAsString());
        // The save leaves micCounts at 10.
        assertEquals(10, chat.get("micCounts").getAsInt());
        waitFor("the room title", () -> ((TextView) room.findViewById(R.id.tv_title)).getText().toString().equals("夜聊小屋"));

        String[] other = other();
        // A guest's join checks the password: none gives 80004, a wrong one 80005, and the saved
        // one succeeds.
        assertEquals(80004, api(other, "/room/roomJoin", "roomId", rid).get("code").getAsInt());
        assertEquals(80005, api(other, "/room/roomJoin", "roomId", rid, "password", "0000").get("code").getAsInt());
        assertEquals(0, api(other, "/room/roomJoin", "roomId", rid, "password", "1234").get("code").getAsInt());
    }

    @Test
    public void adminPagesPublicScreenMissingTagAndClosing() throws Exception {
        FunChatRoomAct room = ownRoom();
        room.findViewById(R.id.iv_room_opt).performClick();
        popupView().findViewById(R.id.tv_manager).performClick();
        AdminAct admin = next(AdminAct.class);
        String list = ((android.webkit.WebView) admin.findViewById(R.id.webview)).getUrl();
        // The admin list is a web page served by the test server.
        assertTrue(list, list.startsWith(server.baseUrl()));
        admin.findViewById(R.id.tv_add_admin).performClick();
        WebAct add = next(WebAct.class);
        assertTrue(add.getIntent().getStringExtra("key_url").startsWith(server.baseUrl()));

        room.findViewById(R.id.iv_room_opt).performClick();
        TextView pub = popupView().findViewById(R.id.tv_open_public);
        assertEquals("关闭公屏", pub.getText().toString());
        pub.performClick();
        waitFor("the closed screen", () -> screen(room).contains("公屏已关闭"));
        // The message button is dimmed to 0.5 alpha; the zero delta demands exactly that value.
        assertEquals(0.5f, room.findViewById(R.id.iv_msg).getAlpha(), 0f);
        // Closing the screen leaves screenFlag 2 on the server.
        assertEquals(2, roomInfo().getAsJsonObject("chatroom").get("screenFlag").getAsInt());

        room.findViewById(R.id.iv_room_opt).performClick();
        popupView().findViewById(R.id.tv_setting).performClick();
        SettingRoomAct set = next(SettingRoomAct.class);
        TagFlowLayout tags = set.findViewById(2131296521);
        waitFor("the room tags", () -> tags.getChildCount() > 0);
        // Tapping each selected tag clears it, leaving none.
        for (Integer i : tags.getSelectedList()) {
            tags.getChildAt(i).performClick();
        }
        // Drains any pending toast, so the save's toast is the one read next.
        takeToast();
        set.findViewById(2131297154).performClick();
        assertEquals("请选择房间类型", takeToast());

        String[] guest = other();
        // A guest's close gives 80009.
        assertEquals(80009, api(guest, "/room/roomClose", "roomId", rid).get("code").getAsInt());
        room.findViewById(R.id.iv_room_opt).performClick();
        TextView close = popupView().findViewById(R.id.tv_exit);
        assertEquals("关闭房间", close.getText().toString());
        close.performClick();
        popupView().findViewById(R.id.confirm).performClick();
        waitFor("the room to close", room::isFinishing);
        // After the room is closed, joining gives 80002.
        assertEquals(80002, api(guest, "/room/roomJoin", "roomId", rid).get("code").getAsInt());
    }
}
