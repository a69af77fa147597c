// Stand-in for X5's TbsVideo: hands the video url to whatever player the device has (ACTION_VIEW).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TbsVideo {
    public static void openVideo(Context context, String videoUrl) {
        Intent i = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(videoUrl), "video/*")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(i);
        } catch (RuntimeException ignored) {
            // no player on the device
        }
    }
}
