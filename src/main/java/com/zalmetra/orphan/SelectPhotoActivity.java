/*
 * Photo picker. Once storage permission is granted, it loads the device albums and their photos
 * into a list whose first row is a camera slot, and it previews the chosen photo in a zoomable
 * list header. The next button saves the preview as a JPEG, while the camera path captures and
 * then crops a photo; both paths wrap the file in a DiaryImage for AddImageTagActivity. The
 * launching intent's flags decide whether that screen is opened, opened for a result that is
 * passed back, or skipped by returning the image directly. Helper listener classes read and write
 * package-private fields such as albums, currentAlbumId and cameraFile.
 */
package com.zalmetra.orphan;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.protocol.Photo;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import animation2.AnimationUtils2;
import app.adapter.PhotoPickerAdapter;
import app.grid.ClickableAdapter;
import app.popup.ListPopup;
import app.security.ToastUtils2;
import app.ui.drawable.PhotoUtils;
import event.EventMessage;
import permission.PermissionRequest;
import photoalbum.AlbumItem;
import photoalbum.LocalPhoto;
import photoloader.LocalPhotoLoader;
import photoloader.ResultCallback;

import uk.co.senab.photoview.PhotoViewAttacher;

@Deprecated
public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener {
    private ListPopup popup;
    /**
     * Package-private so that AlbumItemClickListener and PopupListener can update the title and
     * animate the arrow.
     */
    TextView titleView;
    ImageView arrowView;
    private TextView nextButton;
    private ListView photoListView;
    private PhotoPickerAdapter photoAdapter;
    private LoadingView loadingView;
    private ImageView previewView;
    private PhotoViewAttacher photoAttacher;
    private LocalPhotoLoader photoLoader;
    /**
     * Set by AlbumsLoadCallback and null until albums load; AlbumListAdapter reads it directly.
     */
    List<AlbumItem> albums;
    /**
     * Id of the album being listed; set from the first loaded photo or by AlbumItemClickListener,
     * and used there to ignore repeat taps.
     */
    String currentAlbumId = null;
    PermissionRequest permissionRequester;
    /**
     * Holds the camera's output file at first, then the crop output file after request 1; reset to
     * null by any result that is not RESULT_OK.
     */
    File cameraFile;
    private String topicId;
    private SimpleGoods goods;
    /**
     * Flags from the launching intent that choose where the picked image goes; addCommentMode is
     * checked before addPicMode.
     */
    private boolean addPicMode;
    private boolean addCommentMode;

    /**
     * Rows for the album popup, one TextView per album showing its name; getItemId gives 0 for
     * every row.
     */
    private class AlbumListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int i) {
            return albums.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Only new rows are styled (gray text, 40dp minimum height, centered); recycled rows
            // just receive the new name.
            if (view == null) {
                TextView tv = new TextView(SelectPhotoActivity.this);
                view = tv;
                tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
                tv.setMinHeight(ToastUtils2.dpToPxOrZero(SelectPhotoActivity.this, 40));
                tv.setGravity(Gravity.CENTER);
                tv.setClickable(false);
            }

            ((TextView) view).setText(albums.get(i).name);

            return view;
        }
    }

    /**
     * Shared result handler for every photo load, whether for all albums or for a single album.
     */
    private ResultCallback<List<LocalPhoto>> albumsCallback = new ResultCallback<List<LocalPhoto>>() {
        @Override
        public void onResult(List<LocalPhoto> photos) {
            loadingView.hide();
            // The arrow, which gates the album popup in onClick, is shown only when there is more
            // than one album.
            if (albums != null && albums.size() > 1) {
                arrowView.setVisibility(View.VISIBLE);
            }
            List<LocalPhoto> data = new ArrayList<>();
            // An empty LocalPhoto always sits at index 0 as the camera slot, which onItemAction
            // treats as a shoot request; real photos start at index 1.
            LocalPhoto shootPhoto = new LocalPhoto();
            data.add(shootPhoto);
            if (photos != null && photos.size() > 0) {
                previewView.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                // The first photo becomes the preview, and its albumId and name set the current
                // album and the title.
                LocalPhoto firstPhoto = photos.get(0);
                showPreview(SelectPhotoActivity.this, firstPhoto);
                data.addAll(photos);
                currentAlbumId = firstPhoto.albumId;
                titleView.setText(firstPhoto.name);
            } else {
                // Hiding the preview makes the next button's isShown check fail, so tapping it
                // shows a toast instead.
                previewView.setVisibility(View.GONE);
            }
            photoAdapter.setPhotos(data);
            photoAdapter.notifyDataSetChanged();

        }
    };

    /**
     * Starts the album scan; AlbumsLoadCallback then builds the popup and loads the photos of all
     * albums.
     */
    static void loadAlbums(SelectPhotoActivity activity) {
        activity.photoLoader.loadAlbums(new AlbumsLoadCallback(activity));
    }

    static void loadAlbumPhotos(SelectPhotoActivity activity, List<AlbumItem> albums) {
        activity.photoLoader.loadPhotos(albums, activity.albumsCallback);
    }

    /**
     * Always shows the loading view but loads only for a non-empty id, so onCreate's call with
     * null only shows loading.
     */
    static void loadAlbum(SelectPhotoActivity activity, String albumId) {
        activity.loadingView.showLoading();
        if (!TextUtils.isEmpty(albumId)) {
            activity.photoLoader.loadAlbumPhotos(activity.albumsCallback, albumId);
        }
    }

    /**
     * Decodes the photo sampled to the preview width in both dimensions, then sets the scale to
     * that width divided by the bitmap's shorter side. For example, a 720x1080 bitmap in a 1080 px
     * preview gives 1.5, with levels 1.5, 2.25 and 3.0. The levels stay ascending, which
     * setScaleLevels requires, for any positive scale. A failed decode leaves the previous preview
     * in place.
     */
    static void showPreview(SelectPhotoActivity activity, LocalPhoto photo) {
        final int previewSize = activity.previewView.getWidth();
        Bitmap previewBitmap = PhotoUtils.decodeSampledBitmap(new File(photo.path), previewSize, previewSize);
        if (previewBitmap != null) {
            int minLength = previewBitmap.getWidth() < previewBitmap.getHeight() ? previewBitmap.getWidth() : previewBitmap.getHeight();
            final float fittingScale = (float) previewSize / (float) minLength;
            activity.previewView.setImageBitmap(previewBitmap);
            activity.photoAttacher.setScaleLevels(fittingScale, 1.5F * fittingScale, 2.0F * fittingScale);

            activity.photoAttacher.setScale(fittingScale);

            // Scrolls back to the header so the new preview is in view.
            if (activity.photoListView.getFirstVisiblePosition() >= 1) {
                activity.photoListView.setSelection(0);
            }
        }

    }

    /**
     * Builds a fresh popup each time albums load, wiring in the album adapter, the album-tap
     * listener and the dismiss listener.
     */
    static void setupPopup(final SelectPhotoActivity activity) {
        activity.popup = new ListPopup(activity);
        activity.popup.setAdapter(activity.new AlbumListAdapter());

        activity.popup.setOnItemClickListener(new AlbumItemClickListener(activity));

        activity.popup.setListener(new PopupListener(activity));
    }

    /**
     * Back first closes an open album popup and turns the arrow back; only when no popup is open
     * does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (popup != null && popup.isShowing()) {
            arrowView.clearAnimation();
            arrowView.startAnimation(AnimationUtils2.rotateIn(true));

            popup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.top_view_text:
            case R.id.top_view_icon_expand:
                // Title and arrow toggle the popup only while the arrow is visible, which means
                // more than one album was found.
                if (arrowView.isShown()) {
                    if (popup == null) {
                        // the popup is only set up once the albums have been loaded
                        popup = new ListPopup(this);
                    }
                    if (popup.isShowing()) {
                        arrowView.clearAnimation();
                        arrowView.startAnimation(AnimationUtils2.rotateIn(true));

                        popup.dismiss();
                    } else {
                        // Opening anchors the popup at the top bar and plays rotateOut; closing
                        // plays rotateIn.
                        popup.showAtAnchor(findViewById(R.id.top_view));
                        arrowView.clearAnimation();
                        arrowView.startAnimation(AnimationUtils2.rotateOut(true));
                    }
                }
                break;
            case R.id.top_right_text:
                if (previewView.isShown()) {
                    // The drawing cache, enabled in onResume, is the preview as rendered, so the
                    // saved JPEG keeps the current zoom and pan.
                    Bitmap previewBitmap = previewView.getDrawingCache();
                    if (previewBitmap != null) {
                        File file = PhotoUtils.createJpegFile("wd_photo_publish");
                        if (PhotoUtils.saveBitmapAsJpeg(previewBitmap, file)) {
                            Intent data = new Intent(SelectPhotoActivity.this, AddImageTagActivity.class);
                            DiaryImage diaryImage = new DiaryImage();
                            Photo photo = new Photo();
                            photo.imgBig = file.getAbsolutePath();
                            diaryImage.photo = photo;
                            data.putExtra("image", diaryImage);
                            data.putExtra("topic_id", topicId);
                            if (goods != null) {
                                data.putExtra("goods", goods);
                            }
                            previewView.setDrawingCacheEnabled(false);//set drawing cache disabled right after getting drawing cache

                            // Comment mode returns the image to the caller without opening
                            // AddImageTagActivity; the break leaves the switch.
                            if (addCommentMode) {
                                setResult(RESULT_OK, data);
                                finish();
                                break;
                            }
                            // Add-picture mode waits for AddImageTagActivity as request 3 and
                            // forwards its result; otherwise this screen hands over and closes.
                            if (addPicMode) {
                                data.putExtra("is_add_pic", true);
                                startActivityForResult(data, 3);
                            } else {
                                startActivity(data);
                                finish();
                            }
                        } else {
                            // A failed save shows a toast and keeps the user on this screen.
                            ToastUtils2.showToast(getActivity(), "照片不存在,请选择其他照片");
                        }

                    }
                } else {
                    ToastUtils2.showToast(getActivity(), "请选择照片");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled result, including one from request 2 or 3, drops the camera file.
        if (resultCode != RESULT_OK) {
            cameraFile = null;
            return;
        }

        switch (requestCode) {
            // Request 1 is the capture started by CameraPermissionCallback. A new JPEG is created
            // as the crop output, cameraFile switches to it, and the crop starts as request 2.
            case 1:
                if (cameraFile != null) {
                    File file = PhotoUtils.createJpegFile("wd_photo_publish");
                    Intent intent = PhotoUtils.buildAvatarCropIntent(cameraFile, file, 1, 1);
                    cameraFile = file;
                    startActivityForResult(intent, 2);
                }
                break;
            // Request 2 is the crop; its output file goes on with the same mode handling as the
            // next button.
            case 2:
                if (cameraFile != null) {
                    Intent intent = new Intent(SelectPhotoActivity.this, AddImageTagActivity.class);
                    intent.putExtra("topic_id", topicId);
                    DiaryImage diaryImage = new DiaryImage();
                    Photo photo = new Photo();
                    photo.imgBig = cameraFile.getAbsolutePath();
                    diaryImage.photo = photo;
                    intent.putExtra("image", diaryImage);
                    if (goods != null) {
                        intent.putExtra("goods", goods);
                    }
                    if (addCommentMode) {
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    }
                    if (addPicMode) {
                        intent.putExtra("is_add_pic", true);
                        startActivityForResult(intent, 3);
                    } else {
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ToastUtils2.showToast(this, getResources().getString(R.string.address_select_photo_error));
                }
                break;
            // Request 3 is AddImageTagActivity in add-picture mode; its result data is passed
            // straight back.
            case 3:
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_select_photo);

        // The topic id and goods are forwarded to AddImageTagActivity, and the two flags choose
        // the mode.
        topicId = getIntent().getStringExtra("topic_id");
        goods = getIntent().getParcelableExtra("goods");
        addPicMode = getIntent().getBooleanExtra("is_add_pic", false);
        addCommentMode = getIntent().getBooleanExtra("is_add_comment", false);

        photoLoader = new LocalPhotoLoader();

        findViewById(R.id.top_view_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setOnClickListener(this);
        arrowView = (ImageView) findViewById(R.id.top_view_icon_expand);
        arrowView.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.top_right_text);
        nextButton.setText("下一步");
        nextButton.setOnClickListener(this);
        nextButton.setVisibility(View.GONE);
        loadingView = (LoadingView) findViewById(R.id.loading);

        loadingView.showLoading();

        photoListView = (ListView) findViewById(R.id.listview);

        // The preview sits in a list header so it scrolls with the photos. PhotoViewAttacher adds
        // zoom, and because it does not let the parent intercept at the image edge, the list does
        // not take over drags there.
        View headerView = getLayoutInflater().inflate(R.layout.local_photo_header, photoListView, false);
        previewView = (ImageView) headerView.findViewById(R.id.imageView);
        photoAttacher = new PhotoViewAttacher(previewView);
        photoAttacher.setAllowParentInterceptOnEdge(false);
        photoAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoListView.addHeaderView(headerView);

        photoAdapter = new PhotoPickerAdapter(this);

        photoAdapter.setOnItemActionListener(new ClickableAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(View _view, int _actionId, final int position) {
                // Position 0 is the camera slot, so tapping it requests the camera permission; any
                // other position previews that photo.
                if (position == 0) {
                    permissionRequester.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionCallback(SelectPhotoActivity.this));
                } else {
                    LocalPhoto photo = photoAdapter.getPhoto(position);
                    showPreview(SelectPhotoActivity.this, photo);
                    photoAdapter.notifyDataSetChanged();
                    if (photoListView.getFirstVisiblePosition() > 0) {
                        photoListView.setSelection(0);
                    }
                }
            }
        });
        photoListView.setAdapter(photoAdapter);
        permissionRequester = new PermissionRequest(this);
        // Albums load only after storage permission is granted; a denial shows a toast and leaves
        // the loading view showing.
        permissionRequester.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    loadAlbum(SelectPhotoActivity.this, null);
                    loadAlbums(SelectPhotoActivity.this);

                } else {
                    ToastUtils2.showToastRes(getActivity(), R.string.permission_tips);
                }
            }
        });
        // Registered here and unregistered in onDestroy, so the bus holds no reference after the
        // activity ends.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage eventMessage) {
        // Event type 8 closes this screen; other types are ignored.
        switch (eventMessage.getType()) {
            case 8:
                finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabled on every resume, because the next button disables the cache after each
        // capture.
        previewView.setDrawingCacheEnabled(true);
    }
}
