/*
 * Lets the user compose a post of text plus either up to nine images or one video, uploads the
 * media to object storage and submits the post through ApiClient. onCreate reads the type extra
 * set by start and shows either the image grid or the video frame. The grid's adapter keeps an
 * empty string as a trailing add-image slot, which onSingleImageSelected and the long-click delete
 * keep in step. The submit click dispatches on type to publishImageLife or publishVideoLife, and
 * both post MsgEvent(140) and finish the activity once the server responds. The music field is
 * shared by the video picker, the video long-click delete and publishVideoLife.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.MusicInfo;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.CosUploader;
import com.zaldarix.funtime.net.DownApi;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.LocalVideoUtil;
import com.zaldarix.funtime.utils.UriPathUtil;
import com.zaldarix.funtime.view.dialog.DialogFactory;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the image picker's two callbacks: loadImage renders the picker's previews, and
 * onSingleImageSelected receives each chosen image.
 */
public class CreateLifeAct extends RoomFloatAct implements BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.ImageLoaderDelegate {
    @BindView(2131296477)
    EditText etText;
    /**
     * 1 selects image posts and 2 video posts. It is read once in onCreate from the key_type
     * extra, defaulting to 1, and is also sent to addDynamic.
     */
    private int type;
    /**
     * The selected video, or null when none is chosen; its url is used as a local file path for
     * playback, the existence check and the upload.
     */
    MusicInfo music;
    @BindView(2131296739)
    ImageView iv_video;
    @BindView(2131297339)
    FrameLayout viewTitle;
    /**
     * Holds local image paths in display order, with an empty string at the end as the add-image
     * slot while the grid is below its cap.
     */
    BaseQuickAdapter<String, BaseViewHolder> adapter;
    @BindView(2131296973)
    RecyclerView rvImg;
    @BindView(2131296525)
    FrameLayout fl_video;

    /**
     * Builds one storage key per existing file and starts each upload without a callback. It then
     * submits the post with URLs built from those keys, not with URLs returned by the uploader.
     */
    private void publishImageLife() {
        final String content = etText.getText().toString();
        final List<String> urls = new ArrayList();
        final List<String> keys = new ArrayList();
        // This list includes the empty add-image slot; new File("") does not exist, so the exists
        // check skips it.
        List<String> paths = adapter.getData();
        for (int index = 0; index < paths.size(); index = index + 1) {
            final File file = new File(paths.get(index));
            if (file.exists()) {
                // The index suffix keeps keys distinct when several images share one millisecond.
                // For example, with id 42 and time 1000, images 0 and 1 get
                // user/42/life/1000_0.png and user/42/life/1000_1.png.
                String key = "user/" + User.get().getId() + "/life/" + System.currentTimeMillis() + "_" + index + ".png";
                keys.add(key);
                // The public URL must point at the same key that is uploaded
                final String url = "https://" + AppConfig.get().cosBucket + ".cos." + AppConfig.get().cosRegion + ".myqcloud.com/" + key;
                urls.add(url);
                String path = paths.get(index);

                // With a null callback the upload result is not observed here, and the post below
                // goes ahead without waiting for it.
                CosUploader.getInstance().upload2(path, key, null);
            }
        }
        // Submits when there is text or at least one existing image; with neither, nothing is sent
        // and the screen stays open.
        if (!(TextUtils.isEmpty(content) && urls.isEmpty())) {
            ApiClient.getInstance().addDynamic(content, this.type, urls, null, new ResponseCallback() {
                @Override
                public void onData(JsonObject data) {
                    new MsgEvent(140).post();
                    CreateLifeAct.this.finish();
                }
            });
        }
    }

