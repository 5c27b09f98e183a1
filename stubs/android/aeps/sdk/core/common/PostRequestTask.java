package aeps.sdk.core.common;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the AEPS partner SDK's request task (aeps.sdk.core.common.PostRequestTask; the SDK is
 * not served). It sends the builder's parameters through HttpURLConnection, as a form body when
 * formBody is true or else in the query, on a background thread, and hands the reply text ("" when
 * the request fails) to onPostExecute on the main thread.
 */
public class PostRequestTask {

    private final Uri.Builder params;
    private final String url;
    private final boolean formBody;
    private final String method;

    public PostRequestTask(Context context, Uri.Builder params, String url, boolean formBody, String method) {
        this.params = params;
        this.url = url;
        this.formBody = formBody;
        this.method = method;
    }

    public void onPreExecute() {
    }

    public void onPostExecute(Object result) {
    }

    public void execute() {
        onPreExecute();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = send();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }).start();
    }

    private String send() {
        String query = params.build().getEncodedQuery();
        if (query == null) {
            query = "";
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(formBody || query.isEmpty() ? url : url + "?" + query).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            if (formBody) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buf.write(chunk, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
