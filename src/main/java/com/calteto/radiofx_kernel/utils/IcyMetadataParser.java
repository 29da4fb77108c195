package com.calteto.radiofx_kernel.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Reads the song titles of a station's stream on its own thread: asks for ICY metadata, skips the
 * audio between the metadata blocks and hands each StreamTitle to a listener. One runs at a time.
 */
public class IcyMetadataParser implements Runnable {

    public interface OnTitleListener {
        void onTitle(String title);
    }

    private static final String TAG = "IcyMetadataParser";
    private static final String TITLE_KEY = "StreamTitle='";
    // what may follow the "';" that ends a value: another key, or nothing
    private static final Pattern NEXT_KEY = Pattern.compile("\\s*\\w+='");

    private static IcyMetadataParser current;

    private final String url;
    private final OnTitleListener listener;
    private final Thread thread;
    private volatile boolean stopped;

    private IcyMetadataParser(String url, OnTitleListener listener) {
        this.url = url;
        this.listener = listener;
        thread = new Thread(this, TAG);
        thread.setDaemon(true);
    }

    /** Reads the titles of url, replacing the stream read so far. */
    public static synchronized void startRetrieving(String url, OnTitleListener listener) {
        stopRetrieving();
        current = new IcyMetadataParser(url, listener);
        current.thread.start();
    }

    public static synchronized void stopRetrieving() {
        if (current != null) {
            current.stopped = true;
            current.thread.interrupt();
            current = null;
        }
    }

    @Override
    public void run() {
        try {
            read();
        } catch (IOException e) {
            Log.w(TAG, "Reading " + url + " failed: " + e);
        }
    }

    /** Reads titles until stopped or the stream fails. */
    private void read() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Icy-MetaData", "1");
        try {
            int metaInt = connection.getHeaderFieldInt("icy-metaint", 0);
            if (metaInt <= 0) {
                Log.i(TAG, url + " sends no titles");
                return;
            }
            DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
            byte[] audio = new byte[metaInt];
            while (!stopped) {
                in.readFully(audio);
                byte[] block = new byte[in.readUnsignedByte() * 16];
                in.readFully(block);
                String title = block.length > 0 ? parseStreamTitle(block) : null;
                if (title != null && !title.isEmpty() && !stopped) {
                    listener.onTitle(title);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The StreamTitle of one metadata block (NUL padded), or null if it has none. The value ends at
     * the "';" that is followed by another key or by the end, so titles may hold ' and ;.
     */
    public static String parseStreamTitle(byte[] block) {
        int length = block.length;
        while (length > 0 && block[length - 1] == 0) {
            length--;
        }
        String text = new String(block, 0, length, StandardCharsets.UTF_8);
        int start = text.indexOf(TITLE_KEY);
        if (start < 0) {
            return null;
        }
        start += TITLE_KEY.length();
        for (int from = start; ; ) {
            int end = text.indexOf("';", from);
            if (end < 0) {
                end = text.lastIndexOf('\'');
                return text.substring(start, end >= start ? end : text.length()).trim();
            }
            String rest = text.substring(end + 2);
            if (rest.trim().isEmpty() || NEXT_KEY.matcher(rest).lookingAt()) {
                return text.substring(start, end).trim();
            }
            from = end + 1;
        }
    }
}