    /**
     * Handles three cases. A chosen video whose file exists is uploaded and posted with a cover
     * URL. With no video chosen, the text alone is posted if there is any. A chosen video whose
     * file is missing does nothing.
     */
    private void publishVideoLife() {
        final String content = etText.getText().toString();
        final List<String> urls = new ArrayList();
        if (this.music != null) {
            final File file = new File(this.music.url);
            if (file.exists()) {
                final String videoPath = music.url;
                String videoKey = "user/" + User.get().getId() + "/life/video/" + System.currentTimeMillis() + ".mp4";
                // The loading indicator covers only the video upload and is hidden as soon as its
                // result arrives, whether or not it succeeded.
                showLoading();
                CosUploader.getInstance().upload2(videoPath, videoKey, new CosUploader.UploadCallback() {
                    @Override
                    public void onResult(String uploadUrl) {
                        CreateLifeAct.this.hideLoading();
                        // An empty upload URL ends the flow here, with no post and no message, so
                        // the screen stays open for another try.
                        if (!TextUtils.isEmpty(uploadUrl)) {
                            urls.add(uploadUrl);
                            // The cover URL is fixed from its key before the thumbnail exists, so
                            // it can go into the post while the cover is still being made and
                            // uploaded.
                            final String coverKey = "user/" + User.get().getId() + "/life/video_cover/" + System.currentTimeMillis() + ".png";
                            final String coverUrl = "https://" + AppConfig.get().cosBucket + ".cos." + AppConfig.get().cosRegion + ".myqcloud.com/" + coverKey;
                            // Build and upload the cover thumbnail off the main thread
                            org.xutils.x.task().run(new Runnable() {
                                @Override
                                public void run() {
                                    // Returns without writing a cover file when no thumbnail can
                                    // be made; the post below still carries coverUrl.
                                    Bitmap coverBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 1);
                                    if (coverBitmap == null) {
                                        return;
                                    }
                                    // Naming the cover file by the current time keeps repeated
                                    // posts from overwriting each other's cover.
                                    File coverFile = new File(DownApi.get().dir_img, "cover" + System.currentTimeMillis());
                                    FileOutputStream out = null;
                                    try {
                                        out = new FileOutputStream(coverFile);
                                        // PNG is lossless, so Bitmap.compress ignores the quality
                                        // value 90 here.
                                        coverBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                                        out.flush();
                                        out.close();
                                        CosUploader.getInstance().upload2(coverFile.getAbsolutePath(), coverKey, new CosUploader.UploadCallback() {
                                            @Override
                                            public void onResult(String coverUploadUrl) {
                                                AppHelper.logMessage("coverUrl:" + coverUploadUrl);
                                            }
                                        });
                                    } catch (FileNotFoundException e2) {
                                        e2.printStackTrace();
                                    } catch (IOException e3) {
                                        e3.printStackTrace();
                                    } finally {
                                        if (out != null) {
                                            try {
                                                out.close();
                                            } catch (IOException e4) {
                                                e4.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            });
                            // Runs right after the cover task is queued, on the upload callback's
                            // thread, and does not wait for the cover upload.
                            ApiClient.getInstance().addDynamic(content, CreateLifeAct.this.type, urls, coverUrl, new ResponseCallback() {
                                @Override
                                public void onData(JsonObject data) {
                                    new MsgEvent(140).post();
                                    CreateLifeAct.this.finish();
                                }
                            });
                        }
                    }
                });
                return;
            }
            // The chosen video file no longer exists: returns without posting or any feedback.
            return;
        } else if (!TextUtils.isEmpty(content)) {
            ApiClient.getInstance().addDynamic(content, this.type, urls, null, new ResponseCallback() {
                @Override
                public void onData(JsonObject data) {
                    new MsgEvent(140).post();
                    CreateLifeAct.this.finish();
                }
            });
            return;
        } else {
            return;
        }
    }

    @Override
    public void loadImage(File imageFile, ImageView ivPreview) {
        // Called by the picker to draw each preview thumbnail.
        Glide.with(this).load(imageFile).into(ivPreview);
    }

    @Override
    public void onSingleImageSelected(Uri uri, String tag) {
        // Inserts at index 0 so the empty add-image slot stays last. UriPathUtil turns the content
        // URI into a file path for the later File checks and upload.
        this.adapter.addData(0, UriPathUtil.getPath(this, uri));
        // Caps the list at nine items. For example, eight images plus the slot make nine, one more
        // makes ten, and removing index 9 drops the slot, leaving nine images and no add-image
        // slot.
        if (this.adapter.getData().size() == 10) {
            this.adapter.remove(9);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492898);
        // Binding must happen before any of the view fields below are used.
        ButterKnife.bind(this);
        applyTitleBarHeight();
        this.type = getIntent().getIntExtra("key_type", 1);
        // Any other type leaves both views as the layout defines them, and the submit click then
        // does nothing.
        if (this.type == 1) {
            this.rvImg.setVisibility(View.VISIBLE);
            this.fl_video.setVisibility(View.GONE);
        } else if (this.type == 2) {
            this.rvImg.setVisibility(View.GONE);
            this.fl_video.setVisibility(View.VISIBLE);
        }
        this.adapter = new BaseQuickAdapter<String, BaseViewHolder>(2131493069) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
                // Non-empty items are image paths drawn with rounded corners; the empty slot shows
                // a fixed placeholder image.
                if (!TextUtils.isEmpty(item)) {
                    ImageLoader.getInstance().loadRoundedWithFallback(item, (ImageView) helper.getView(2131296654), AppHelper.getDimenPixels(R.dimen.size_px_8_w750), ImageLoader.getEmptyPlaceholder());
                } else {
                    helper.setImageResource(2131296654, 2131231035);
                }
            }
        };
        // Shows the images in three columns.
        this.rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        this.rvImg.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The trailing empty item is the "add image" slot
                if (position == adapter.getData().size() - 1 && TextUtils.isEmpty(CreateLifeAct.this.adapter.getItem(position))) {
                    CreateLifeAct.this.pickImages("life");
                    return;
                }
                // Collects only real images. Because the empty slot is always last, a tapped
                // image's position is also its index in this list.
                ArrayList<String> imgs = new ArrayList();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (!TextUtils.isEmpty(CreateLifeAct.this.adapter.getItem(i))) {
                        imgs.add(CreateLifeAct.this.adapter.getData().get(i));
                    }
                }
                BigImgAct.start(CreateLifeAct.this.activity, imgs, position);
            }
        });
        this.adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // A long press on the add-image slot is consumed and does nothing.
                if (TextUtils.isEmpty(CreateLifeAct.this.adapter.getData().get(position))) {
                    return true;
                }
                new AlertDialog.Builder(CreateLifeAct.this.activity).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CreateLifeAct.this.adapter.remove(position);
                        // Restores the add-image slot after a delete from a full grid. Nine images
                        // minus one leaves eight items with a non-empty item 7, so an empty slot
                        // is appended. If the slot was already there, item 7 is that empty slot
                        // and nothing is added.
                        if (CreateLifeAct.this.adapter.getData().size() == 8 && !TextUtils.isEmpty(CreateLifeAct.this.adapter.getItem(7))) {
                            CreateLifeAct.this.adapter.addData("");
                        }
                    }
                }).show();
                return true;
            }
        });
        // Seeds the grid with only the add-image slot; the click handlers rely on it staying last.
        this.adapter.addData("");
        this.iv_video.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed when no video is chosen.
                if (CreateLifeAct.this.music == null) {
                    return false;
                }
                new AlertDialog.Builder(CreateLifeAct.this.activity).setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing music sends both the tap handler and publishVideoLife back to
                        // their no-video case.
                        CreateLifeAct.this.iv_video.setImageResource(2131231035);
                        CreateLifeAct.this.music = null;
                    }
                }).show();
                return true;
            }
        });
    }

    /**
     * A single handler for the three ids, called by the debounced listeners that the ViewBinding
     * installs.
     */
    @OnClick({2131297135, 2131296739, 2131297158})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131297135:
                finish();
                return;
            case 2131296739:
                // With no video chosen, a tap opens the picker, then stores the result and draws
                // its thumbnail; with a video chosen, a tap plays it.
                if (this.music == null) {
                    DialogFactory.showMusicPicker(this.activity, new PopupManager.ObjectResultCallback() {
                        @Override
                        public void onResult(Object data) {
                            CreateLifeAct.this.music = (MusicInfo) data;
                            ImageLoader.getInstance().load2(CreateLifeAct.this.music.url, CreateLifeAct.this.iv_video);
                        }
                    });
                    return;
                } else {
                    LocalVideoUtil.playVideo(this.music.url);
                    return;
                }
            case 2131297158:
                // Dispatches on the type read in onCreate.
                if (this.type == 1) {
                    publishImageLife();
                    return;
                } else if (this.type == 2) {
                    publishVideoLife();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * The type passed here becomes the key_type extra that onCreate reads: 1 for images, 2 for
     * video.
     */
    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, CreateLifeAct.class).putExtra("key_type", type));
    }
}
