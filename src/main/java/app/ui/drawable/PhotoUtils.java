/*
 * Static helpers for image files: subsampled decoding with EXIF rotation, recompression,
 * watermarking, crop Intents, and files or content URIs under a shopgallery folder. Where files
 * live depends on the API level. Older releases use shared external storage paths, while newer
 * ones use MediaStore inserts or app-specific directories. decodeSampledBitmap and compressImage
 * both decode bounds first, choose a sample size, then decode and rotate with rotateBitmap.
 */
package app.ui.drawable;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zalmetra.mobileshop.ZalmetraApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util3.AppUtils;
import strings.TextBuilder;

public class PhotoUtils {
    /**
     * Decodes path and shrinks it to fit 800 by 500 when both sides are at least that large. It
     * then draws str diagonally in half-transparent red and writes a JPEG at quality 90 to
     * newPath. Returns the watermarked bitmap, or null when path cannot be decoded; a failed write
     * is only logged.
     */
    public static Bitmap addWatermarkAndSave(String path, String newPath, String str) {
        Bitmap icon = BitmapFactory.decodeFile(path);
        if (icon == null) {
            return null;
        }
        Bitmap.Config bitmapConfig = icon.getConfig();
        // 有些图片原始尺寸可能很大，先缩小一下
        int wwidth = icon.getWidth();
        int hhight = icon.getHeight();
        if(wwidth>=800&&hhight>=500){
            int imgHeight = icon.getHeight();
            int imgWidth=icon.getWidth();
            // Taking the smaller scale keeps both sides in bounds: 1600 by 1200 gives scaleX 0.5
            // and scaleY about 0.417, so the image becomes about 667 by 500.
            float scaleX = (float) 800/(float) imgWidth;
            float scaleY = (float) 500/(float) imgHeight;
            Bitmap tmp = null;
            // After the outer check this holds only for an image of exactly 800 by 500, which
            // keeps its size.
            if(imgHeight<=500 && imgWidth <=800){
                tmp = Bitmap.createBitmap(icon);
            }else{
                Matrix matrix = new Matrix();
                if(scaleX<scaleY){
                    matrix.postScale(scaleX, scaleX);
                }else{
                    matrix.postScale(scaleY, scaleY);
                }
                tmp = Bitmap.createBitmap(icon, 0, 0, imgWidth, imgHeight, matrix, true);
            }
            // createBitmap can return the source object itself, so the original is recycled only
            // when a distinct bitmap was produced.
            if (tmp != icon) {
                icon.recycle();
            }
            icon = tmp;
        }
        int width = icon.getWidth();
        int height = icon.getHeight();
        // Aims for about str.length()+2 glyphs across the width, e.g. 800 pixels and a 6-character
        // str give 100; str must not be null.
        int textSize = width / (str.length() + 2); // 计算水印文字大小
        Paint p = new Paint();
        p.setTextSize( 10f );
        // Measuring a reference glyph at size 10 gives its width per unit of text size on this
        // device, so dividing turns the pixel target into a text size. If it measures 12 pixels,
        // 100 becomes about 83.
        float tmp = textSize / ( p.measureText("啊") / 10 ); // 适配多机型
        float fontSize = tmp ;
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // A mutable copy is needed because a Canvas can only draw into a mutable bitmap.
        Bitmap newBitmap = icon.copy(bitmapConfig, true);
        Canvas drawCanvas = new Canvas(newBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setARGB(0x80, 0xFF, 0x00, 0x00); // 水印透明度50%
        paint.setTextSize(fontSize);
        paint.setDither(true); // 获取更清晰的图像采样
        paint.setFilterBitmap(true); // 过滤一些
        Path path2 = new Path();
        // The path runs from near the bottom-left to near the top-right, inset by fontSize on each
        // end, so the text slants upward across the image.
        path2.moveTo(fontSize, height - fontSize); // 绘制文字的方向
        path2.lineTo(width - fontSize, fontSize); // 如果不到后面要越界了
        drawCanvas.drawTextOnPath(str, path2, 0, 0, paint);
        drawCanvas.save();
        drawCanvas.restore();
        try {
            FileOutputStream out = new FileOutputStream(newPath);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        }catch (IOException e){
            e.printStackTrace();
        }

        return newBitmap;
    }
    /**
     * Decodes src downsampled by about width/800, applies the EXIF rotation and writes the result
     * to dst as WEBP at quality 80. Returns false at once unless both files already exist, and
     * also on an IOException or OutOfMemoryError.
     */
    public static boolean compressImage(File src,File dst){
        boolean ret = false;
        if(src == null || !src.exists() || dst == null || !dst.exists()){
            return ret;
        }
        String path = src.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), options);
        // A 4000-pixel-wide source gives 5, which the decoder rounds down to the power of two 4;
        // sources under 800 wide give 0 and decode at full size.
        options.inSampleSize = options.outWidth / 800;

