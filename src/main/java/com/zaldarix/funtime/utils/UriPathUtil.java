/*
 * Turns a Uri into a filesystem path string. From API 19, document Uris are sent by authority to
 * external storage, downloads or media handling. File Uris return their path directly, and any
 * other Uri is looked up through the content resolver's _data column. Unmatched cases return "",
 * while a lookup that finds no row returns null, so callers must handle both.
 */
package com.zaldarix.funtime.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/*
* Uri 操作工具类
* */
public class UriPathUtil {

    //通过Uri来获取路径
    public static String getPath(Context context, Uri uri) {
        // Stays "" for null arguments and for document Uris whose authority or id matches no
        // branch.
        String path = "";
        if (context == null || uri == null) {
            return path;
        }
        // DocumentProvider
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form "type:id", such as "primary:Download/a.jpg" or
            // "image:1234". A download id is parsed as a number, and a non-numeric id leaves path
            // as "".
            String docId = DocumentsContract.getDocumentId(uri);
            if (isExternalStorageDocument(uri)) {
                String[] split = docId.split(":");
                if (split.length >= 2) {
                    String type = split[0];
                    if ("primary".equalsIgnoreCase(type)) {
                        // Only the primary volume is mapped; ids from other volumes leave path
                        // empty.
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                }
            } else if (isDownloadsDocument(uri)) {
                // 下载路径
                try {
                    // The numeric id is appended to the public downloads content Uri, and that
                    // row's _data column is read.
                    path = queryDataColumn(context,
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                    Long.valueOf(docId)), null, null);
                } catch (NumberFormatException e) {
                    path = "";
                }
            } else if (isMediaDocument(uri)) {
                // MediaProvider
                String[] split = docId.split(":");
                if (split.length >= 2) {
                    String type = split[0];
                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri != null) {
                        // The part after the colon is the row id within the chosen media table.
                        // Other types match no table and are not looked up.
                        path = queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    }
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 本地文件路径 直接返回
            path = uri.getPath();
        } else {
            // ContentResolver查询
            path = queryDataColumn(context, uri, null, null);
        }
        return path;
    }

    //下载文件
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    //外部存储路径
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    //多媒体路径
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    // 查询 _data 列
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String path = null;
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // Only the first row of the result is read.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex >= 0) {
                    path = cursor.getString(columnIndex);
                }
            }
        } finally {
            // The cursor is closed even when reading it throws. An absent column leaves path as
            // null.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return path;
    }
}
