/*
 * Base RxJava observer for downloads. It keeps the subscription's Disposable and the latest
 * DownloadInfo, and on error it cancels that url's registered call through the singleton manager.
 * Subclasses extend these callbacks.
 */
package download;

import android.util.Log;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

public abstract class DownloadObserver implements Observer<DownloadInfo> {

    public DownloadInfo info;
    /**
     * Set in onSubscribe, so it is available for disposing as soon as the subscription starts.
     */
    public Disposable disposable;

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            Log.d("sample_dev", "ss");
        }
        // The value is stored before the check, so a null emission is logged and recorded as null
        // before requireNonNull throws.
        info = downloadInfo;
        Objects.requireNonNull(downloadInfo);
    }

    @Override
    public void onComplete() {
        Log.d("My_Log", "onComplete");
        if (info != null) {
            Objects.requireNonNull(info);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Log.d("download", "onError");
        // info is set only by onNext, so it is still null if no emission has arrived. A
        // call that is still registered is cancelled.
        if (info == null) {
            return;
        }
        if (DownloadManager2.getInstance().isDownloading(info.getUrl())) {
            DownloadManager2.getInstance().cancel(info.getUrl());
            Objects.requireNonNull(info);
        }
        else {
            Objects.requireNonNull(info);
        }
    }

}
