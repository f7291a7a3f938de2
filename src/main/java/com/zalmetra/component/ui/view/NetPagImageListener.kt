/*
 * Once the download completes and info is present, loads the downloaded file's path into the
 * view's PAG player and starts playback.
 */
package com.zalmetra.component.ui.view

import download.DownloadObserver

class NetPagImageListener(private val view: NetPagImageView) : DownloadObserver() {
    override fun onComplete() {
        super.onComplete()
        if (info != null) {
            view.pagImageView!!.setPath(info!!.getPath())
            view.pagImageView!!.play()
        }
    }
}
