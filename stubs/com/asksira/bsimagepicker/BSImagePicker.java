// Stand-in for BSImagePicker: a dialog listing the device's images (MediaStore); the chosen Uri goes to the host's listener.
package com.asksira.bsimagepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BSImagePicker extends DialogFragment {
    private final List<Uri> uris = new ArrayList<>();
    private final List<String> paths = new ArrayList<>(), names = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        loadImages();
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity()).setTitle("Select image")
                .setNegativeButton(android.R.string.cancel, null);
        if (uris.isEmpty()) return b.setMessage("No images").create();
        return b.setAdapter(new Rows(), (d, which) -> deliver(uris.get(which))).create();
    }

    private void loadImages() {
        uris.clear();
        paths.clear();
        names.clear();
        String[] cols = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        try (Cursor c = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)));
                paths.add(c.getString(1));
                names.add(c.getString(2));
            }
        } catch (RuntimeException e) {
            // no permission or no media provider: offer nothing
        }
    }

    private Object host() {
        return getParentFragment() != null ? getParentFragment() : getActivity();
    }

    private void deliver(Uri uri) {
        String tag = getArguments() == null ? null : getArguments().getString("tag");
        Object host = host();
        if (host instanceof OnSingleImageSelectedListener) ((OnSingleImageSelectedListener) host).onSingleImageSelected(uri, tag);
    }

    private class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public Object getItem(int position) {
            return uris.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int px = (int) (64 * parent.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(parent.getContext());
            ImageView iv = new ImageView(parent.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(iv, new LinearLayout.LayoutParams(px, px));
            TextView tv = new TextView(parent.getContext());
            tv.setText(names.get(position));
            tv.setPadding(px / 4, 0, 0, 0);
            row.addView(tv);
            Object host = host();
            if (host instanceof ImageLoaderDelegate && paths.get(position) != null) ((ImageLoaderDelegate) host).loadImage(new File(paths.get(position)), iv);
            else iv.setImageURI(uris.get(position));
            return row;
        }
    }

    public static class Builder {
        private String tag;

        /**
         * The authority is ignored and no camera entry is offered, whereas the library uses this
         * authority to make a FileProvider Uri for a photo taken with the camera.
         */
        public Builder(String providerAuthority) {
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public BSImagePicker build() {
            BSImagePicker p = new BSImagePicker();
            Bundle args = new Bundle();
            args.putString("tag", tag);
            p.setArguments(args);
            return p;
        }
    }

    public interface ImageLoaderDelegate {
        void loadImage(File imageFile, ImageView ivImage);
    }

    public interface OnSingleImageSelectedListener {
        void onSingleImageSelected(Uri uri, String tag);
    }
}
