// Part of the stand-in for the app's HTTP API server: one API request's form fields and uploaded
// files, parsed from an application/x-www-form-urlencoded or multipart/form-data body.
package apiserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {
    /** An uploaded file: its file name and bytes. */
    public static class FilePart {
        public final String fileName;
        public final byte[] bytes;

        FilePart(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private final Map<String, String> params = new HashMap<>();
    private final Map<String, FilePart> files = new HashMap<>();

    Request(String contentType, byte[] body) {
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), body);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private void parseMultipart(String boundary, byte[] body) {
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            String headers = text.substring(headersStart, headersEnd);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.putIfAbsent(name, new FilePart(fileName, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
    }

    private static String attribute(String headers, String attribute) {
        int at = headers.indexOf("; " + attribute + "=\"");
        if (at < 0) {
            return null;
        }
        at += attribute.length() + 4;
        return new String(headers.substring(at, headers.indexOf('"', at)).getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8);
    }

    /** The field's value, or null when the request has none. */
    public String get(String name) {
        return params.get(name);
    }

    public String get(String name, String def) {
        String value = params.get(name);
        return value == null ? def : value;
    }

    /** The field's value; a missing or empty field is an error reply (rc 10005). */
    public String require(String name) throws ApiError {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(10005, "缺少参数 " + name);
        }
        return value;
    }

    /** The file uploaded in the part named name (the app names its file parts "file"), or null. */
    public FilePart file(String name) {
        return files.get(name);
    }
}
