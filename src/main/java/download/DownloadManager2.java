/*
 * Downloads a url into a file named by the url's MD5 under a given directory, reporting progress
 * through RxJava. download() drops urls already in flight and builds a DownloadInfo on an io
 * thread, either from a non-empty local file or by asking the server for the length.
 * DownloadOnSubscribe then streams the body into the file and re-emits the same info after each
 * chunk, with callbacks delivered on the Android main thread. The calls map, locked on itself,
 * records the live Call per url; isDownloading and cancel read it. In this flow totalSize counts
 * bytes written and downloadedSize holds the expected length.
 */
package download;

import androidx.annotation.NonNull;

import com.zalmetra.component.network.security.encryt.MD5Tools;

import app.util2.AppCommonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager2 {


    private OkHttpClient client;
    /**
     * Maps a url to the Call currently transferring it. Every access locks this map. An entry
     * exists only from registration in DownloadOnSubscribe until removeCall or cancel.
     */
    private HashMap<String, Call> calls = new HashMap<>();

    private static final AtomicReference<DownloadManager2> instance =
            new AtomicReference<>();

    /**
     * Lock-free lazy singleton: racing threads may each build an instance, but only the one that
     * wins compareAndSet is kept, and the loser loops and returns the winner.
     */
    public static DownloadManager2 getInstance() {
        for (; ; ) {
            DownloadManager2 current = instance.get();
            if (current != null) {
                return current;
            }
            current = new DownloadManager2();
            if (instance.compareAndSet(null, current)) {
                return current;
            }
        }
    }

    private DownloadManager2() {
        client = new OkHttpClient.Builder().build();
    }

    /**
     * 创建一个任务的信息类
     *
     * @param url 任务的url唯一标识
     * @param dir 本地保存路径
     */
    static DownloadInfo createTaskInfo(DownloadManager2 manager, String url, String dir) {
        // The manager is needed only for fetchContentLength on the network path, but it is
        // required even when a local file makes that call unnecessary.
        Objects.requireNonNull(manager);
        DownloadInfo info = new DownloadInfo(url);
        String md5 = MD5Tools.toMD5(url);
        info.setDir(dir);
        info.setFileName(md5);

        File _dir = new File(dir);
        if (!_dir.exists()) {
            // mkdir creates only the last path element.
            _dir.mkdir();
        }

        File file = new File(dir, md5);
        // A non-empty file sets both counts to its length, which DownloadOnSubscribe treats as
        // finished: it emits once and completes with no request. An empty file is deleted and,
        // like a missing file, gets downloadedSize set to the server length and totalSize 0, so
        // the transfer starts at byte 0. Example: an existing 4096-byte file gives 4096/4096 and
        // no network call.
        if (file.exists()) {
            if (file.length() > 0) {
                //本地已有非空文件，两个大小都取本地文件大小
                info.setDownloadedSize(file.length());
                info.setTotalSize(file.length());
            }
            else {
                file.delete();
                info.setDownloadedSize(manager.fetchContentLength(info));
                info.setTotalSize(0);
            }
        }
        else {
            info.setDownloadedSize(manager.fetchContentLength(info));
            info.setTotalSize(0);
        }
        return info;
    }

    private long fetchContentLength(DownloadInfo info) {
        // A fresh DownloadInfo has downloadedSize 0, so createTaskInfo always reaches the request.
        // The early return serves only callers whose info already holds a length.
        if (info.getDownloadedSize() > 0) {
            return info.getDownloadedSize();
        }

        //从网络获取文件大小
        Request request =new Request.Builder().url(info.getUrl()).build();
        try {
            // Runs a full synchronous GET, not HEAD, and closes the response after reading only
            // the declared length. It blocks the calling thread, which in download() is the io
            // scheduler.
            Response response = client.newCall(request).execute();
            if (response == null || !response.isSuccessful()) {
                if (response != null) {
                    response.close();
                }
                return -1;
            }
            // contentLength is -1 when the server sends no length, and a declared 0 is folded into
            // -1 too. So an unknown size, an empty body, an HTTP failure and an IOException all
            // reach the caller as -1.
            long length = response.body().contentLength();
            response.close();
            if (length == 0)
                length = -1;
            info.setDownloadedSize(length);
            return length;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void download(String url, String dir, final DownloadObserver observer) {

        // Observable.just emits the url once. If the url is already in calls, the filter drops it
        // and the observer gets onComplete with no onNext. subscribeOn(io) moves createTaskInfo,
        // its blocking length request and the transfer off the caller's thread, while observeOn
        // delivers every callback on the main thread.
        Observable.just(url)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(@NonNull final String url) throws Exception {
                        synchronized (calls) {
                            return !calls.containsKey(url);
                        }
                    }
                })
                .map(new Function<String, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(@NonNull String url) throws Exception {
                        return DownloadManager2.createTaskInfo(DownloadManager2.this, url, dir);
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(@NonNull DownloadInfo downloadInfo) throws Exception {
                        return Observable.create(new DownloadOnSubscribe(downloadInfo));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Performs the transfer for a single DownloadInfo when subscribed; each download() call that
     * passes the filter creates one.
     */
    private class DownloadOnSubscribe implements ObservableOnSubscribe<DownloadInfo> {

        private DownloadInfo info;

        public DownloadOnSubscribe(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<DownloadInfo> observableEmitter) throws Exception {
            String url = info.getUrl();
            // The local names are swapped relative to the fields: startPos is bytes already
            // written (totalSize) and endPos is the expected length (downloadedSize). Example: a
            // new 1000-byte file gives startPos 0, endPos 1000 and the header bytes=0-1000.
            long startPos = info.getTotalSize();
            long endPos = info.getDownloadedSize();

            InputStream stream = null;
            FileOutputStream outputStream = null;
            // The first emission carries the info before any bytes move, so the observer holds it
            // even when the task completes at once.
            observableEmitter.onNext(info);

            // Equal counts mean the local file is already whole. The url entry is removed without
            // an identity check, even though this path never registered one, and the stream
            // completes.
            if (startPos == endPos) {
                synchronized (calls) {
                    calls.remove(url);
                }
                observableEmitter.onComplete();
                return;
            }

            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + startPos + "-" + endPos)
                    .url(url).build();
            //执行http请求前，把call添加进队列
            Call call = client.newCall(request);
            synchronized (calls) {
                // Another download of this url is writing the file, so this one emits nothing
                // more: completing here would hand the observer a file still being written.
                if (calls.containsKey(url)) {
                    return;
                }
                calls.put(url,call);
            }
            Response response;
            try {
                // If execute throws, including after cancel, this call is unregistered and the
                // exception propagates; Observable.create turns it into onError.
                response = call.execute();
            }
            catch (Exception e) {
                removeCall(url, call);
                throw e;
            }
            File file = new File(info.getDir(), info.getFileName());
            // A non-2xx status closes the response and errors with the code before the file is
            // opened.
            if (!response.isSuccessful()) {
                response.close();
                removeCall(url, call);
                observableEmitter.onError(new IOException("HTTP " + response.code()));
                return;
            }
            try {
                stream = response.body().byteStream();
                // Append mode depends on createTaskInfo having deleted any empty file, so bytes
                // land from offset 0 and match startPos.
                outputStream = new FileOutputStream(file, true);
                byte[] buff = new byte[2048];
                int len;
                while ((len = stream.read(buff)) != -1) {
                    outputStream.write(buff, 0, len);
                    startPos += len;
                    info.setTotalSize(startPos);
                    // Each read of at most 2048 bytes advances totalSize to the running count and
                    // re-emits the same mutable info, so observers see its current state, not a
                    // snapshot. Example: 5000 bytes read as 2048, 2048 and 904 emit totals of
                    // 2048, 4096 and 5000.
                    observableEmitter.onNext(info);
                }
                outputStream.flush();
            }
            catch (Exception e) {
                // A failed transfer deletes the whole file and reports the error, so the
                // next attempt starts again from offset 0.
                file.delete();
                observableEmitter.onError(e);
                return;
            }
            finally {
                // The finally runs on every exit from the try, so the streams close and the url is
                // unregistered before either the onError above or the onComplete below.
                AppCommonUtils.closeQuietly(stream, outputStream);
                //执行完毕，从队列中删除call
                removeCall(url, call);
            }

            // Reached only when the loop hit end of stream with no exception.
            observableEmitter.onComplete();
        }
    }


    /**
     * Removes the entry only while it still maps to this exact Call, so finishing one transfer
     * cannot drop a different Call registered later for the same url.
     */
    private void removeCall(String url, Call call) {
        synchronized (calls) {
            if (calls.get(url) == call) {
                calls.remove(url);
            }
        }
    }

    public boolean isDownloading(String url) {
        synchronized (calls) {
            return calls.containsKey(url);
        }
    }

    /**
     * Cancelling makes the blocked execute or read fail into DownloadOnSubscribe's error paths,
     * and a failed read deletes the file. The entry is removed even when no call was present.
     */
    public void cancel(String url) {
        synchronized (calls) {
            Call call = calls.get(url);
            if (call != null) {
                call.cancel();
            }

            calls.remove(url);
        }
    }

}
