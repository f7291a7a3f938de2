/*
 * Receives the album list from the photo loader, stores it on the activity, builds the album popup
 * and then loads the photos of those albums.
 */
package com.zalmetra.orphan;

import java.util.List;

import photoalbum.AlbumItem;
import photoloader.ResultCallback;

class AlbumsLoadCallback implements ResultCallback<List<AlbumItem>> {
    final SelectPhotoActivity activity;

    AlbumsLoadCallback(SelectPhotoActivity selectPhotoActivity) {
        this.activity = selectPhotoActivity;
    }

    @Override
    public void onResult(List<AlbumItem> albumList) {
        // Set before the popup is built, since its AlbumListAdapter reads this field for its rows.
        this.activity.albums = albumList;
        SelectPhotoActivity.setupPopup(this.activity);
        SelectPhotoActivity.loadAlbumPhotos(this.activity, this.activity.albums);
    }
}
