/*
 * Reads the device's video entries from the MediaStore external content provider, sorted by title.
 * The id, title, duration, size and file path of each entry are copied into MusicInfo items. A
 * failed query or a null cursor yields an empty list rather than an exception. playVideo hands a
 * path or URL to the SDK video player, using the application context.
 */
package com.zaldarix.funtime.utils;

import android.database.Cursor;
import android.provider.MediaStore;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.model.MusicInfo;
import com.tencent.smtt.sdk.TbsVideo;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoUtil {
    public static List<MusicInfo> getLocalVideos(){
        Cursor cursor = null;
        List<MusicInfo> list = new ArrayList<>();
        try {
            cursor = BaseApplication.getInstance().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,null, null, null, MediaStore.Video.Media.TITLE);

        }catch (Exception e){

        }

        // Query exceptions are swallowed above, so an empty list is the caller's only sign of
        // failure.
        if (cursor==null)return list;
        for(int i = 0; i < cursor.getCount(); i++) {
            MusicInfo item = new MusicInfo();
            // The cursor starts before the first row, so moving first makes row i the current row
            // on iteration i.
            cursor.moveToNext();
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID)); //获取视频的id
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE)); //获取视频的名称
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)); //获取视频的大小
            String url = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            item.setId(id);
            item.setTitle(name);
            item.setDuration(duration);
            item.setSize(size);
            item.setUrl(url);
            list.add(item);
        }
        cursor.close();
        return list;
    }

    public static void playVideo(String url) {
        TbsVideo.openVideo(BaseApplication.getInstance(),url);
    }
}
