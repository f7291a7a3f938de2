/*
 * Lets the user pick local photos, or take one with the camera, and passes them to
 * MultiEditDiaryTagActivity. Once storage permission is granted, it queries the folder list
 * through PhotoLoader. That result builds the folder popup and starts a full photo query. Every
 * photo result goes through folderCallback, which puts a blank camera cell at position 0 ahead of
 * the photos. Picking a folder in the popup reloads only that folder, and a camera shot is
 * media-scanned, marked selected, and followed by a fresh query. The next-step action turns the
 * selected paths that still exist into DiaryImage objects and starts the editor.
 */
package com.zalmetra.mobileshop.community.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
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
import com.zalmetra.framework.list.CellListHelper;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.adapter.SelectPhotoAdapter;
import com.zalmetra.mobileshop.photo.LoadCallback;
import com.zalmetra.mobileshop.photo.PhotoLoader;
import com.zalmetra.mobileshop.popup.BasePopup;
import com.zalmetra.mobileshop.popup.FilterPopup;
import com.zalmetra.mobileshop.protocol.net.common.Photo;
import com.zalmetra.mobileshop.protocol.net.community.DiaryImage;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.ui.PhotoFolder;
import com.zalmetra.mobileshop.protocol.ui.PhotoItem;
import com.zalmetra.mobileshop.util.AnimationUtil;
import com.zalmetra.mobileshop.util.ImageUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择图片界面
 */
public class MultiSelectPhotoActivity extends BaseActivity implements View.OnClickListener {
    private PhotoLoader loader;
    private List<PhotoFolder> folders;
    private ListView listView;
    private LoadingView loadingView;
    private TextView titleText, rightText;
    private ImageView expandIcon;
    private FilterPopup folderPopup;

    /**
     * Set from the first photo's folderId on each photo result and from the popup choice. The
     * popup skips reloading when the chosen id equals this value.
     */
    private String selectedFolderId = null;
    private SelectPhotoAdapter imageAdapter;

