/*
 * A host signs in and creates a room, then a second user signs in and finds the host, once through
 * user search and once through the online tab. Each test checks that the host's row shows the
 * host, and that the row's enter-room button either shows a password popup or joins the room.
 */
package com.zaldarix.funtime.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatAct;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.SearchUserAct;
import com.zaldarix.funtime.chatroom.TabMainAct;
import com.zaldarix.funtime.chatroom.frg.LineFrg;
import com.zaldarix.funtime.chatroom.frg.OnlineFrg;
import com.zaldarix.funtime.model.User;

import org.junit.Test;

import server.FunServer;

/** Search users, the online tab; both lead into a user's chat or room. */
public class DiscoverTest extends HomeTestBase {

    @Test
    public void searchAUserThenChatOrEnterTheirLockedRoom() throws Exception {
        int rid = hostRoom("13900001101");
        // Read here, while the host is still the signed-in user, because signIn below replaces the
        // current user.
        String host = User.get().getId();
        // Sets up the room so that entering it from search asks for input in a popup, which is
        // checked at the end.
        RoomEnterTest.hostSets(rid, "5678", 2);
        signIn("13900001102");
        TabMainAct tabs = open(TabMainAct.class);
        tabs.findViewById(R.id.iv_search).performClick();
        SearchUserAct search = next(SearchUserAct.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(host);

        // row keeps scrolling the list to its end until a bound row carries the host's id.
        View item = row(list(search.getWindow().getDecorView(), R.id.rv_user), u -> ((User) u).getId().equals(host));
        assertTrue(visibleText(item).contains("用户" + host));
        assertTrue(FunServer.seenPaths().contains("/user/queryUserInfoByIndex"));
        // Tapping the row itself opens a chat with the host, and key_uid carries the host's id.
        item.performClick();
        Intent chat = started(FunChatAct.class);
        assertEquals(host, chat.getStringExtra("key_uid"));

        // The same row's enter button opens a popup with a text field here, instead of the room.
        item.findViewById(R.id.enter_room_btn).performClick();
        assertTrue(latestPopup().isShowing());
        assertTrue(latestPopup().getContentView().findViewById(R.id.edit) instanceof EditText);
    }

    @Test
    public void onlineTabListsPeopleAndEntersTheirRoom() throws Exception {
        int rid = hostRoom("13900001201");
        String host = User.get().getId();
        // Kept so the test can check at the end that this user joined the host's room.
        String me = signIn("13900001202");
        TabMainAct tabs = open(TabMainAct.class);
        ((ViewGroup) tabs.findViewById(R.id.ll_tab)).getChildAt(1).performClick();

        // A one-element array lets the lambda hand the found view back out.
        View[] page = {null};
        waitFor("the recommended people", () -> {
            // The online tab holds LineFrg pages as child fragments of OnlineFrg. Only the page
            // whose type argument is 81 and whose view already exists counts.
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof OnlineFrg) {
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        if (c instanceof LineFrg && c.getArguments().getInt("type") == 81 && c.getView() != null) {
                            page[0] = c.getView();
                        }
                    }
                }
            }
            return page[0] != null;
        });
        View item = row(list(page[0], R.id.rv_online), u -> ((User) u).getId().equals(host));
        assertTrue(visibleText(item).contains("用户" + host));
        assertEquals(View.VISIBLE, item.findViewById(R.id.enter_room_btn).getVisibility());
        item.findViewById(R.id.enter_room_btn).performClick();

        // This room was not set up to ask for input, so the tap goes straight into it, and the
        // server then lists this user among the room's users.
        next(FunChatRoomAct.class);
        assertTrue(FunServer.roomUsers(rid).contains(me));
    }
}
