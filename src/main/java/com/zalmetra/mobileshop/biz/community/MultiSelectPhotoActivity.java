/*
 * Lets the user pick images, up to nine minus those already chosen, from device albums or a new
 * camera shot, then passes them to MultiEditDiaryTagActivity along with the launch extras. Once
 * storage access is granted, AlbumLoader fetches the album list, which rebuilds the album popup,
 * and then the photos. Every photo load, including album switches from the popup, reports through
 * the shared photosCallback, which fills PhotoSelectAdapter and updates the title, next button and
 * expand arrow. A camera shot goes to a temporary file, is scanned into the media store, is added
 * to the adapter, and is followed by a full album and photo reload.
 */
package com.zalmetra.mobileshop.biz.community;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalmetra.component.event.AppEvent;
import com.zalmetra.component.gallery.AlbumItem;
import com.zalmetra.component.media.album.AlbumLoader;
import com.zalmetra.component.media.album.model.AlbumModel;
import com.zalmetra.component.protocol.Photo;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.viewpagerindicator.TabPageIndicator;
import com.zalmetra.component.util.anim.AnimationPresets;
import com.zalmetra.component.util.app.AppToast;
import com.zalmetra.component.util.file.TempFileUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.adapter.PhotoSelectAdapter;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.popup.AlbumPopup;
import com.zalmetra.mobileshop.biz.popup.PermissionRequester;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.functions.Consumer;

