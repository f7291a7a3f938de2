/*
 * Each public load runs on a new background thread through run(), which hands its result to the
 * callback on the main thread. loadAlbums and loadPhotosInAlbum both rescan the whole media store
 * with query() and then group or filter its rows by parent folder. loadPhotos builds its entries
 * straight from file paths without asking the media store. Loads share nothing but the main-thread
 * handler, so several can run at once and finish in any order.
 */
package media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zalmetra.mobileshop.ZalmetraApp;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import album.AlbumItem;
import album.LocalPhoto;

/**
 * Reads the device's images from the media store, newest first, on a background thread; the
 * callback gets the result on the main thread. An album is the folder the images are in.
 */
public class LocalPhotoLoader {
    /**
     * query() reads these columns by position: 0 the row id, 1 the file path, 2 the bucket name,
     * so their order must not change.
     */
    private static final String[] COLUMNS = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The albums, ordered by their newest image; each album's path is its newest image. */
    public void loadAlbums(ResultCallback<List<AlbumItem>> callback) {
        run(() -> {
            // A LinkedHashMap keeps first-insertion order, and query() returns newest first, so
            // the first photo seen for a folder is its newest; for photos A (folder X), B (folder
            // Y), C (folder X) the albums are X with path A, then Y with path B.
            Map<String, AlbumItem> albums = new LinkedHashMap<>();
            for (LocalPhoto photo : query()) {
                if (!albums.containsKey(photo.albumPath)) {
                    AlbumItem album = new AlbumItem();
                    album.name = photo.albumName;
                    album.path = photo.path;
                    albums.put(photo.albumPath, album);
                }
            }
            return new ArrayList<>(albums.values());
        }, callback);
    }

    /**
     * The images of one album, given as its folder or as one image in it (an AlbumItem's path).
     */
    public void loadPhotosInAlbum(ResultCallback<List<LocalPhoto>> callback, String albumPath) {
        run(() -> {
            File file = new File(albumPath);
            // An AlbumItem's path is an image file, so its parent folder is used; the match below
            // is exact string equality against the absolute folder paths query() builds.
            String folder = file.isDirectory() ? file.getAbsolutePath() : file.getParent();
            List<LocalPhoto> photos = new ArrayList<>();
            for (LocalPhoto photo : query()) {
                if (photo.albumPath != null && photo.albumPath.equals(folder)) {
                    photos.add(photo);
                }
            }
            return photos;
        }, callback);
    }

    /** The given image files that exist, in the given order. */
    public void loadPhotos(List<String> paths, ResultCallback<List<LocalPhoto>> callback) {
        run(() -> {
            List<LocalPhoto> photos = new ArrayList<>();
            for (String path : paths) {
                File file = new File(path);
                // Missing paths and directories are skipped, so the result can be shorter than the
                // list given.
                if (!file.isFile()) {
                    continue;
                }
                LocalPhoto photo = new LocalPhoto();
                photo.path = file.getAbsolutePath();
                photo.uri = Uri.fromFile(file);
                File parent = file.getParentFile();
                // Here a file without a parent gets null album fields, where query() uses empty
                // strings.
                photo.albumPath = parent == null ? null : parent.getAbsolutePath();
                photo.albumName = parent == null ? null : parent.getName();
                photos.add(photo);
            }
            return photos;
        }, callback);
    }

    private List<LocalPhoto> query() {
        List<LocalPhoto> photos = new ArrayList<>();
        ContentResolver resolver = ZalmetraApp.getApplication().getContentResolver();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The cursor is closed by try-with-resources; the newest-first sort is what gives
        // loadAlbums its album order.
        try (Cursor cursor = resolver.query(images, COLUMNS, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return photos;
            }
            while (cursor.moveToNext()) {
                // Rows without a file path are skipped, since the album grouping is built from the
                // path.
                String path = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                LocalPhoto photo = new LocalPhoto();
                photo.path = path;
                photo.uri = ContentUris.withAppendedId(images, cursor.getLong(0));
                File parent = new File(path).getParentFile();
                photo.albumPath = parent == null ? "" : parent.getAbsolutePath();
                String bucket = cursor.getString(2);
                // The store's bucket name is preferred; the folder name is the fallback when the
                // row has none.
                photo.albumName = bucket != null ? bucket : (parent == null ? "" : parent.getName());
                photos.add(photo);
            }
        } catch (SecurityException e) {
            // No permission to read the images: nothing to show.
        }
        return photos;
    }

    private interface Load<T> {
        T load();
    }

    /**
     * Nothing cancels a started load; with a null callback the result is simply dropped on the
     * main thread.
     */
    private <T> void run(Load<T> load, ResultCallback<T> callback) {
        new Thread(() -> {
            T result = load.load();
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onResult(result);
                }
            });
        }, "LocalPhotoLoader").start();
    }
}
