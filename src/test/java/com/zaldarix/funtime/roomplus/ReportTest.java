/*
 * Reports another user's room from the room's options popup and follows the report to the server.
 * The picture is uploaded under the server's /cos/ path, and the stored report names the reporter,
 * the room and the chosen type. The test first checks that submitting without a type only shows a
 * toast. It then picks the second type, passes in a picture through onSingleImageSelected and
 * submits.
 */
package com.zaldarix.funtime.roomplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.ReportAct;

import org.junit.Test;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** A member reports the room with a picture; the picture goes to the COS stand-in, the report to the server. */
public class ReportTest extends RoomPlusBase {

    @Test
    public void memberReportsTheRoomWithAPicture() throws Exception {
        String[] owner = other();
        signInMe();
        FunChatRoomAct room = enterRoom(data(api(owner, "/room/roomCreate")).get("roomId").getAsInt());
        room.findViewById(R.id.iv_room_opt).performClick();
        TextView entry = popupView().findViewById(R.id.tv_setting);
        assertEquals("举报房间", entry.getText().toString());
        entry.performClick();
        ReportAct report = next(ReportAct.class);
        assertEquals("举报房间", ((TextView) report.findViewById(R.id.tv_title)).getText().toString());

        // Drains any pending toast before the submit tap, so the assertion below reads the toast
        // that tap produced.
        takeToast();
        report.findViewById(R.id.tv_go).performClick();
        assertEquals("请选择举报类型", takeToast());

        RecyclerView types = report.findViewById(R.id.rv_report_text);
        waitFor("the report types", () -> types.getChildCount() > 1);
        // Child 1 is the second type, which the stored report records as type "1".
        types.getChildAt(1).performClick();
        File shot = File.createTempFile("shot", ".png");
        // Seven bytes are written, the length the upload check at the end waits for.
        Files.write(shot.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Calls the image callback directly, without going through a picker.
        report.onSingleImageSelected(Uri.fromFile(shot), "report");
        report.findViewById(R.id.tv_go).performClick();
        waitFor("the report", report::isFinishing);
        assertEquals("举报成功", takeToast());

        List<JsonObject> reports = serverStore("reports");
        JsonObject r = reports.get(reports.size() - 1);
        assertEquals(me[0], r.get("userId").getAsString());
        assertEquals(String.valueOf(rid), r.get("accusationId").getAsString());
        assertEquals("1", r.get("type").getAsString());
        // Pulls the object key out of the report JSON by pattern, user/<id>/report/<digits and
        // underscores>.png; with no match replaceAll returns the whole JSON, which starts with a
        // brace and fails the check below.
        String key = r.toString().replaceAll(".*(user/" + me[0] + "/report/[0-9_]+\\.png).*", "$1");
        assertTrue(r.toString(), key.startsWith("user/"));
        // The upload may finish after the report, so this fetches the key until the body is the
        // same seven bytes; any fetch error counts as not there yet.
        waitFor("the uploaded picture", () -> {
            try {
                return new URL(server.baseUrl() + "/cos/" + key).openStream().readAllBytes().length == 7;
            } catch (Exception e) {
                return false;
            }
        });
    }
}
