/*
 * Handles a tap in the album list. It looks up the album by position in the fragment's albums
 * list. Unless that album is already shown, it loads the album's photos, records its path and
 * shows its name as the title.
 */
package com.zalmetra.mobileshop.biz.community;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import gallery.Album;

// 相册切换后重新加载该相册的照片列表
class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final MultiSelectPhotoFragment fragment;

    AlbumItemClickListener(MultiSelectPhotoFragment multiSelectPhotoFragment) {
        this.fragment = multiSelectPhotoFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Album album = (Album) this.fragment.albums.get(i);
        // An empty albumPath never matches, so the first pick always loads; picking the current
        // album again does nothing.
        if (!TextUtils.isEmpty(this.fragment.albumPath) && this.fragment.albumPath.equals(album.path)) {
            return;
        }
        MultiSelectPhotoFragment.loadAlbumPhotos(this.fragment, album.path);
        this.fragment.albumPath = album.path;
        this.fragment.titleText.setText(album.name);
    }
}
