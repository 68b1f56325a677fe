/*
 * Integer request codes for taking a photo, picking one from storage or cropping a picked image,
 * plus the 960 by 960 crop size.
 */
package com.base.utils.tools.android.crop;

public class CropConstant {
    //照相制作头像
    public static final int IMAGE_SELECT_CAMERA_THUMBNAIL_CODE = 0;
    //照相制做除头像以外其他图片
    public static final int IMAGE_SELECT_CAMERA_ARTWORK_CODE = 1;
    //选择本地
    public static final int IMAGE_SELECT_PHOTO_CODE = 2;
    //选择之后需要裁剪的
    public static final int IMAGE_SELECT_CROP_CODE = 10;
    //选中图片之后可裁剪的大小
    public static final int IMAGE_CROP_WIDTH = 960;
    public static final int IMAGE_CROP_HEIGHT = 960;
}