import org.jaltara.common.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class MultiSelectPhotoActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private PhotoSelectAdapter photoAdapter;
    private List<AlbumItem> albums;
    private AlbumLoader albumLoader;
    private LoadingView loadingView;
    /**
     * Target file of the pending camera capture, kept from takePhoto until onActivityResult and
     * reset to null when the camera returns without RESULT_OK.
     */
    private File photoFile;
    private TextView titleText;
    private TextView nextText;
    private SimpleGoods goods;
    private boolean isTrialReport;
    private String crabId;
    private String tags;
    private String topicId;
    private RxPermissions rxPermissions;
    /**
     * Id of the album on screen, set by photosCallback from its first model and by the popup,
     * which uses it to skip reselecting the same album.
     */
    private String currentAlbumId = null;
    private ImageView expandIcon = null;
    private AlbumPopup albumPopup = null;
    /**
     * When true, the tag editor is started for a result and that result is relayed back to this
     * activity's caller, instead of this screen simply finishing.
     */
    private boolean isAddPic = false;
    /**
     * Shared by the initial, reload and per-album photo loads. A null or empty list still replaces
     * the adapter's photos with an empty list, but leaves the title and next button as they were.
     * The expand arrow appears only when more than one album is known.
     */
    private TabPageIndicator.Callback<List<AlbumModel>> photosCallback = new TabPageIndicator.Callback<List<AlbumModel>>() {
        @Override
        public void onResult(List<AlbumModel> list) {
            List<AlbumModel> models = list;
            MultiSelectPhotoActivity.this.loadingView.showContent();
            if (MultiSelectPhotoActivity.this.albums != null && MultiSelectPhotoActivity.this.albums.size() > 1) {
                MultiSelectPhotoActivity.this.expandIcon.setVisibility(0);
            }
            ArrayList arrayList = new ArrayList();
            if (models != null && models.size() > 0) {
                MultiSelectPhotoActivity.this.nextText.setVisibility(0);
                // The first model's album decides the title, which is formatted with that album's
                // name and the number of models returned, so 42 photos gives a count of 42.
                AlbumModel albumModel = models.get(0);
                arrayList.addAll(models);
                MultiSelectPhotoActivity.this.currentAlbumId = albumModel.albumId;
                MultiSelectPhotoActivity.this.titleText.setText(MultiSelectPhotoActivity.this.getString(R.string.community_post_diary_title, albumModel.albumName, String.valueOf(arrayList.size())));
            }
            MultiSelectPhotoActivity.this.photoAdapter.setPhotos(arrayList);
            MultiSelectPhotoActivity.this.photoAdapter.refresh();
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_select_photo);
        this.crabId = getIntent().getStringExtra("crab_id");
        this.tags = getIntent().getStringExtra("tags");
        this.isTrialReport = getIntent().getBooleanExtra("is_trial_report", false);
        this.topicId = getIntent().getStringExtra("topic_id");
        this.goods = (SimpleGoods) getIntent().getParcelableExtra("goods");
        this.isAddPic = getIntent().getBooleanExtra("is_add_pic", false);
        // Images already chosen before this screen. The cap becomes 9 minus this, so 3 existing
        // leaves 6 selectable. A value above 9 makes the cap negative, so both photo selection and
        // the camera entry are refused.
        int intExtra = getIntent().getIntExtra("image_count", 0);
        this.albumLoader = new AlbumLoader();
        findViewById(R.id.top_view_icon_back).setOnClickListener(this);
        this.titleText = (TextView) findViewById(R.id.top_view_right_text);
        this.titleText.setOnClickListener(this);
        this.expandIcon = (ImageView) findViewById(R.id.top_view_icon_expand);
        this.expandIcon.setOnClickListener(this);
        this.nextText = (TextView) findViewById(R.id.top_right_text);
        this.nextText.setText("下一步");
        this.nextText.setOnClickListener(this);
        // Hidden until photosCallback receives at least one photo.
        this.nextText.setVisibility(8);
        this.loadingView = (LoadingView) findViewById(R.id.init_loading_layout);
        this.loadingView.showLoading();
        this.listView = (ListView) findViewById(R.id.listview);
        this.photoAdapter = new PhotoSelectAdapter(this);
        this.photoAdapter.setMaxCount(9 - intExtra);
        this.photoAdapter.setExistingCount(intExtra);
        this.photoAdapter.setOnPhotoClickListener((view, type, position) -> onPhotoItemClick(view, type, position));
        this.listView.setAdapter(this.photoAdapter);
        this.rxPermissions = new RxPermissions(this);
        // Without read access nothing is loaded, and the loading view stays up behind the toast.
        // On grant, switchAlbum(null) only shows loading, since a null id loads nothing, and
        // loadAlbums drives the actual load.
        this.rxPermissions.request("android.permission.READ_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean bool) throws Exception {
                if (bool.booleanValue()) {
                    switchAlbum(null);
                    loadAlbums();
                    return;
                }
                ToastUtil.showToast(R.string.permission_tips);
            }
        });
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    // Position 0 is the camera entry, the others are photos to toggle
    private void onPhotoItemClick(View view, int type, int position) {
        // The camera entry is refused once the selection has reached the cap, the same check used
        // for photos below.
        if (position == 0) {
            if (this.photoAdapter.getSelectedCount() >= this.photoAdapter.getMaxCount()) {
                getActivity();
                AppToast.showTip(getString(R.string.community_diary_photo_limit, "9"));
                return;
            }
            takePhoto();
            return;
        }
        AlbumModel photo = this.photoAdapter.getPhoto(position);
        // Tapping a selected photo always deselects it, even at the cap; the cap applies only to
        // adding.
        if (this.photoAdapter.isSelected(photo)) {
            this.photoAdapter.unselect(photo);
            return;
        }
        if (this.photoAdapter.getSelectedCount() >= this.photoAdapter.getMaxCount()) {
            getActivity();
            AppToast.showTip(getString(R.string.community_diary_photo_limit, "9"));
            return;
        }
        this.photoAdapter.select(photo);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AppEvent appEvent) {
        // Any AppEvent of type 8 closes this screen, and other types are ignored; delivery is on
        // the main thread.
        if (appEvent.getType() == 8) {
            finish();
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

    private void takePhoto() {
        // RxPermissions emits a single boolean, true only when all three permissions are granted.
        this.rxPermissions.request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean bool) throws Exception {
                if (bool.booleanValue()) {
                    try {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The file is kept on the activity because the camera reports back only
                        // through onActivityResult with request code 1.
                        MultiSelectPhotoActivity.this.photoFile = TempFileUtils.createImageFile("communityPhoto");
                        // The camera writes into this file through a content URI from this
                        // FileProvider authority, which must match the provider declared for the
                        // app.
                        intent.putExtra("output", FileProvider.getUriForFile(MultiSelectPhotoActivity.this.getActivity(), "com.zalmetra.mobileshop.fileProvider", MultiSelectPhotoActivity.this.photoFile));
                        MultiSelectPhotoActivity.this.startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppToast.showTip("无法打开相机");
                    }
                } else {
                    ToastUtil.showToast(R.string.permission_tips);
                }
            }
        });
    }

    private void switchAlbum(String albumId) {
        this.loadingView.showLoading();
        if (!TextUtils.isEmpty(albumId)) {
            this.albumLoader.loadAlbumPhotos(this.photosCallback, albumId);
        }
    }

    private void loadAlbums() {
        this.albumLoader.loadAlbums(new TabPageIndicator.Callback<List<AlbumItem>>() {
            @Override
            public final void onResult(List<AlbumItem> list) {
                MultiSelectPhotoActivity.this.albums = list;
                initAlbumPopup();
                loadPhotos(MultiSelectPhotoActivity.this.albums);
            }
        });
    }

    private void loadPhotos(List<AlbumItem> list) {
        this.albumLoader.loadPhotos(list, this.photosCallback);
    }

    private void reloadPhotos(List<AlbumItem> list) {
        this.albumLoader.reloadPhotos(list, this.photosCallback);
    }

    private void reloadAlbums() {
        this.albumLoader.loadAlbums(new TabPageIndicator.Callback<List<AlbumItem>>() {
            @Override
            public final void onResult(List<AlbumItem> list) {
                MultiSelectPhotoActivity.this.albums = list;
                initAlbumPopup();
                reloadPhotos(MultiSelectPhotoActivity.this.albums);
            }
        });
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Any result other than RESULT_OK clears photoFile, whatever the request code.
        if (i2 == -1) {
            switch (i) {
                case 1:
                    if (this.photoFile != null) {
                        // The reload starts only after the scan completes, and the scanned path is
                        // added to the adapter first.
                        MediaScannerConnection.scanFile(this, new String[]{this.photoFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public final void onScanCompleted(String str, Uri uri) {
                                MultiSelectPhotoActivity.this.photoAdapter.addCapturedPhoto(str);
                                reloadAlbums();
                            }
                        });
                        return;
                    }
                    return;
                case 2:
                    // Request 2 comes only from the is_add_pic flow below; the editor's result
                    // data is handed to this screen's caller unchanged.
                    setResult(-1, intent);
                    finish();
                    return;
                default:
                    return;
            }
        } else {
            this.photoFile = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open album popup, and leaves the screen only when no popup is
        // showing.
        if (this.albumPopup != null && this.albumPopup.isShowing()) {
            hideAlbumPopup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_right_text:
                if (this.photoAdapter.getSelectedCount() <= 0) {
                    AppToast.showToast("请选择照片");
                    return;
                }
                // Paths whose files are gone are removed from the returned list and skipped, so
                // images holds one DiaryImage per file that still exists; 3 selected with 1
                // deleted sends 2.
                List<String> paths = this.photoAdapter.getSelectedPaths();
                ArrayList arrayList = new ArrayList();
                Iterator<String> iterator = paths.iterator();
                while (iterator.hasNext()) {
                    String str = iterator.next();
                    File file = new File(str);
                    if (!file.exists()) {
                        iterator.remove();
                        continue;
                    }
                    DiaryImage diaryImage = new DiaryImage();
                    Photo photo = new Photo();
                    photo.localPath = str;
                    diaryImage.photo = photo;
                    arrayList.add(diaryImage);
                }
                // If every selected file has vanished, the user is asked to pick again and stays
                // here.
                if (paths.isEmpty()) {
                    AppToast.showToast("所选图片不存在，请重新选择");
                    return;
                }
                Intent intent = new Intent(this, MultiEditDiaryTagActivity.class);
                intent.putExtra("topic_id", this.topicId);
                intent.putExtra("is_trial_report", this.isTrialReport);
                // A trial report carries crab_id and tags, each only when non-empty, and never
                // goods; other posts carry goods when present.
                if (this.isTrialReport) {
                    if (!TextUtils.isEmpty(this.crabId)) {
                        intent.putExtra("crab_id", this.crabId);
                    }
                    if (!TextUtils.isEmpty(this.tags)) {
                        intent.putExtra("tags", this.tags);
                    }
                } else if (this.goods != null) {
                    intent.putExtra("goods", this.goods);
                }
                intent.putParcelableArrayListExtra("images", arrayList);
                // In the add-picture flow this screen stays open to receive request 2 and relay
                // its result; otherwise it finishes right after the editor opens.
                if (this.isAddPic) {
                    intent.putExtra("is_add_pic", true);
                    startActivityForResult(intent, 2);
                    return;
                } else {
                    startActivity(intent);
                    finish();
                    return;
                }
            case R.id.top_view_icon_back:
                finish();
                return;
            case R.id.top_view_icon_expand:
            case R.id.top_view_right_text:
                // The title and arrow react only while the arrow is visible, which photosCallback
                // allows only when more than one album is loaded.
                if (this.expandIcon.isShown()) {
                    if (this.albumPopup == null) {
                        this.albumPopup = new AlbumPopup(this);
                    }
                    if (this.albumPopup.isShowing()) {
                        hideAlbumPopup();
                        return;
                    } else {
                        showAlbumPopup();
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    private void showAlbumPopup() {
        // The popup is anchored at the view found by its numeric resource id.
        this.albumPopup.show(findViewById(2131300007));
        // Clearing first stops any running arrow animation, so the expand animation starts from a
        // clean state.
        this.expandIcon.clearAnimation();
        this.expandIcon.startAnimation(AnimationPresets.expandArrow());
    }

    private void initAlbumPopup() {
        // Each album load, including the reload after a camera shot, replaces the popup and its
        // adapter, so the popup always lists the latest albums.
        this.albumPopup = new AlbumPopup(this);
        this.albumPopup.setAdapter(new AlbumAdapter());
        this.albumPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                AlbumItem album = MultiSelectPhotoActivity.this.albums.get(position);
                // Picking the album already shown does nothing, so its photos are not reloaded.
                if (!TextUtils.isEmpty(MultiSelectPhotoActivity.this.currentAlbumId) && MultiSelectPhotoActivity.this.currentAlbumId.equals(album.id)) {
                    return;
                }
                switchAlbum(album.id);
                // photosCallback also sets these from the loaded photos, so whichever runs last
                // decides the title: the plain name here, or the name and count there.
                MultiSelectPhotoActivity.this.currentAlbumId = album.id;
                MultiSelectPhotoActivity.this.titleText.setText(album.name);
            }
        });
        this.albumPopup.setPopupListener(new PermissionRequester.PopupListener() {
            @Override
            public final void onDismiss() {
                // Plays the collapse arrow when the popup reports dismissal, mirroring the expand
                // in showAlbumPopup.
                MultiSelectPhotoActivity.this.expandIcon.clearAnimation();
                MultiSelectPhotoActivity.this.expandIcon.startAnimation(AnimationPresets.collapseArrow());
            }

            @Override
            public final void onShow() {
            }
        });
    }

    private void hideAlbumPopup() {
        this.expandIcon.clearAnimation();
        this.expandIcon.startAnimation(AnimationPresets.collapseArrow());
        this.albumPopup.dismiss();
    }

    /**
     * Lists album names for the popup by reading the activity's albums list live, so it must be
     * queried only after albums is set; both load callbacks assign albums before building the
     * popup.
     */
    final class AlbumAdapter extends BaseAdapter {
        private MultiSelectPhotoActivity activity;

        private AlbumAdapter() {
            this.activity = MultiSelectPhotoActivity.this;
        }

        @Override
        public final int getCount() {
            return this.activity.albums.size();
        }

        @Override
        public final Object getItem(int i) {
            return this.activity.albums.get(i);
        }

        @Override
        public final long getItemId(int i) {
            // Ids are not used; every row reports 0.
            return 0L;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are plain TextViews created once and reused. Gravity 17 is Gravity.CENTER, and
            // rows stay non-clickable so taps reach the popup's item click listener.
            if (view == null) {
                view = new TextView(this.activity);
                ((TextView) view).setTextColor(ContextCompat.getColor(this.activity.getActivity(), R.color.TextColorGrayDark));
                ((TextView) view).setMinHeight(AppToast.dpToPx(this.activity, 40));
                ((TextView) view).setGravity(17);
                view.setClickable(false);
            }
            ((TextView) view).setText(((AlbumItem) this.activity.albums.get(i)).name);
            return view;
        }
    }
}
