// Stand-in for xUtils 2's HttpUtils (not served by any registry): form/multipart requests and file downloads over HttpURLConnection, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    /** Shared by all requests and by BitmapUtils. */
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    private int connTimeout;
    private int soTimeout;

    public HttpUtils() {
        this(15 * 1000);
    }

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    public void configTimeout(int timeout) {
        connTimeout = timeout;
    }

    public void configSoTimeout(int timeout) {
        soTimeout = timeout;
    }

    /** The response body, read as UTF-8, is ResponseInfo.result. */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     RequestCallBack<String> callBack) {
        // Copied here: the caller may go on changing (and reusing) its params.
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        if (params != null) {
            body.putAll(params.getBodyParams());
        }
        // send returns nothing here, where xUtils' send returns a handler that can cancel the
        // request; there is no way to cancel one.
        Handler main = start(callBack);
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection conn;
                if (method == HttpRequest.HttpMethod.GET) {
                    String query = formBody(body);
                    conn = open(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
                } else {
                    conn = open(url);
                    conn.setRequestMethod(method.name());
                    writeBody(conn, body, callBack, main);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                receive(conn, out, callBack, main);
                String result = new String(out.toByteArray(), StandardCharsets.UTF_8);
                main.post(() -> callBack.onSuccess(new ResponseInfo<String>(result)));
            } catch (HttpException e) {
                fail(main, callBack, e);
            } catch (IOException e) {
                fail(main, callBack, new HttpException(e));
            }
        });
    }

    /** Saves url's content at target (its folders are made); ResponseInfo.result is the file. */
    public void download(String url, String target, boolean autoResume, boolean autoRename,
                         RequestCallBack<File> callBack) {
        // autoResume and autoRename are ignored: the file is written from its start under target,
        // while xUtils can resume a partial file and rename it from the server's file name.
        Handler main = start(callBack);
        EXECUTOR.execute(() -> {
            File file = new File(target);
            try {
                HttpURLConnection conn = open(url);
                File parent = file.getAbsoluteFile().getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    receive(conn, out, callBack, main);
                }
                main.post(() -> callBack.onSuccess(new ResponseInfo<File>(file)));
            } catch (HttpException e) {
                fail(main, callBack, e);
            } catch (IOException e) {
                fail(main, callBack, new HttpException(e));
            }
        });
    }

    private static Handler start(RequestCallBack<?> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callBack.onStart();
        } else {
            main.post(callBack::onStart);
        }
        return main;
    }

    private static void fail(Handler main, RequestCallBack<?> callBack, HttpException e) {
        String msg = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
        main.post(() -> callBack.onFailure(e, msg));
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connTimeout);
        conn.setReadTimeout(soTimeout);
        return conn;
    }

    /** Form-urlencoded when all values are text, multipart/form-data when one is a File. */
    private static void writeBody(HttpURLConnection conn, Map<String, Object> body,
                                  RequestCallBack<?> callBack, Handler main) throws IOException {
        byte[] bytes;
        if (body.values().stream().anyMatch(v -> v instanceof File)) {
            String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, Object> e : body.entrySet()) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"');
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                            .append("Content-Type: application/octet-stream\r\n\r\n");
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                    out.write(Files.readAllBytes(file.toPath()));
                } else {
                    head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").append(text(e.getValue()));
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            bytes = out.toByteArray();
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            bytes = formBody(body).getBytes(StandardCharsets.UTF_8);
        }
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream out = conn.getOutputStream()) {
            copy(new ByteArrayInputStream(bytes), out, bytes.length, true, callBack, main);
        }
    }

    private static String formBody(Map<String, Object> body) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : body.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(text(e.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    /** The app adds values that may be null: they are sent empty. */
    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    /** Reads the response into out; a status other than 2xx is an HttpException with that code. */
    private static void receive(HttpURLConnection conn, OutputStream out,
                                RequestCallBack<?> callBack, Handler main) throws IOException, HttpException {
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code, code + " " + conn.getResponseMessage());
            }
            try (InputStream in = conn.getInputStream()) {
                copy(in, out, conn.getContentLengthLong(), false, callBack, main);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Copies in to out, telling onLoading at most every 100 ms and once at the end. */
    private static void copy(InputStream in, OutputStream out, long total, boolean uploading,
                             RequestCallBack<?> callBack, Handler main) throws IOException {
        byte[] buf = new byte[8192];
        long current = 0;
        long reported = -1;
        long lastReport = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            if (now - lastReport >= 100) {
                lastReport = now;
                reported = current;
                long done = current;
                main.post(() -> callBack.onLoading(total, done, uploading));
            }
        }
        if (reported != current) {
            long done = current;
            main.post(() -> callBack.onLoading(total, done, uploading));
        }
    }
}
