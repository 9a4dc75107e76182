/*
 * onCreate reads the type, sets up a four-column grid and runs loadMedia, which fills mPaths from
 * the media store once on the main thread. Tapping a cell calls toggle, which updates mSelected.
 * The right title button calls done, which checks that something is picked, routes by type and
 * finishes. mPaths and mSelected are shared by the activity and its inner PickerAdapter, which
 * binds straight from them.
 */
package com.fenrolia.shortvideo.choose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrolia.shortvideo.publish.ui.PublishImageActivity;
import com.fenrolia.shortvideo.publish.ui.PublishShortVideoActivity;
import com.fenrolia.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.veldania.base.BaseActivity;
import com.veldania.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures (up to MAX_PICTURES) or one video from the device, newest first, then by type:
 * TYPE_RETURN_PICTURES hands the file paths back to the opener (result code RESULT_PICTURES,
 * extra "imgseldata"); TYPE_PUBLISH_IMAGE opens the picture publish screen with them;
 * TYPE_PUBLISH_VIDEO opens the video publish screen with the video.
 */
public class TCPicturePickerActivity extends BaseActivity {
    public static final int TYPE_RETURN_PICTURES = 1;
    public static final int TYPE_PUBLISH_IMAGE = 2;
    public static final int TYPE_PUBLISH_VIDEO = 3;
    /**
     * The opener checks RESULT_PICTURES as the result code, with REQUEST_PICK as the request code.
     */
    public static final int RESULT_PICTURES = 512;
    public static final int REQUEST_PICK = 511;
    public static final int MAX_PICTURES = 9;

    public int mType;
    public final List<String> mPaths = new ArrayList<>();
    /**
     * An ArrayList because putStringArrayListExtra in done requires one.
     */
    public final ArrayList<String> mSelected = new ArrayList<>();
    public PickerAdapter mAdapter;

    /**
     * From an Activity the picker is started for a result (needed by TYPE_RETURN_PICTURES).
     */
    public static void invoke(Context context, int type) {
        Intent intent = new Intent(context, TCPicturePickerActivity.class).putExtra("type", type);
        // From any other context there is no result to return, and a new task flag is needed.
        // TYPE_RETURN_PICTURES therefore only delivers its paths when the picker is opened from an
        // Activity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_PICK);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tc_picture_picker);
        // Without the extra, the picker returns pictures to its opener.
        mType = getIntent().getIntExtra("type", TYPE_RETURN_PICTURES);
        setCommonTitle(mType == TYPE_PUBLISH_VIDEO ? "选择视频" : "选择图片");
        findViewById(R.id.common_back).setOnClickListener(v -> finish());
        findViewById(R.id.page_title_right_group).setOnClickListener(v -> done());
        RecyclerView grid = findViewById(R.id.picker_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new PickerAdapter();
        grid.setAdapter(mAdapter);
        loadMedia();
    }

    private void loadMedia() {
        // Video mode queries videos; every other type queries images.
        Uri uri = mType == TYPE_PUBLISH_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Reads only the DATA column, the file path, sorted newest first by DATE_ADDED.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
            }
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
        // The empty view shows when the query returned no rows or no cursor.
        findViewById(R.id.picker_empty).setVisibility(mPaths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void toggle(String path) {
        // remove returns true only when the path was already picked, so a second tap on a cell
        // deselects it.
        if (mSelected.remove(path)) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        int max = mType == TYPE_PUBLISH_VIDEO ? 1 : MAX_PICTURES;
        // Video mode allows a single pick, so a new tap replaces the previous one instead of being
        // refused.
        if (max == 1) {
            mSelected.clear();
        } else if (mSelected.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        mSelected.add(path);
        mAdapter.notifyDataSetChanged();
    }

    private void done() {
        if (mSelected.isEmpty()) {
            Toast.makeText(this, mType == TYPE_PUBLISH_VIDEO ? "请选择视频" : "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mType == TYPE_PUBLISH_IMAGE) {
            // In the publish modes the picker finishes right after starting the next screen, so
            // going back from there skips the picker.
            PublishImageActivity.invoke(this, mSelected);
        } else if (mType == TYPE_PUBLISH_VIDEO) {
            // Only the first pick is used; in video mode there is never more than one.
            PublishShortVideoActivity.invoke(this, mSelected.get(0), "");
        } else {
            // TYPE_RETURN_PICTURES and any unknown type end up here.
            setResult(RESULT_PICTURES, new Intent().putStringArrayListExtra("imgseldata", mSelected));
        }
        finish();
    }

    public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ugckit_item_ugc_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final String path = mPaths.get(position);
            GlideEngine.loadCornerImage(holder.thumb, path, null, 8f);
            // The check mark is decided by path on every bind, so it stays correct as cells are
            // recycled.
            holder.selected.setVisibility(mSelected.contains(path) ? View.VISIBLE : View.GONE);
            // toggle refreshes the whole grid, which rebinds every visible cell.
            holder.itemView.setOnClickListener(v -> toggle(path));
        }

        @Override
        public int getItemCount() {
            return mPaths.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public final ImageView thumb;
            public final ImageView selected;

            public Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.iv_thumb);
                selected = itemView.findViewById(R.id.iv_selected);
            }
        }
    }
}
