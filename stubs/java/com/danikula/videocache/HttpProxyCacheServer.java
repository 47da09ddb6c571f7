/*
 * Stand-in for danikula's videocache library (com.danikula.videocache), which can't be had here.
 * The real library runs a local proxy that caches media while a player reads it; this one has no
 * proxy socket. Asking for a URL's proxy URL starts downloading it in the background into the
 * app's cache folder (getCacheDir()/video-cache, named by the MD5 of the URL plus its extension),
 * through a ".download" file that is renamed once complete. Listeners registered for the URL hear
 * the progress on the main thread, 100 when the file is complete. A cached URL's proxy URL is the
 * file:// URI of its file; any other URL is returned unchanged, so a player streams it meanwhile.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private static final int TIMEOUT_MS = 15000;

    private final File mCacheDir;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "video-cache");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Listeners by original URL; guarded by itself.
     */
    private final Map<String, Set<CacheListener>> mListeners = new HashMap<>();
    /**
     * URLs being downloaded now; guarded by itself.
     */
    private final Set<String> mDownloading = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        mCacheDir = new File(context.getCacheDir(), "video-cache");
    }

    /**
     * Returns the file:// URI of the cached file, telling the URL's listeners it is complete, as
     * the real proxy does when a client reads a complete file. Otherwise starts caching the URL
     * (once, however often asked) and returns the URL itself.
     */
    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        if (file.exists()) {
            notifyListeners(url, file, 100);
            return Uri.fromFile(file).toString();
        }
        startDownload(url);
        return url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        synchronized (mListeners) {
            Set<CacheListener> listeners = mListeners.get(url);
            if (listeners == null) {
                listeners = new HashSet<>();
                mListeners.put(url, listeners);
            }
            listeners.add(cacheListener);
        }
    }

    public void unregisterCacheListener(CacheListener cacheListener, String url) {
        synchronized (mListeners) {
            Set<CacheListener> listeners = mListeners.get(url);
            if (listeners != null) {
                listeners.remove(cacheListener);
            }
        }
    }

    /**
     * Removes the listener from every URL.
     */
    public void unregisterCacheListener(CacheListener cacheListener) {
        synchronized (mListeners) {
            for (Set<CacheListener> listeners : mListeners.values()) {
                listeners.remove(cacheListener);
            }
        }
    }

    /**
     * Stops the downloads in progress (their partial files are dropped) and starts no more.
     */
    public void shutdown() {
        mExecutor.shutdownNow();
    }

    private File getCacheFile(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String name = md5(url);
        return new File(mCacheDir, extension == null || extension.isEmpty() ? name : name + "." + extension);
    }

    private void startDownload(String url) {
        synchronized (mDownloading) {
            if (mExecutor.isShutdown() || !mDownloading.add(url)) {
                return;
            }
        }
        try {
            mExecutor.execute(() -> {
                try {
                    download(url);
                } finally {
                    synchronized (mDownloading) {
                        mDownloading.remove(url);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            synchronized (mDownloading) {
                mDownloading.remove(url);
            }
        }
    }

    private void download(String url) {
        File file = getCacheFile(url);
        File partFile = new File(file.getPath() + ".download");
        try {
            // Downloads run side by side: another may make the folder between the two calls.
            if (!mCacheDir.mkdirs() && !mCacheDir.isDirectory()) {
                throw new IOException("Cannot create " + mCacheDir);
            }
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            long length = connection.getContentLengthLong();
            long done = 0;
            int reportedPercent = -1;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(partFile)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("Caching stopped: " + url);
                    }
                    out.write(buffer, 0, count);
                    done += count;
                    if (length > 0) {
                        int percent = (int) Math.min(99, done * 100 / length);
                        if (percent != reportedPercent) {
                            reportedPercent = percent;
                            notifyListeners(url, partFile, percent);
                        }
                    }
                }
            }
            if (length > 0 && done < length) {
                throw new IOException("Incomplete download of " + url + ": " + done + " of " + length);
            }
            if (!partFile.renameTo(file)) {
                throw new IOException("Cannot rename " + partFile + " to " + file);
            }
            notifyListeners(url, file, 100);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Caching " + url + " failed", e);
            partFile.delete();
        }
    }

    /**
     * Calls the URL's listeners on the main thread, taking them as they are when the call runs.
     */
    private void notifyListeners(String url, File file, int percentsAvailable) {
        mMainHandler.post(() -> {
            Set<CacheListener> listeners;
            synchronized (mListeners) {
                Set<CacheListener> registered = mListeners.get(url);
                if (registered == null) {
                    return;
                }
                listeners = new HashSet<>(registered);
            }
            for (CacheListener listener : listeners) {
                listener.onCacheAvailable(file, url, percentsAvailable);
            }
        });
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
