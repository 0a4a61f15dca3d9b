/*
 * Lets an activity obtain a square image: a MyDialog offers camera or album, and each is launched
 * with startActivityForResult under its own request code. Cropping is a separate public step that
 * writes a 100x100 PNG to a fixed file in the external cache directory. The camera writes to the
 * file behind mImgUri and the crop writes to mCropUri; both are fixed at construction, so
 * getCropImg and getCropFile read back the latest crop output. Results arrive in the host
 * activity's onActivityResult under request codes 110, 111 and 112.
 */
package com.garteno.niustock.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.garteno.niustock.R;
import com.garteno.niustock.view.MyDialog;

import java.io.File;

/**
 * 获取图片
 *
 */
public class GetImgUtil {

    /**
     * These request codes go to startActivityForResult and come back in the host's
     * onActivityResult, where they tell the three flows apart.
     */
    public static final int GALLERY_PICTURE = 110;//系统相册
    public static final int CAMERA_PICTURE = 111;//系统相机拍照
    //照片裁剪
    public static final int CROP_PICTURE = 112;
    public static final String AVATAR_FILE_NAME = "avatar_niustock.png";
    public static final String CROP_FILE_NAME = "crop.png";
    private Activity mActivity;
    private Uri mImgUri;//原图
    private Uri mCropUri;//裁剪图
    private MyDialog dialog;
    public GetImgUtil(Activity activity,  MyDialog dialog) {
        mActivity = activity;
        this.dialog = dialog;
        initDialog();
        // Each output is a single fixed file, so every new photo or crop replaces the previous
        // one.
        mImgUri =Uri.fromFile(
                new File(mActivity.getExternalCacheDir(), AVATAR_FILE_NAME));
        mCropUri =   Uri.fromFile(new File(mActivity.getExternalCacheDir(), CROP_FILE_NAME));
    }
    //初始化dialog 的点击事件
    private void initDialog() {
        if (dialog != null) {
            dialog.setOnClick(new MyDialog.OnClick() {
                @Override
                public void onClick(View v) {
                    // Only the camera and album rows react; the dialog closes right after the
                    // chosen intent is launched.
                    switch(v.getId()){
                        case R.id.tv_Photograph://拍照
                            goToCamera(mImgUri);
                            dialog.dismiss();
                            break;
                        case R.id.tv_Album://从相册选取
                            goToGallery();
                            dialog.dismiss();
                            break;
                    }
                }
            });
        }
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }
    public void dismissDialog(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    //系统相册
    public void goToGallery() {
        Intent i=new Intent(Intent.ACTION_GET_CONTENT,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        mActivity.startActivityForResult(i, GALLERY_PICTURE);
    }
    //系统相机
    public void goToCamera(Uri imageUri) {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The imageUri argument is not used; the same avatar file as mImgUri is rebuilt here.
        final File file = new File(mActivity.getExternalCacheDir()+"/"+AVATAR_FILE_NAME);
        if(file.exists()){
            // Deleting first means an earlier photo is not left in place if the camera returns
            // nothing.
            file.delete();
        }
        Uri uri = Uri.fromFile(file);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        mActivity.startActivityForResult(intentFromCapture, CAMERA_PICTURE);
    }
    /**
     * Crops the image at imageUri.
     */
    public  void cropImageUri(Uri imageUri) {
        LogUtil.e("UpdateInfoActivity","heheheheimageUri"+imageUri);

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("crop", "true");
            // A 1:1 aspect ratio and a 100 by 100 output give a small square image.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 100);
            intent.putExtra("outputY", 100);
            intent.putExtra("scale", true);
            // With return-data false, the crop activity is asked to write to EXTRA_OUTPUT
            // (mCropUri) rather than return a bitmap in the result Intent; getCropImg then reads
            // that file.
            intent.putExtra("return-data", false);
            LogUtil.e("UpdateInfoActivity","hehehehe"+mCropUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            mActivity.startActivityForResult(intent, CROP_PICTURE);
    }

    public void cropCameraImageUri(Uri imageUri) {
        // Always crops the camera output at mImgUri; the argument is not used.
        cropImageUri(mImgUri);
    }

    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            // Returns null when the URI cannot be read, for example before any crop has been
            // written.
            bitmap = MediaStore.Images.Media.getBitmap(
                    mActivity
                            .getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap getCropImg() {
        return decodeUriAsBitmap(mCropUri);
    }

    public File getCropFile() {
        // This is the same path as mCropUri, returned as a File.
        return new File(mActivity.getExternalCacheDir(), CROP_FILE_NAME);
    }

}