        options.inJustDecodeBounds = false;

        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(src.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        int angle = 0;
        if (null != exifInterface) {
            final int iOrientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            // Only the three plain rotations are honoured; mirrored and undefined orientations
            // leave angle at 0.
            if (iOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (iOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (iOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }
        }

        try {
            Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
            if(angle>0) {
                bitmap = rotateBitmap(bitmap, angle);
            }
            if(null != bitmap){
                int widthOrg = bitmap.getWidth();
                int heightOrg = bitmap.getHeight();
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dst));
                bitmap.compress(Bitmap.CompressFormat.WEBP,80,bos);
                bos.flush();
                bos.close();
            }
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Names differ only by millisecond, so two calls within one millisecond return the same name.
     */
    public static String createImageFileName() {
        return TextBuilder.newBuilder("Image_Wd_")
        .append(System.currentTimeMillis())
        .append(".jpg").toString();
    }
    /**
     * 创建裁剪图片的Intent
     */
    public static Intent buildCropIntent(Uri input, Uri output, int aspectX, int aspectY) {
        // Either Uri being null yields null instead of an Intent.
        if (input == null || output == null) {
            return null;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");//设置可以裁剪
        intent.putExtra("aspectX", aspectX);//x,y宽高之比
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("output", output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }
    /**
     * Fixed 8:5 aspect, the same ratio as the 800 by 500 bound in addWatermarkAndSave; the output
     * File is passed as a file Uri.
     */
    public static Intent buildDefaultCropIntent(Uri inputUri, File output) {
        Intent corpIntent = new Intent();
        corpIntent.setAction("com.android.camera.action.CROP");
        corpIntent.setDataAndType(inputUri, "image/*");
        corpIntent.putExtra("crop", "true");//设置可以裁剪
        corpIntent.putExtra("aspectX", 8);//x,y宽高之比
        corpIntent.putExtra("aspectY", 5);
        corpIntent.putExtra("output", Uri.fromFile(output));
        corpIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return corpIntent;
    }
    /**
     * 创建裁剪图片的Intent
     */
    public static Intent buildCropIntentWithFile(Uri input, File output, int aspectX, int aspectY) {
        if (input == null || output == null) {
            return null;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");//设置可以裁剪
        intent.putExtra("aspectX", aspectX);//x,y宽高之比
        intent.putExtra("aspectY", aspectY);
        // Unlike buildCropIntent, the output arrives as a File and is passed as a file Uri.
        intent.putExtra("output", Uri.fromFile(output));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    /**
     * Same fixed 8:5 crop as buildDefaultCropIntent, with the input given as a File and passed as
     * a file Uri.
     */
    public static Intent buildCropIntentFromFile(File input, File output) {
        Intent corpIntent = new Intent();
        corpIntent.setAction("com.android.camera.action.CROP");
        corpIntent.setDataAndType(Uri.fromFile(input), "image/*");
        corpIntent.putExtra("crop", "true");//设置可以裁剪
        corpIntent.putExtra("aspectX", 8);//x,y宽高之比
        corpIntent.putExtra("aspectY", 5);
        corpIntent.putExtra("output", Uri.fromFile(output));
        corpIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return corpIntent;
    }
    /**
     * 创建裁剪头像的Intent
     */
    public static Intent buildAvatarCropIntent(File input, File output,int aspectX,int aspectY) {
        if (input == null || output == null) {
            return null;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The input goes out as a FileProvider content Uri, and the flags below let the crop
        // activity read and write it.
        Uri uriForFile = FileProvider.getUriForFile(ZalmetraApp.getApplication(), "com.zalmetra.mobileshop.fileProvider", input);
        intent.setDataAndType(uriForFile, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // From API 30 the output is a MediaStore entry created by getShareUri and the output File
        // is not used; earlier releases get a file Uri for output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.putExtra("output",PhotoUtils.getShareUri("avatar_crop.jpg"));
        }else {
            intent.putExtra("output", Uri.fromFile(output));
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }
    /**
     * Decodes unit at a subsampling chosen from maxW and maxH, then applies the EXIF rotation.
     * Returns null for a missing file, a non-positive bound or an OutOfMemoryError; unit must not
     * be null.
     */
    public static Bitmap decodeSampledBitmap(File unit,int maxW,int maxH){
        Bitmap bitmap = null;
        if(!unit.exists()){
            return bitmap;
        }
        String path = unit.getPath();
        if(maxW<=0 || maxH <=0 ){
            return bitmap;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(unit.getPath(), options);
        int imgHeight = options.outHeight;
        int imgWidth = options.outWidth;
        int roundedSize;
        int initialSize;
        int targetSize;
        int minSideLength = Math.min(maxW, maxH);
        int maxNumOfPixels = maxW*maxH;
        /**
         * 最小规格 w,或者h
         */
        int minSize = minSideLength;
        /**
         * 缩放后规格 w*h
         */
        int maxSize = maxNumOfPixels;
        // lowerBound is the smallest factor that brings the pixel count down to maxW*maxH, and
        // upperBound the largest that keeps both sides at least the shorter bound.
        int lowerBound = (maxSize == -1) ? 1 :
                (int) Math.ceil(Math.sqrt((double) imgWidth * imgHeight / maxSize));
        int upperBound = (minSize == -1) ? 128 :
                (int) Math.min(Math.floor((double)imgWidth/ ((double)minSize)), Math.floor((double)imgHeight/ ((double)minSize)));
        // With positive bounds, upperBound wins when it is at least lowerBound. A 4000 by 3000
        // image with bounds 800 by 600 gives lowerBound ceil(sqrt(25)) = 5 and upperBound min(6,
        // 5) = 5, so initialSize is 5. An image smaller than the shorter bound gets upperBound 0
        // and falls back to lowerBound.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            initialSize = lowerBound;
        } else {
            if ((maxSize == -1) && (minSize == -1)) {
                initialSize = 1;
            } else if (minSize == -1) {
                initialSize = lowerBound;
            } else {
                initialSize = upperBound;
            }
        }
        targetSize = initialSize - 1;
        // find the smallest power of two not less than the initial size
        if (targetSize < 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        int samWidth = roundedSize;
        options.inSampleSize = samWidth;
        options.inJustDecodeBounds = false;

        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(unit.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        int angle = 0;
        if (null != exifInterface) {
            final int iOrientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            if (iOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (iOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (iOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            }
        }
        try {
            bitmap = BitmapFactory.decodeFile(unit.getPath(), options);
            if (angle>0){
                bitmap = rotateBitmap(bitmap,angle);
            }
            if(null != bitmap){
                int widthOrg = bitmap.getWidth();
                int heightOrg = bitmap.getHeight();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 获得存储路径,兼容版本分支
     */
    public static File getPhotoFile(String name) {
        File file = null;
        String filename = name;
        // From API 30 the file goes into the public Pictures/shopgallery folder, and below that
        // into shopgallery at the external storage root. In both cases an existing file is reused,
        // and null is returned when the folder or file cannot be created.
        if (Build.VERSION.SDK_INT >= 30) {
            File picdir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shopgallery");
            if (!picdir.exists()) {
                if (!picdir.mkdirs()) {
                    return file;
                }
            }
            file = new File(picdir, filename);
            if (!file.exists()) {
                boolean bsuc = false;
                try {
                    bsuc = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!bsuc) {
                    return null;
                }
            }
        } else {
            File picdir = new File(android.os.Environment.getExternalStorageDirectory(), "shopgallery");
            if (!picdir.exists()) {
                if (!picdir.mkdirs()) {
                    return file;
                }
            }
            file = new File(picdir, filename);
            // The file is registered for deletion when the virtual machine exits normally.
            file.deleteOnExit();
            if (!file.exists()) {
                boolean bsuc = false;
                try {
                    bsuc = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!bsuc) {
                    return null;
                }
            }
        }
        return file;
    }

    public static File createJpegFile(String imgName) {
        return createPhotoFile(imgName,0);
    }

    /**
     * Creates an empty file named from imgName, an underscore and a yyyyMMddHHmmss timestamp. The
     * extension is .jpg, .png or .webp for type 0, 1 or 2, and none for any other type. Returns
     * null when the folder or file cannot be created.
     */
    public static File createPhotoFile(String imgName, int type) {
        String filename = imgName;
        File file;
        File picdir = null;
        // Below Q the folder is in the public Pictures directory; from Q it is in the app-specific
        // external Pictures directory.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            picdir = new File(android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shopgallery");
        }else {
            picdir = new File(ZalmetraApp.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shopgallery");
        }
        if (!picdir.exists()) {
            if (!picdir.mkdirs()) {
                return null;
            }
        }
        final String TIME_STAMP_PATTERN = "yyyyMMddHHmmss";
        long ts = System.currentTimeMillis();
        DateFormat df = new SimpleDateFormat(TIME_STAMP_PATTERN, Locale.CHINA);
        String strTimestamp = df.format(new Date(ts));
        String name = TextBuilder.newBuilder(androidx.appcompat.view.StringJoin.joinTwo(filename, "_")).append(strTimestamp).toString();
        switch (type) {
            case 0:
                name = androidx.appcompat.view.StringJoin.joinTwo(name, ".jpg");
                break;
            case 1:
                name = androidx.appcompat.view.StringJoin.joinTwo(name, ".png");
                break;
            case 2:
                name = androidx.appcompat.view.StringJoin.joinTwo(name, ".webp");
                break;
        }
        file = new File(picdir, name);
        // The timestamp has one-second resolution, so a repeated imgName within the same second
        // returns the file that already exists.
        if (!file.exists()) {
            boolean bSuc = false;
            try {
                bSuc = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!bSuc) {
                return null;
            }
        }
        return file;
    }

    /**
     * Resolves a Uri to a File through its MediaStore DATA column. Returns null for a null Uri, a
     * null cursor or an empty result, and closes the cursor on both result paths.
     */
    public static File getFilePathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        Uri imageUri = uri;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Context context = ZalmetraApp.getApplication();
        Cursor cursor = context.getContentResolver().query(imageUri, filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            File file = new File(picturePath);
            return file;
        }
        cursor.close();
        return null;
    }

    /**
     * Inserts a MediaStore image row named filename and returns its content Uri. Returns null when
     * the insert fails or, before Q, when the folder cannot be created.
     */
    public static Uri insertMediaImage(String filename) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME,filename);
        // From Q the row is placed by RELATIVE_PATH; earlier releases give an absolute DATA path
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "shopgallery");
        }else {
            StringBuilder builder = new StringBuilder().append(Environment.getExternalStorageDirectory().toString());
            contentValues.put(MediaStore.Images.Media.DATA, androidx.core.util.StringBuilderAppends.appendFour(builder.append(File.separator)
                    , Environment.DIRECTORY_PICTURES, "shopgallery", File.separator, filename));
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"shopgallery");
            if (!dir.exists() && !dir.mkdirs()) return null;
        }
        Uri uri = ZalmetraApp.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        return uri;

    }

    /**
     * 获得分享URI,兼容版本分支
     * R以上通过MediaStore插入获得URI,以下通过FileProvider获得URI
     *
     * @param filename （不含路径）
     */
    public static Uri getShareUri(String filename) {
        // getPhotoFile runs first on every release, so the shopgallery file exists before either
        // kind of Uri is built.
        File file = getPhotoFile(filename);
        Uri uri = null;
        // From API 30 a new MediaStore row with a JPEG MIME type and a DATA path in
        // Pictures/shopgallery supplies the Uri. Below that the FileProvider wraps the created
        // file, and the result is null if that file could not be made.
        if (Build.VERSION.SDK_INT >= 30) {
            if (Build.VERSION.SDK_INT >= 30) {
                ContentResolver localContentResolver = ZalmetraApp.getApplication().getContentResolver();
                ContentValues localContentValues = new ContentValues();
                String name = androidx.core.util.StringBuilderAppends.appendFour(new StringBuilder().append(Environment.getExternalStorageDirectory().toString()).append(File.separator).append(Environment.DIRECTORY_PICTURES), File.separator, "shopgallery", File.separator, filename);
                localContentValues.put(MediaStore.Images.Media.DATA, name);
                localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                uri = localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
            }
        } else {
            if (file != null) {
                uri = FileProvider.getUriForFile(ZalmetraApp.getApplication(), "com.zalmetra.mobileshop.fileProvider", file);
                return uri;
            }
        }
        return uri;
    }

    /**
     * 旋转
     */
    public static Bitmap rotateBitmap(Bitmap bm, int orientationDegree) {

        // A zero angle returns bm itself. Otherwise a new filtered bitmap is returned, with width
        // and height swapped for 90 and 270, and bm is left for the caller to recycle.
        if (orientationDegree != 0) {
            Matrix m = new Matrix();
            m.postRotate(orientationDegree);
            Bitmap bm1 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
            return bm1;
        }
        return bm;

    }

    /**
     * Writes bitmap as a JPEG at quality 100, creating target if needed. Returns true only once
     * the data is flushed, and false for null arguments, a file that cannot be created or an
     * IOException.
     */
    public static boolean saveBitmapAsJpeg(Bitmap bitmap, File target) {
        boolean ret = false;
        if (target != null && bitmap != null) {
            FileOutputStream fos = null;
            try {
                if (target.exists() || target.createNewFile()) {
                    fos = new FileOutputStream(target);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    ret = true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // fos is still null here when no stream was opened.
                AppUtils.closeOutputStream(fos);
            }
        }
        return ret;
    }


}
