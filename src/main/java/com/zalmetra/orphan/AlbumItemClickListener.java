/*
 * Handles taps in the album popup. The tapped position indexes the activity's album list, and
 * picking a different album loads that album's photos and shows its name as the title.
 */
package com.zalmetra.orphan;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import photoalbum.AlbumItem;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPhotoActivity activity;

    AlbumItemClickListener(SelectPhotoActivity selectPhotoActivity) {
        this.activity = selectPhotoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> _parent, View _view, int position, long _id) {
        AlbumItem album = (AlbumItem) this.activity.albums.get(position);
        // A second tap on the current album returns early. A null or empty current id never
        // matches, so any tap then loads.
        if (!TextUtils.isEmpty(this.activity.currentAlbumId) && this.activity.currentAlbumId.equals(album.albumId)) {
            return;
        }
        SelectPhotoActivity.loadAlbum(this.activity, album.albumId);
        this.activity.currentAlbumId = album.albumId;
        this.activity.titleView.setText(album.name);
    }
}
