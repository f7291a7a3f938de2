/*
 * Mutable holder for one download task: the url fixed at construction, plus a directory, a file
 * name and two byte counts that the download manager fills in and then updates while the transfer
 * runs.
 */
package download;

/**
 *
 * @brief 下载任务信息
 *
 */
public class DownloadInfo {
    private String dir;
    private String fileName;
    private long downloadedSize;
    private long totalSize;
    private String url;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDir() {
        return dir;
    }

    /**
     * Joins dir and fileName with a forward slash; neither part is checked, so each is used
     * exactly as set.
     */
    public String getPath() {
        return dir + "/" + fileName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public String getUrl() {
        return url;
    }

    public void setFileName(String value) {
        fileName = value;
    }

    public void setDir(String value) {
        dir = value;
    }

    public void setTotalSize(long value) {
        totalSize = value;
    }

    public void setDownloadedSize(long value) {
        downloadedSize = value;
    }

}
