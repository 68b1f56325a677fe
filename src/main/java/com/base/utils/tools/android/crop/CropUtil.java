/*
 * Avatar pipeline run in steps by the calling Activity. start() opens the gallery. handleCrop() on
 * the pick result sends the image to the system crop screen, which writes crop.jpg. handleCrop()
 * on the crop result compresses that file through CropCompressUtil and copies the output to
 * last_crop.jpg for the callback and for getLastImage.
 */
package com.base.utils.tools.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.base.utils.tools.java.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import top.zibin.luban.OnCompressListener;

/**
 * 头像选择：从相册选图，裁剪成CropConstant的大小，再压缩；最后的结果保存在图片目录中
 */
public class CropUtil {
    private static final String CROP_FILE = "crop.jpg";
    private static final String LAST_FILE = "last_crop.jpg";

    public interface OnHandleCallback {
        void onProgressStart();

        void onProgressEnd();

        void callback(File file);
    }

    /**
     * 打开相册选择图片
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, CropConstant.IMAGE_SELECT_PHOTO_CODE);
    }

    /**
     * 在onActivityResult中调用：选图结果送去裁剪，裁剪结果压缩后回调
     */
    public static void handleCrop(final Activity activity, int requestCode, int resultCode, Intent data, final OnHandleCallback callback) {
        // A cancelled pick or crop returns before onProgressStart, so no progress pair is opened.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The same fixed path serves both steps: the crop screen writes here and the compress step
        // reads from here, and each run overwrites the file.
        final File cropFile = new File(FileUtil.getImageFileDir(), CROP_FILE);
        // A pick result with no data Uri matches neither branch and is dropped without notice.
        if (requestCode == CropConstant.IMAGE_SELECT_PHOTO_CODE && data != null && data.getData() != null) {
            // The folder must exist before FileProvider maps the file to a content Uri for the
            // crop screen.
            cropFile.getParentFile().mkdirs();
            Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cropFile);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(data.getData(), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", CropConstant.IMAGE_CROP_WIDTH);
            intent.putExtra("outputY", CropConstant.IMAGE_CROP_HEIGHT);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, CropConstant.IMAGE_SELECT_CROP_CODE);
        } else if (requestCode == CropConstant.IMAGE_SELECT_CROP_CODE) {
            callback.onProgressStart();
            CropCompressUtil.compress(activity, cropFile, 100, new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    File last = new File(FileUtil.getImageFileDir(), LAST_FILE);
                    try {
                        // Copying to a fixed name keeps the latest result where getLastImage looks
                        // for it; if the copy fails, the compressed file itself is passed on
                        // instead.
                        copy(file, last);
                        callback.callback(last);
                    } catch (IOException e) {
                        callback.callback(file);
                    }
                    callback.onProgressEnd();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the callback only ends progress, and callback() is not called.
                    callback.onProgressEnd();
                }
            });
        }
    }

    /**
     * 最后一次裁剪压缩的结果，没有时为null
     */
    public static File getLastImage() {
        File last = new File(FileUtil.getImageFileDir(), LAST_FILE);
        // Null when nothing has been saved yet or when the path is not a plain file.
        return last.isFile() ? last : null;
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            // Copies in chunks of 8192 bytes until read returns -1; the output was truncated when
            // opened, so an older last_crop.jpg is fully replaced.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
