/*
 * Shows a grid of picture paths: an optional camera cell first, then MediaStore images, then
 * assets under avator/. In single mode (0), a tap returns that one path at once. In multi mode, a
 * tap toggles the path in resultList up to maxCount, and commit returns the list. A photo taken
 * with the camera is added to resultList and returned at once.
 */
package cn.talvetra.myweixin.chooseimage;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvetra.myweixin.utils.BaseActivity;

import com.tds.andliumang.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Image picker. Extras in: show_camera, max_select_count, select_count_mode (0 single, 1 multi),
 * default_list. Result: select_result (paths; bundled pictures as "avator/name", others as files).
 */
public class MultiImageSelectorActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches against the capture started by openCamera.
     */
    private static final int REQUEST_CAMERA = 100;

    /**
     * When true, grid position 0 is the camera cell and image i sits at position i + 1.
     */
    private boolean showCamera;
    private int maxCount;
    private int mode;
    private ArrayList<String> images = new ArrayList<String>();
    /**
     * Selected paths in tap order, seeded from default_list; this list is what select_result
     * returns.
     */
    private ArrayList<String> resultList = new ArrayList<String>();
    /**
     * Target file of the last openCamera call; it is deleted if the capture is cancelled.
     */
    private File cameraFile;
    private Button commit;
    private ImageAdapter imageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_image_selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra("show_camera", true);
        maxCount = intent.getIntExtra("max_select_count", 9);
        mode = intent.getIntExtra("select_count_mode", 1);
        ArrayList<String> def = intent.getStringArrayListExtra("default_list");
        // Preselected paths count toward maxCount and show the tick mark from the start.
        if (def != null) resultList.addAll(def);

        loadImages();
        commit = (Button) findViewById(R.id.commit);
        // Single mode finishes on the first tap, so the commit button is hidden.
        if (mode == 0) commit.setVisibility(View.GONE);
        updateCommit();

        GridView grid = (GridView) findViewById(R.id.grid);
        imageAdapter = new ImageAdapter();
        grid.setAdapter(imageAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showCamera && position == 0) {
                    openCamera();
                    return;
                }
                String path = (String) imageAdapter.getItem(position);
                if (mode == 0) {
                    resultList.clear();
                    resultList.add(path);
                    finishWithResult();
                    return;
                }
                // Deselecting always works; only adding is blocked at the limit. With maxCount 9
                // and nine pictures chosen, a tenth tap shows the toast and changes nothing.
                if (resultList.contains(path)) {
                    resultList.remove(path);
                } else if (resultList.size() >= maxCount) {
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    resultList.add(path);
                }
                updateCommit();
                // Redraws the grid so the tick marks follow resultList.
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    /** The device's images, newest first, then the bundled ones under assets avator/. */
    private void loadImages() {
        try {
            Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (c != null) {
                while (c.moveToNext()) {
                    String p = c.getString(0);
                    // Rows with a null path or a missing file are not listed.
                    if (p != null && new File(p).exists()) images.add(p);
                }
                c.close();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        try {
            String[] names = getAssets().list("avator");
            if (names != null) {
                // Asset entries keep the "avator/" prefix, which decode uses to tell them apart
                // from files.
                for (String n : names) images.add("avator/" + n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateCommit() {
        // The label reads like 完成(2/9): the selected count over maxCount.
        commit.setText("完成(" + resultList.size() + "/" + maxCount + ")");
    }

    public void back(View v) {
        finish();
    }

    public void commit(View v) {
        finishWithResult();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    private void openCamera() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        // The millisecond timestamp in the name gives each capture its own file in DCIM.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera to write the full picture to cameraFile, so the result path
        // is taken from that file rather than from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            if (resultCode == RESULT_OK) {
                // Single mode replaces any earlier choice, multi mode appends the photo; both
                // return at once.
                if (mode == 0) resultList.clear();
                resultList.add(cameraFile.getAbsolutePath());
                finishWithResult();
            } else {
                // The file reserved for a cancelled capture is deleted.
                cameraFile.delete();
            }
        }
    }

    /** A small thumbnail, about 200 px, from an asset path or a file. */
    private Bitmap thumbnail(String path) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the size; no pixels are decoded.
            opts.inJustDecodeBounds = true;
            decode(path, opts);
            int sample = 1;
            // Doubles the sample while both sides would stay at least 200 px: a 1000 x 800 image
            // goes 1, 2, 4 and stops at 4 because 1000/8 is 125, giving about 250 x 200.
            while (opts.outWidth / (sample * 2) >= 200 && opts.outHeight / (sample * 2) >= 200) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            return decode(path, opts);
        } catch (IOException e) {
            // An unreadable asset gives null, and the cell then shows no picture.
            return null;
        }
    }

    private Bitmap decode(String path, BitmapFactory.Options opts) throws IOException {
        // Paths with this prefix are assets, read as a stream that is closed here; every other
        // path is decoded as a file.
        if (path.startsWith("avator/")) {
            InputStream in = getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in, null, opts);
            } finally {
                in.close();
            }
        }
        return BitmapFactory.decodeFile(path, opts);
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell in front when the camera is shown.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Shifts by one for the camera cell, which has no path and returns null.
            return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MultiImageSelectorActivity.this)
                        .inflate(R.layout.multi_image_item, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            TextView mark = (TextView) convertView.findViewById(R.id.mark);
            // Both branches reset the recycled view's image and mark, so a reused cell does not
            // keep an old picture or tick.
            if (showCamera && position == 0) {
                image.setImageBitmap(null);
                mark.setText("拍照");
                mark.setVisibility(View.VISIBLE);
            } else {
                String path = (String) getItem(position);
                image.setImageBitmap(thumbnail(path));
                mark.setText("✓");
                mark.setVisibility(resultList.contains(path) ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
