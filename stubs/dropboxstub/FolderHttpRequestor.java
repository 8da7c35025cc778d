/*
 * Stand-in for the Dropbox server, which can't be had here: the SDK's pluggable transport, serving
 * the two endpoints the app calls (files/upload and files/download) from a folder on disk.
 */
package dropboxstub;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.v2.DbxClientV2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FolderHttpRequestor extends HttpRequestor {
    private static final String NOT_FOUND = "{\"error_summary\":\"path/not_found/\",\"error\":{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}}";
    private final File root;

    public FolderHttpRequestor(File root) {
        this.root = root;
    }

    /** A Dropbox client of the app's kind that talks to this stand-in over root. */
    public static DbxClientV2 client(File root) {
        return new DbxClientV2(DbxRequestConfig.newBuilder("corequiz").withHttpRequestor(new FolderHttpRequestor(root)).build(), "stand-in");
    }

    @Override
    public Response doGet(String url, Iterable<Header> headers) throws IOException {
        throw new IOException("not served: GET " + url);
    }

    @Override
    public Uploader startPut(String url, Iterable<Header> headers) throws IOException {
        throw new IOException("not served: PUT " + url);
    }

    @Override
    public Uploader startPost(final String url, Iterable<Header> headers) throws IOException {
        String path = null;
        // Only the Dropbox-API-Arg path is read. The Authorization header is ignored, so any token
        // works, unlike the Dropbox server, which refuses a token it did not issue.
        for (Header header : headers) {
            if (header.getKey().equalsIgnoreCase("Dropbox-API-Arg")) {
                path = JsonParser.parseString(header.getValue()).getAsJsonObject().get("path").getAsString();
            }
        }
        if (path == null) throw new IOException("not served: POST " + url);
        final File file = new File(root, path);
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        return new Uploader() {
            @Override
            public OutputStream getBody() {
                return body;
            }

            @Override
            public void close() {
            }

            @Override
            public void abort() {
            }

            @Override
            public Response finish() throws IOException {
                if (url.endsWith("/2/files/upload")) {
                    file.getParentFile().mkdirs();
                    Files.write(file.toPath(), body.toByteArray());
                    return new Response(200, text(metadata(file)), Collections.<String, List<String>>emptyMap());
                }
                if (!url.endsWith("/2/files/download")) throw new IOException("not served: POST " + url);
                if (!file.isFile()) return new Response(409, text(NOT_FOUND), Collections.<String, List<String>>emptyMap());
                Map<String, List<String>> result = Collections.singletonMap("Dropbox-API-Result", Collections.singletonList(metadata(file)));
                return new Response(200, new FileInputStream(file), result);
            }
        };
    }

    private String metadata(File file) {
        String time = Instant.ofEpochSecond(file.lastModified() / 1000).toString();
        JsonObject json = new JsonObject();
        json.addProperty("name", file.getName());
        json.addProperty("id", "id:" + Integer.toHexString(file.getPath().hashCode()));
        json.addProperty("client_modified", time);
        json.addProperty("server_modified", time);
        json.addProperty("rev", String.format("%012x", file.lastModified()));
        json.addProperty("size", file.length());
        return json.toString();
    }

    private static InputStream text(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }
}
