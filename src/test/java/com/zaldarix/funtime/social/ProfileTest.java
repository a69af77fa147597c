/*
 * Tests profile screens against the server store. profile opens UserInfoAct and waits for its id
 * line, followIcon reads which drawable the follow button was created from, and follows reads my
 * stored follow list as text. The tests cover following and unfollowing, a blacklist refusal, my
 * own profile's edit entry, saving an edited name and album photo, and the fans and following
 * lists on the me tab.
 */
package com.zaldarix.funtime.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.EditUserAct;
import com.zaldarix.funtime.chatroom.FansListAct;
import com.zaldarix.funtime.chatroom.TabMainAct;
import com.zaldarix.funtime.chatroom.UserInfoAct;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Profile and follow, edit profile and album, fans and following. */
public class ProfileTest extends SocialTestBase {

    private static UserInfoAct profile(String uid) {
        UserInfoAct p = open(UserInfoAct.class, new Intent().putExtra("uid", uid));
        // A non-empty id text means the profile answer has been bound.
        waitFor("the profile header", () -> ((TextView) p.findViewById(R.id.tv_id)).getText().length() > 0);
        return p;
    }

    /** The follow button's background: 2131231116 following, 2131231115 not. */
    private static int followIcon(UserInfoAct p) {
        // Robolectric's drawable shadow gives the resource the background was created from, which
        // tells the two looks apart.
        return shadowOf(p.findViewById(R.id.tv_follow).getBackground()).getCreatedFromResId();
    }

    private static String follows(String uid) {
        // String.valueOf makes a missing list read as "null", so contains checks do not throw.
        return String.valueOf(get(user(uid), "follows"));
    }

    @Test
    public void followAndUnfollowFromTheProfile() throws Exception {
        String[] peer = member("13900036001");
        String me = signInWithIm("13900036002");
        UserInfoAct p = profile(peer[0]);
        assertTrue(visibleText(p.getWindow().getDecorView()).contains("用户" + peer[0]));
        assertEquals(View.VISIBLE, p.findViewById(R.id.tvChat).getVisibility());
        // The same button toggles: the first tap follows, the second unfollows, each checked on
        // the server and on the button's look.
        tap(p.findViewById(R.id.tv_follow));
        waitFor("the follow stored", () -> follows(me).contains(peer[0]));
        waitFor("the followed look", () -> followIcon(p) == 2131231116);
        tap(p.findViewById(R.id.tv_follow));
        waitFor("the unfollow stored", () -> !follows(me).contains(peer[0]));
        waitFor("the unfollowed look", () -> followIcon(p) == 2131231115);

        // a user who blacklisted me cannot be followed; the server's words are shown
        api(peer, "/user/addBlacklist", "toUserId", me);
        // The peer blacklisted me through the API, so this tap is refused, follows is unchanged
        // and the look stays unfollowed.
        tap(p.findViewById(R.id.tv_follow));
        waitFor("the refusal", () -> toasted("你是对方黑名单或对方是你黑名单"));
        assertFalse(follows(me).contains(peer[0]));
        assertEquals(2131231115, followIcon(p));

        // my own profile offers editing instead of follow and chat
        UserInfoAct mine = profile(me);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_follow).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tvChat).getVisibility());
        // On my own profile the title's right icon starts the editor.
        tap(mine.findViewById(R.id.iv_title_right));
        assertEquals(EditUserAct.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editedNameAndAlbumPhotoAreSavedOnTheServer() throws Exception {
        String me = signInWithIm("13900037001");
        EditUserAct edit = open(EditUserAct.class, new Intent());
        EditText name = edit.findViewById(R.id.et_name);
        // The name field fills from the server, so waiting on it makes sure my profile is loaded
        // before any edit.
        waitFor("my profile", () -> name.getText().length() > 0);
        File png = new File(edit.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        }
        edit.onSingleImageSelected(Uri.fromFile(png), "photo"); // the image picker's answer for the album
        // The album entry is saved under the user's photo folder with a leading slash; the file
        // store key has none.
        waitFor("the photo saved", () -> String.valueOf(get(user(me), "photos")).contains("/user/" + me + "/photo/"));
        assertTrue(String.valueOf(((Map<?, ?>) stored("files")).keySet()).contains("user/" + me + "/photo/"));
        name.setText("新名字");
        // The new name is expected on the server only after the screen finishes, not while typing.
        edit.finish();
        waitFor("the name saved", () -> "新名字".equals(get(user(me), "nickname")));
    }

    @Test
    public void fansAndFollowingListsFromTheMeTab() throws Exception {
        String[] fan = member("13900038001");
        String[] idol = member("13900038002");
        String me = signInWithIm("13900038003");
        api(fan, "/user/saveConcern", "toUserId", me);
        UserInfoAct p = profile(idol[0]);
        tap(p.findViewById(R.id.tv_follow));
        waitFor("the follow stored", () -> follows(me).contains(idol[0]));

        Activity main = open(TabMainAct.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(4).performClick();
        // The fifth tab's fans entry starts FansListAct, which follow(main) returns.
        tap(main.findViewById(R.id.fans));
        FansListAct fans = (FansListAct) follow(main).get();
        waitFor("my fans", () -> visibleText(fans.findViewById(R.id.rv_online)).contains("用户" + fan[0]));
        assertFalse(visibleText(fans.findViewById(R.id.rv_online)).contains("用户" + idol[0]));
        tap(main.findViewById(R.id.follow));
        FansListAct following = (FansListAct) follow(main).get();
        waitFor("my follows", () -> visibleText(following.findViewById(R.id.rv_online)).contains("用户" + idol[0]));
        assertFalse(visibleText(following.findViewById(R.id.rv_online)).contains("用户" + fan[0]));
    }
}
