/*
 * Lets the user pick a photo from local folders or take a new one, then hands it to
 * AddImageTagActivity as a DiaryImage. Folders load first, and their success builds the folder
 * popup and loads photos. photosCallback then fills the list, with a blank camera entry first, and
 * previews the first photo in a zoomable list header; choosing a folder in the popup reloads
 * through the same callback. The next button saves the preview's drawing cache to a file, while
 * the camera path goes capture, square crop, then tagging. With is_add_pic set, the tag screen's
 * result is relayed to this activity's caller; otherwise this activity finishes as soon as tagging
 * starts.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.adapter.BaseListAdapter;
import com.zalmetra.framework.event.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.LocalPhotoAdapter;
import com.zalmetra.mobileshop.loader.LoadCallback;
import com.zalmetra.mobileshop.loader.LocalPhotoLoader;
import com.zalmetra.mobileshop.popup.FolderPopupWindow;
import com.zalmetra.mobileshop.protocol.net.common.Photo;
import com.zalmetra.mobileshop.protocol.net.community.DiaryImage;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.ui.LocalPhoto;
import com.zalmetra.mobileshop.protocol.ui.PhotoFolder;
import com.zalmetra.mobileshop.util.AnimationUtil;
import com.zalmetra.mobileshop.util.DensityUtil;
import com.zalmetra.mobileshop.util.ImagePathUtil;
import com.zalmetra.mobileshop.util.LogUtil;
import com.zalmetra.mobileshop.view.LoadingView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SelectPhotoActivity";

    /**
     * Request codes for the camera, crop and tagging steps; onActivityResult branches on them to
     * chain capture, crop and tag in that order.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_ADD_TAG = 3;

    private String topicId;
    private SimpleGoods goods;

    /**
     * Target file of the pending camera or crop step; it is switched to the crop output before
     * cropping starts and cleared on any non-OK result, so the crop branch sees the cropped file.
     */
    private File photoFile;
    private ListView listView;
    private LocalPhotoAdapter adapter;
    private LoadingView loadingView;
    private TextView nextButton;

    private ImageView previewImage;
    private PhotoViewAttacher photoViewAttacher;

    TextView titleText;
    ImageView expandIcon;
    FolderPopupWindow folderPopup;
    LocalPhotoLoader dataLoader;

    List<PhotoFolder> photoFolders; // 照片文件夹
    String currentFolderId = null; // 当前展示的文件夹
    /**
     * When true, tagging is started for a result that is passed back to this activity's caller
     * instead of finishing right away.
     */
    private boolean isAddPic;

    // 图片加载完成后刷新列表，并预览第一张
    LoadCallback<List<LocalPhoto>> photosCallback = new LoadCallback<List<LocalPhoto>>() {
        // Shared by the all-folders load and by per-folder loads, so each result replaces the
        // whole list and moves the preview and title to the new first photo.
        @Override
        public void onSuccess(List<LocalPhoto> photos) {
            loadingView.hide();
            // The folder toggle is made visible here when there is more than one folder; onClick
            // ignores title taps while it is hidden.
            if (photoFolders != null && photoFolders.size() > 1) {
                expandIcon.setVisibility(View.VISIBLE);
            }
            List<LocalPhoto> list = new ArrayList<LocalPhoto>();
            // Index 0 is an empty placeholder for the camera cell; the item click handler launches
            // the camera for position 0, so real photos start at index 1.
            list.add(new LocalPhoto());
            if (photos != null && photos.size() > 0) {
                previewImage.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                LocalPhoto first = photos.get(0);
                showPreview(first);
                list.addAll(photos);
                // The current folder and the title follow the first returned photo, so after the
                // all-folders load they name that photo's folder.
                currentFolderId = first.folderId;
                titleText.setText(first.folderName);
            } else {
                previewImage.setVisibility(View.GONE);
            }
            adapter.setData(list);
            // Position 1 is the first real photo, matching the preview just shown.
            adapter.setSelectedPosition(1); // 默认选择第一个
        }

        @Override
        public void onError() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        // acceptData
        topicId = getIntent().getStringExtra("topic_id");
        goods = getIntent().getParcelableExtra("goods");
        isAddPic = getIntent().getBooleanExtra("is_add_pic", false);

        dataLoader = new LocalPhotoLoader();
        // findView
        findViewById(R.id.top_view_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setOnClickListener(this);
        expandIcon = (ImageView) findViewById(R.id.top_view_icon_expand);
        expandIcon.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.top_right_text);
        nextButton.setText("下一步");
        nextButton.setOnClickListener(this);
        // Hidden until a load returns at least one photo, so there is no next action while nothing
        // is previewed.
        nextButton.setVisibility(View.GONE);

        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.showLoading();
        // list
        listView = (ListView) findViewById(R.id.listview);

        // listview header

        View listHeader = getLayoutInflater().inflate(R.layout.local_photo_header, listView, false);
        previewImage = (ImageView) listHeader.findViewById(R.id.imageView);
        // The attacher adds pinch zoom and pan to the header image; the area left visible is what
        // the next button later captures from the drawing cache.
        photoViewAttacher = new PhotoViewAttacher(previewImage);
        // 关闭 edge touch
        photoViewAttacher.setAllowParentInterceptOnEdge(false);
        photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The preview is a list header, so selecting position 0 brings it back into view.
        listView.addHeaderView(listHeader);

        // listviewAdapter
        adapter = new LocalPhotoAdapter();
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupId, int position) {
                // Adapter position 0 is the camera placeholder added by photosCallback.
                if (position == 0) {
                    launchCamera();
                } else {
                    LocalPhoto photo = adapter.getPhoto(position);
                    showPreview(photo);
                    adapter.setSelectedPosition(position);
                    // Scrolls back to the header so the new preview is visible after picking a
                    // photo further down.
                    if (listView.getFirstVisiblePosition() > 0) {
                        listView.setSelection(0);
                    }
                }
            }
        });
        listView.setAdapter(adapter);
        // With a null id this only shows the loading view; the photos themselves arrive through
        // loadPhotoFolders.
        loadFolder(null);

        // Must run after the adapter is set, because its success path builds the popup and then
        // fills the adapter through photosCallback.
        loadPhotoFolders();

        // EventBus
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(final BusEvent event) {
        // Closes this screen when a bus event of type 8 arrives.
        if (event.getType() == 8) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Mirrors the register in onCreate so the bus stops delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showPreview(LocalPhoto photo) {
        // The preview width bounds the decode in both dimensions.
        int width = previewImage.getWidth();
        File sourceFile = new File(photo.path);
        Bitmap bitmap = ImagePathUtil.getBitmapFromFile(sourceFile, width, width);
        // A null decode leaves the previous preview and zoom unchanged.
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float scale;
            // The scale fits the shorter side to the view width, so the longer side extends past
            // it for panning. Example: width 1080 and a 540x720 bitmap gives w < h, scale 1080/540
            // = 2.0 and zoom levels 2.0, 3.0 and 4.0.
            if (w < h) {
                scale = (float) width / w;
            } else {
                scale = (float) width / h;
            }
            LogUtil.log(TAG, "set image screen width=" + width + "  w=" + w + "  h=" + h + "  scale=" + scale);
            previewImage.setImageBitmap(bitmap);
            photoViewAttacher.setScaleLevels(scale, 1.5f * scale, 2 * scale);
            photoViewAttacher.setScale(scale);
            if (listView.getFirstVisiblePosition() > 0) {
                listView.setSelection(0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabled on each resume because the next button turns the cache off before leaving;
        // getDrawingCache needs it on to return the rendered preview.
        previewImage.setDrawingCacheEnabled(true);
    }

    private void launchCamera() {
        Intent intent;
        try {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full-size shot to this file through EXTRA_OUTPUT; the returned
            // data intent is not read.
            photoFile = ImagePathUtil.getPhotoFileRaw("communityPhoto");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPhotos(List<PhotoFolder> folders) {
        dataLoader.loadPhotos(folders, photosCallback);
    }

    /**
     * 加载文件夹中的图片
     * 
     * @param folderId 文件夹id
     */
    private void loadFolder(String folderId) {
        loadingView.showLoading();
        // An empty or null id skips the load, leaving the loading view shown.
        if (!TextUtils.isEmpty(folderId)) {
            dataLoader.loadFolderPhotos(photosCallback, folderId);
        }
    }

    private void loadPhotoFolders() {
        dataLoader.loadFolders(new LoadCallback<List<PhotoFolder>>() {
            @Override
            public void onSuccess(List<PhotoFolder> folders) {
                // Kept for the popup adapter and the folder click handler, which both index it by
                // popup position.
                photoFolders = folders;
                // The popup is built before photos load, so it exists by the time photosCallback
                // runs for these folders.
                setupPopup();
                loadPhotos(photoFolders);
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or failure at any step drops the pending file and stops the chain.
        if (resultCode != RESULT_OK) {
            photoFile = null;
            return;
        }
        switch (requestCode) {
            case REQUEST_CAPTURE:
                if (photoFile != null) {
                    // The captured file is cropped into a new file at a 1:1 aspect ratio.
                    File newFile = ImagePathUtil.getPhotoFileRaw("wd_photo_publish");
                    Intent cropIntent = ImagePathUtil.cropImageIntent(photoFile, newFile, 1, 1);
                    // Switched to the crop output before launching, so the REQUEST_CROP branch
                    // reads the cropped image rather than the raw capture.
                    photoFile = newFile;
                    startActivityForResult(cropIntent, REQUEST_CROP);
                }
                break;
            case REQUEST_CROP:
                if (photoFile != null) {
                    Intent intent = new Intent(this, AddImageTagActivity.class);
                    intent.putExtra("topic_id", topicId);
                    DiaryImage image = new DiaryImage();
                    Photo photo = new Photo();
                    photo.c = photoFile.getAbsolutePath();
                    image.a = photo;
                    intent.putExtra("image", image);
                    if (goods != null) {
                        intent.putExtra("goods", goods);
                    }
                    // Add-picture mode waits for the tag screen's result; otherwise this screen
                    // finishes so that going back from tagging skips the picker.
                    if (isAddPic) {
                        intent.putExtra("is_add_pic", true);
                        startActivityForResult(intent, REQUEST_ADD_TAG);
                    } else {
                        startActivity(intent);
                        finish();
                    }
                } else {
                    DensityUtil.showToast(this, R.string.address_select_photo_error, Toast.LENGTH_SHORT);
                }
                break;
            case REQUEST_ADD_TAG:
                // Relays the tag screen's data unchanged to whoever started this activity.
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open folder popup before it leaves the screen.
        if (folderPopup != null && folderPopup.isShowing()) {
            hidePopup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.top_view_icon_expand:
            case R.id.top_view_text:
                // Title and icon taps toggle the popup only while the icon is shown, which
                // photosCallback turns on when there is more than one folder.
                if (expandIcon.isShown()) {
                    if (folderPopup == null) {
                        folderPopup = new FolderPopupWindow(this);
                    }
                    if (folderPopup.isShowing()) {
                        hidePopup();
                    } else {
                        showPopup();
                    }
                }
                break;
            case R.id.top_right_text:
                // photosCallback makes the preview visible only when a load returned photos;
                // otherwise the user is asked to pick one.
                if (previewImage.isShown()) {
                    // Captures what the preview currently draws, including zoom and pan, rather
                    // than re-reading the source file; a null cache does nothing.
                    Bitmap bitmap = previewImage.getDrawingCache();
                    if (bitmap != null) {
                        File newFile = ImagePathUtil.getPhotoFileRaw("wd_photo_publish");
                        boolean ok = ImagePathUtil.saveBitmapToFile(bitmap, newFile);
                        if (ok) {
                            Intent intent = new Intent(this, AddImageTagActivity.class);
                            DiaryImage image = new DiaryImage();
                            Photo photo = new Photo();
                            photo.c = newFile.getAbsolutePath();
                            image.a = photo;
                            intent.putExtra("image", image);
                            intent.putExtra("topic_id", topicId);
                            if (goods != null) {
                                intent.putExtra("goods", goods);
                            }
                            // Turned off before leaving; onResume turns it back on if the user
                            // returns.
                            previewImage.setDrawingCacheEnabled(false);
                            if (isAddPic) {
                                intent.putExtra("is_add_pic", true);
                                startActivityForResult(intent, REQUEST_ADD_TAG);
                            } else {
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // Shown when the captured bitmap could not be written to the new file.
                            DensityUtil.showToast(this, "照片不存在,请选择其他照片");
                        }
                    }
                } else {
                    DensityUtil.showToast(this, "请选择照片");
                }
                break;
            default:
                break;
        }
    }

    private void setupPopup() {
        // Replaces any popup created earlier in onClick with one wired to the folder list.
        folderPopup = new FolderPopupWindow(this);
        folderPopup.setAdapter(new FolderAdapter());
        folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hidePopup();
                PhotoFolder folder = photoFolders.get(position);
                // Reloads only when the tapped folder differs from the current one; the id and
                // title are updated at once, before its photos arrive.
                if (TextUtils.isEmpty(currentFolderId) || !currentFolderId.equals(folder.id)) {
                    loadFolder(folder.id);
                    currentFolderId = folder.id;
                    titleText.setText(folder.name);
                }
            }
        });
        folderPopup.setOnDismissListener(new FolderPopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the expand icon back down however the popup closes.
                expandIcon.clearAnimation();
                expandIcon.startAnimation(AnimationUtil.createRotateDownAnimation(true));
            }
        });
    }

    private void showPopup() {
        // Anchored to the top bar; the icon rotates up while it is open and back down in
        // hidePopup.
        folderPopup.show(findViewById(R.id.top_view));
        expandIcon.clearAnimation();
        expandIcon.startAnimation(AnimationUtil.createRotateUpAnimation(true));
    }

    final void hidePopup() {
        expandIcon.clearAnimation();
        expandIcon.startAnimation(AnimationUtil.createRotateDownAnimation(true));
        folderPopup.dismiss();
    }

    /**
     * Reads photoFolders directly, so popup positions match the indices used by the folder click
     * handler.
     */
    final class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoFolders.size();
        }

        @Override
        public Object getItem(int i) {
            return photoFolders.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are not used; every row returns 0.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            TextView textView;
            // Rows reuse the convert TextView; a new one is centered, at least 40dp tall and not
            // clickable so taps reach the popup's item click listener.
            if (view == null) {
                textView = new TextView(SelectPhotoActivity.this);
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
                textView.setMinHeight(DensityUtil.dp2px(SelectPhotoActivity.this, 40));
                textView.setGravity(Gravity.CENTER);
                textView.setClickable(false);
            } else {
                textView = (TextView) view;
            }
            PhotoFolder folder = photoFolders.get(position);
            textView.setText(folder.name);
            return textView;
        }
    }
}