    /**
     * The file the camera writes to. It is set in openCamera and cleared on any non-OK result, so
     * a cancelled shot is never scanned.
     */
    private File cameraFile;
    private com.tbruyelle.a.b permissions;
    private String topicId;
    private SimpleGoods goods;
    private boolean isAddPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        topicId = getIntent().getStringExtra("topic_id");
        goods = getIntent().getParcelableExtra("goods");
        isAddPic = getIntent().getBooleanExtra("is_add_pic", false);
        // Number of images the diary already has; it lowers the selection limit below.
        int imageCount = getIntent().getIntExtra("image_count", 0);
        loader = new PhotoLoader();
        findViewById(R.id.top_view_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setOnClickListener(this);
        expandIcon = (ImageView) findViewById(R.id.top_view_icon_expand);
        expandIcon.setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.top_right_text);
        rightText.setText("下一步");
        rightText.setOnClickListener(this);
        rightText.setVisibility(View.GONE);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.showLoading();
        listView = (ListView) findViewById(R.id.listview);
        imageAdapter = new SelectPhotoAdapter(this);
        // At most four photos in total. For example, an image_count of 1 allows 3 more, and the
        // default of 0 allows 4.
        imageAdapter.setMaxCount(4 - imageCount);
        imageAdapter.setOnItemClickListener(new CellListHelper.ItemClickListener() {
            @Override
            public void onItemClick(int section, int position) {
                // Position 0 is always the blank camera cell that folderCallback prepends. It
                // opens the camera only while the selection is under the limit.
                if (position == 0) {
                    if (imageAdapter.getSelectedCount() >= imageAdapter.getMaxCount()) {
                        UiUtil.showToast(getActivity(), getString(R.string.community_diary_photo_limit, String.valueOf(imageAdapter.getMaxCount())));
                    } else {
                        openCamera();
                    }
                } else {
                    PhotoItem item = imageAdapter.getPhoto(position);
                    // Unselecting is always allowed; a new selection is refused with a toast once
                    // the limit is reached.
                    if (imageAdapter.isSelected(item)) {
                        imageAdapter.unselect(item);
                    } else {
                        if (imageAdapter.getSelectedCount() >= imageAdapter.getMaxCount()) {
                            UiUtil.showToast(getActivity(), getString(R.string.community_diary_photo_limit, String.valueOf(imageAdapter.getMaxCount())));
                        } else {
                            imageAdapter.select(item);
                        }
                    }
                }
            }
        });
        listView.setAdapter(imageAdapter);
        permissions = new com.tbruyelle.a.b(this);
        // The callback receives whether storage access was granted. On grant,
        // loadFolderPhotos(null) only shows the loading view, since an empty id skips the query.
        // loadFolders then fetches the folders and, after them, every photo. On denial only a
        // toast appears.
        permissions.a(Manifest.permission.READ_EXTERNAL_STORAGE)
                .c(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            loadFolderPhotos(null);
                            loadFolders();
                        } else {
                            Toast.makeText(getActivity(), R.string.permission_tips, Toast.LENGTH_LONG).show();
                        }
                    }
                });
        // A bus event of type 8 closes this screen; onDestroy removes the subscription.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        switch (event.getType()) {
            case 8:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 打开摄像头
     */
    private void openCamera() {
        // The callback receives whether camera access was granted. On grant, a new file is created
        // and ACTION_IMAGE_CAPTURE is started with that file's Uri as EXTRA_OUTPUT under request
        // code 1. Any exception while creating the file or starting the capture is printed and the
        // camera is not opened.
        permissions.a(Manifest.permission.CAMERA)
                .c(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            try {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraFile = ImageUtil.createPicFile("communityPhoto");
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                startActivityForResult(intent, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.permission_tips, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Used for the first load after the folders arrive; results go to folderCallback.
     */
    private void selectPhotos(List<PhotoFolder> folders) {
        loader.queryAllPhotos(folders, folderCallback);
    }

    /**
     * Used after a camera shot so the new photo is picked up; results also go to folderCallback.
     */
    private void deselectPhotos(List<PhotoFolder> folders) {
        loader.requeryAllPhotos(folders, folderCallback);
    }

    /**
     * 加载文件夹中的图片
     */
    private void loadFolderPhotos(String folderId) {
        // The loading view shows even for an empty id, which runs no query.
        loadingView.showLoading();
        if (!TextUtils.isEmpty(folderId)) {
            loader.queryFolderPhotos(folderCallback, folderId);
        }
    }

    /**
     * 加载手机中的文件夹列表
     */
    private void loadFolders() {
        // Stores the folders, rebuilds the folder popup, then queries photos across all of them.
        loader.queryFolders(new LoadCallback<List<PhotoFolder>>() {
            @Override
            public void onResult(List<PhotoFolder> folders) {
                MultiSelectPhotoActivity.this.folders = folders;
                initFolderPopup();
                selectPhotos(MultiSelectPhotoActivity.this.folders);
            }

        });
    }

    /**
     * Same sequence as loadFolders, but ends with the requery used after a camera shot.
     */
    private void reloadPhotos() {
        loader.queryFolders(new LoadCallback<List<PhotoFolder>>() {
            @Override
            public void onResult(List<PhotoFolder> folders) {
                MultiSelectPhotoActivity.this.folders = folders;
                initFolderPopup();
                deselectPhotos(MultiSelectPhotoActivity.this.folders);
            }

        });
    }

    /**
     * Its parameter named folders actually holds photo items. The expand icon appears only when
     * more than one folder is loaded.
     */
    private LoadCallback<List<PhotoItem>> folderCallback = new LoadCallback<List<PhotoItem>>() {
        @Override
        public void onResult(List<PhotoItem> folders) {
            loadingView.hide();
            if (MultiSelectPhotoActivity.this.folders != null && MultiSelectPhotoActivity.this.folders.size() > 1) {
                expandIcon.setVisibility(View.VISIBLE);
            }
            List<PhotoItem> list = new ArrayList<>();
            // The blank item is the camera cell at position 0.
            list.add(new PhotoItem());
            // With no photos, the list holds just the camera cell and the next button stays
            // hidden. Otherwise the first photo supplies the title and the selected folder id.
            if (folders != null && folders.size() > 0) {
                rightText.setVisibility(View.VISIBLE);
                PhotoItem folder = folders.get(0);
                list.addAll(folders);
                selectedFolderId = folder.folderId;
                titleText.setText(folder.folderName);
            }
            imageAdapter.setData(list);
            imageAdapter.refresh();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            cameraFile = null;
            return;
        }
        switch (requestCode) {
            case 1:
                // Scanning makes the new file visible to the photo queries. On completion the path
                // is marked selected and the folders and photos are queried again.
                if (cameraFile != null) {
                    MediaScannerConnection.scanFile(this,
                            new String[]{cameraFile.getPath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {

                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    imageAdapter.addSelectedPath(path);
                                    reloadPhotos();
                                }
                            });
                }
                break;
            // Request 2 is the editor started in add-picture mode; its data is forwarded unchanged
            // to this screen's caller.
            case 2:
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open folder popup before it closes the screen.
        if (folderPopup != null && folderPopup.isShowing()) {
            hideFolderPopup();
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
            case R.id.top_view_text:
            case R.id.top_view_icon_expand:
                // The popup only toggles once the expand icon is shown, which folderCallback does
                // only when there is more than one folder.
                if (expandIcon.isShown()) {
                    if (folderPopup == null) {
                        folderPopup = new FilterPopup(this);
                    }
                    if (folderPopup.isShowing()) {
                        hideFolderPopup();
                    } else {
                        showFolderPopup();
                    }
                }
                break;
            case R.id.top_right_text:
                // The next step needs at least one selected photo.
                if (imageAdapter.getSelectedCount() <= 0) {
                    UiUtil.showToast(this, "请选择照片");
                    return;
                }
                List<String> checkedList = imageAdapter.getSelectedPaths();
                ArrayList<DiaryImage> images = new ArrayList<>();
                Iterator<String> iterator = checkedList.iterator();
                while (iterator.hasNext()) {
                    String path = iterator.next();
                    File file = new File(path);
                    // Paths whose files no longer exist are dropped through the iterator, and
                    // images is built only from the rest.
                    if (!file.exists()) {
                        iterator.remove();
                        continue;
                    }
                    DiaryImage image = new DiaryImage();
                    Photo photo = new Photo();
                    photo.imgBig = path;
                    image.photo = photo;
                    images.add(image);
                }
                // If every selected file is gone, a toast asks the user to choose again and
                // nothing is started.
                if (checkedList.isEmpty()) {
                    UiUtil.showToast(this, "所选图片不存在，请重新选择");
                    return;
                }
                Intent multiIntent = new Intent(this, MultiEditDiaryTagActivity.class);
                multiIntent.putExtra("topic_id", topicId);
                if (goods != null) {
                    multiIntent.putExtra("goods", goods);
                }
                multiIntent.putParcelableArrayListExtra("images", images);
                // In add-picture mode this screen waits for the editor's result under request code
                // 2; otherwise it starts the editor and closes.
                if (isAddPic) {
                    multiIntent.putExtra("is_add_pic", true);
                    startActivityForResult(multiIntent, 2);
                }else {
                    startActivity(multiIntent);
                    finish();
                }
                break;
        }
    }

    private void showFolderPopup() {
        folderPopup.show(findViewById(R.id.top_view));
        expandIcon.clearAnimation();
        expandIcon.startAnimation(AnimationUtil.getExpandAnimation());
    }

    /**
     * Reads the folders field on every call and shows each folder's name in a centred TextView. A
     * TextView is created only when convertView is null and reused otherwise; every item id is 0.
     */
    final class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                textView = new TextView(MultiSelectPhotoActivity.this);
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
                textView.setMinHeight(UiUtil.dip2px(MultiSelectPhotoActivity.this, 40));
                textView.setGravity(Gravity.CENTER);
                textView.setClickable(false);
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(folders.get(position).name);
            return textView;
        }
    }

    /**
     * Builds a new popup each time the folders load, replacing any earlier one. Choosing a
     * different folder loads only that folder's photos and updates the title, while choosing the
     * current folder does nothing.
     */
    private void initFolderPopup() {
        folderPopup = new FilterPopup(this);
        folderPopup.setAdapter(new FolderAdapter());
        folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                PhotoFolder folder = folders.get(position);
                if (TextUtils.isEmpty(selectedFolderId)
                        || !selectedFolderId.equals(folder.id)) {
                    loadFolderPhotos(folder.id);
                    selectedFolderId = folder.id;
                    titleText.setText(folder.name);
                }
            }
        });
        folderPopup.setPopupListener(new BasePopup.PopupListener() {
            @Override
            public void onDismiss() {
                // Plays the collapse animation on the expand icon whenever the popup is dismissed.
                expandIcon.clearAnimation();
                expandIcon.startAnimation(AnimationUtil.getCollapseAnimation());
            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * Plays the collapse animation, then dismisses the popup.
     */
    private void hideFolderPopup() {
        expandIcon.clearAnimation();
        expandIcon.startAnimation(AnimationUtil.getCollapseAnimation());
        folderPopup.dismiss();
    }
}
