/*
 * Exercises moments end to end against the server: the feed on the third main tab, the posting
 * form, the detail page with comments, and the author's notice list. moments opens TabMainAct on
 * the moments pager page, and row finds a feed row by its visible text. dyns flattens the server's
 * stored moments into text, so assertions can look for likes, comments and upload paths.
 */
package com.zaldarix.funtime.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.CreateLifeAct;
import com.zaldarix.funtime.chatroom.LifeInifoAct;
import com.zaldarix.funtime.chatroom.LifeMsgListAct;
import com.zaldarix.funtime.chatroom.TabMainAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Moments feed, posting a moment with an image, comments and moment notices. */
public class MomentsTest extends SocialTestBase {

    /** The main tabs on the moments page ("动态" of the third tab). */
    private static Activity moments() {
        Activity main = open(TabMainAct.class, new Intent());
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(2).performClick();
        ((ViewPager) main.findViewById(R.id.vp_line)).setCurrentItem(1, false);
        return main;
    }

    private static View row(RecyclerView list, String text) {
        // Only the children the RecyclerView currently holds are scanned; the result is null for a
        // null list or when no child shows the text.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The moments the server holds, as text. */
    private static String dyns() {
        // The store object's lock is held while iterating, so the walk over the moments map is
        // serialized with any other code locking the same object.
        synchronized (store()) {
            StringBuilder sb = new StringBuilder();
            for (Object d : ((Map<?, ?>) stored("dyns")).values()) {
                // One line per moment: its text, resource path, likes and comments, each appended
                // as String.valueOf renders it.
                sb.append(get(d, "dynamic")).append(get(d, "res")).append(get(d, "likes")).append(get(d, "comments")).append('\n');
            }
            return sb.toString();
        }
    }

    @Test
    public void feedShowsAMomentToLikeFollowAndOpen() throws Exception {
        String[] peer = member("13900032001");
        api(peer, "/dynamic/addDynamic", "dynamic", "今天天气真好", "resourceType", 1);
        String me = signInWithIm("13900032002");
        Activity main = moments();
        RecyclerView feed = main.findViewById(R.id.rv_life);
        waitFor("the moment in the feed", () -> row(feed, "今天天气真好") != null);
        View row = row(feed, "今天天气真好");
        row.findViewById(R.id.iv_zan).performClick();
        // A single-liker list renders as "[uid]", so this matches once my like is the one stored.
        waitFor("the like stored", () -> dyns().contains("[" + me + "]"));
        // The row is looked up again here and below instead of reusing row, since a reload or
        // rebind can replace the row's view.
        assertEquals("1", String.valueOf(((android.widget.TextView) row(feed, "今天天气真好").findViewById(R.id.tv_zan)).getText()));
        row(feed, "今天天气真好").findViewById(R.id.tv_gz).performClick();
        waitFor("the follow stored", () -> String.valueOf(get(user(me), "follows")).contains(peer[0]));
        waitFor("the follow button hidden", () -> row(feed, "今天天气真好").findViewById(R.id.tv_gz).getVisibility() != View.VISIBLE);
        row(feed, "今天天气真好").performClick();
        // Robolectric records the intent the row tap starts instead of launching it, so the target
        // class is read from it.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LifeInifoAct.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void postingAMomentUploadsItsImageAndReloadsTheFeed() throws Exception {
        String me = signInWithIm("13900033001");
        Activity main = moments();
        main.findViewById(R.id.tv_send_life).performClick();
        // The first child of this dialog container is tapped, after which follow(main) yields the
        // activity main started, the posting form.
        ViewGroup types = ShadowDialog.getLatestDialog().findViewById(2131296964);
        types.getChildAt(0).performClick();
        CreateLifeAct create = (CreateLifeAct) follow(main).get();
        File png = new File(create.getCacheDir(), "moment.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Seven bytes that begin like a PNG file; only the upload path is checked, not the
            // image content.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        create.onSingleImageSelected(Uri.fromFile(png), "life"); // the image picker's answer
        first(create.getWindow().getDecorView(), EditText.class).setText("第一条动态");
        create.findViewById(2131297158).performClick();
        waitFor("the moment stored", () -> dyns().contains("第一条动态"));
        // The stored moment refers to the upload under the user's life folder with a leading
        // slash, while the file store's keys have none.
        assertTrue(dyns().contains("/user/" + me + "/life/"));
        waitFor("the image uploaded", () -> String.valueOf(((Map<?, ?>) stored("files")).keySet()).contains("user/" + me + "/life/"));
        // The form's closing is awaited separately because the moment is stored before the
        // server's answer reaches the form.
        waitFor("the form closed on the answer", create::isFinishing);
        RecyclerView feed = main.findViewById(R.id.rv_life);
        waitFor("the feed reloaded", () -> row(feed, "第一条动态") != null);
    }

    @Test
    public void commentsAndTheirNoticesReachTheAuthor() throws Exception {
        String[] peer = member("13900034001");
        String me = signInWithIm("13900034002");
        // The moment's id is read from the API answer's data object and opens the detail screen
        // directly.
        String id = api(peer, "/dynamic/addDynamic", "dynamic", "求评论", "resourceType", 1).getAsJsonObject("data").get("id").getAsString();
        LifeInifoAct detail = open(LifeInifoAct.class, new Intent().putExtra("key_id", id));
        waitFor("the moment shown", () -> visibleText(detail.getWindow().getDecorView()).contains("求评论"));
        // the first comment page replaces the list when it arrives: a comment sent before it would be wiped
        waitFor("the comments loaded", () -> (Boolean) get(get(detail, "commentAdapter"), "loadEnd"));
        ((EditText) detail.findViewById(R.id.et_chat)).setText("沙发");
        detail.findViewById(R.id.tv_send).performClick();
        waitFor("the comment stored", () -> dyns().contains("沙发"));
        waitFor("the comment toast", () -> toasted("评论成功"));
        waitFor("the comment shown", () -> visibleText(detail.findViewById(R.id.rv_life)).contains("沙发"));

        // the author's moment notices list the comment
        signInWithIm("13900034001");
        // After switching to the author's account, the notice list is opened for that user.
        LifeMsgListAct notices = open(LifeMsgListAct.class, new Intent());
        waitFor("the notice", () -> visibleText(notices.findViewById(R.id.rv_life_msg)).contains("沙发"));
        // The notice carries the moment's text as well as the comment.
        assertTrue(visibleText(notices.findViewById(R.id.rv_life_msg)).contains("求评论"));
    }
}
