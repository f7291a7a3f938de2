/*
 * Receives the album list once it has loaded, stores it in the fragment, then builds the album
 * popup and loads photos from it.
 */
package com.zalmetra.mobileshop.biz.community;

import java.util.List;

import result.ResultCallback;

// 相册列表加载完成回调
class PhotoListCallback implements ResultCallback {
    final MultiSelectPhotoFragment fragment;

    PhotoListCallback(MultiSelectPhotoFragment multiSelectPhotoFragment) {
        this.fragment = multiSelectPhotoFragment;
    }

    @Override
    public void onResult(Object obj) {
        // albums must be set first, because initPopup is given only the fragment.
        this.fragment.albums = (List) obj;
        MultiSelectPhotoFragment.initPopup(this.fragment);
        MultiSelectPhotoFragment.loadPhotos(this.fragment, this.fragment.albums);
    }
}
