// Stand-in for Tencent COS COSXMLUploadTask: PUTs the file to <funtime.server>/cos/<key> and reports the URL the server serves it back at.
package com.tencent.cos.xml.transfer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class COSXMLUploadTask extends COSXMLTask {
    private final CosXmlService service;
    private final String srcPath;

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }

    private final String key;

    COSXMLUploadTask(CosXmlService service, String bucketName, String objectKey, String srcPath) {
        this.service = service;
        this.srcPath = srcPath;
        key = objectKey == null ? "" : objectKey.replaceAll("^/+", "");
        request = new CosXmlRequest() {
            {
                bucket = bucketName;
                cosPath = objectKey;
            }
        };
    }

    /** Starts from the main looper, so listeners set right after upload() returns see every callback. */
    void start() {
        main.post(() -> {
            Thread t = new Thread(this::upload, "cos-upload");
            t.setDaemon(true);
            t.start();
        });
    }

    private void upload() {
        try {
            // Credentials are fetched only so that a failure can be reported, and the request is
            // not signed with them, unlike COS, which signs every request.
            if (service.getCredentialProvider() != null) service.getCredentialProvider().getCredentials();
        } catch (Exception e) {
            fail(new CosXmlClientException(10001, "credentials: " + e.getMessage()), null);
            return;
        }
        File file = srcPath == null ? null : new File(srcPath);
        if (file == null || !file.isFile() || key.isEmpty()) {
            fail(new CosXmlClientException(10000, "no such file or empty key: " + srcPath), null);
            return;
        }
        state(TransferState.IN_PROGRESS);
        try {
            StringBuilder path = new StringBuilder();
            for (String seg : key.split("/")) path.append('/').append(URLEncoder.encode(seg, "UTF-8").replace("+", "%20"));
            String base = System.getProperty("funtime.server", "http://127.0.0.1:8086");
            // Sends the file in one PUT to the configured server, with the bucket unused, unlike
            // COS, which sends it to the bucket's host and splits large files into parts.
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/cos" + path).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setConnectTimeout(5000);
            c.setReadTimeout(30000);
            c.setRequestProperty("Content-Type", "application/octet-stream");
            long total = file.length();
            c.setFixedLengthStreamingMode(total);
            try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
                byte[] buf = new byte[65536];
                long done = 0;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    progress(done += n, total);
                }
                if (total == 0) progress(0, 0);
            }
            int status = c.getResponseCode();
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) try (InputStream s = in) {
                byte[] buf = new byte[8192];
                for (int n; (n = s.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
            JsonElement r = text.isEmpty() ? null : new JsonParser().parse(text);
            JsonObject o = r != null && r.isJsonObject() ? r.getAsJsonObject() : new JsonObject();
            int code = o.has("code") ? o.get("code").getAsInt() : status == 200 ? 0 : status;
            if (status != 200 || code != 0) {
                fail(null, new CosXmlServiceException(String.valueOf(code), o.has("msg") ? o.get("msg").getAsString() : "HTTP " + status));
                return;
            }
            JsonObject data = o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data") : new JsonObject();
            COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
            result.httpCode = status;
            result.httpMessage = c.getResponseMessage();
            // eTag is left null in this stub, unlike COS, whose upload result carries the object's
            // ETag.
            result.accessUrl = data.has("url") ? data.get("url").getAsString() : base + "/cos" + path;
            succeed(result);
        } catch (Exception e) {
            fail(new CosXmlClientException(20000, "upload failed: " + e), null);
        }
    }
}
