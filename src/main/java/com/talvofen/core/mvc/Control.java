/*
 * Builds uniform Result responses for controllers. Every failure and success overload funnels into
 * the three-argument success, which reads an F.Either. The right side carries an Error. The left
 * side carries a payload that becomes a SimpleResult body or, for files, URIs and streams, a
 * binary download built by multipart. All responses use the same ok() builder, so the outcome is
 * told by the code inside the body.
 */
package com.talvofen.core.mvc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.talvofen.core.data.Form;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;
import com.talvofen.supports.lib.Json;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.Assert;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StreamUtils;

public class Control {


    public Result failure() {
        // Generic request-parameter error, also used as the fallback when building any response
        // throws.
        return success(F.Either.Right(Error.REQUEST_PARAM_ERROR));
    }

    public Result failure(String message) {
        return success(F.Either.Right(new Error(Error.REQUEST_PARAM_ERROR._1, message)));
    }

    public <T> Result failure(Form<T> form) {
        // Keeps the standard code and message and attaches the form's field errors as JSON.
        return success(F.Either.Right(new Error(Error.REQUEST_PARAM_ERROR._1, Error.REQUEST_PARAM_ERROR._2, form.errorsAsJson())));
    }

    public Result failure(Error error) {
        return success(F.Either.Right(error));
    }

    public Result success() {
        // true is boxed and goes through success(Object), ending as an Error.OK body.
        return success(true);
    }

    public Result success(String data) {
        // cvt is true here, so a string whose static type is String becomes the body's message,
        // not parsed data. A String held in an Object variable takes success(Object) instead and
        // is parsed as JSON.
        return success(F.Either.Left(data), true);
    }

    public Result success(Object data) {
        return success(F.Either.Left(data));
    }

    public <T> Result success(F.Either<T, Error> data) {
        return success(data, false);
    }

    public <T> Result success(F.Either<T, Error> data, boolean cvt) {
        return success(data, null, cvt);
    }

    public <T> Result success(F.Either<T, Error> data, MultiValueMap<String, String> headers, boolean cvt) {
        try {

            final HttpHeaders httpHeaders = new HttpHeaders();
            // Caller headers are copied in first. A non-null map also tells multipart not to add
            // its own download headers.
            if (null != headers)
                httpHeaders.putAll(headers);

            final Result.BodyBuilder builder = Result.ok().headers(httpHeaders);

            // The right side is checked before the left. An Error with attached errors keeps them
            // in a separate field and sends no data.
            if (data.right.isDefined()) {
                if (null != data.right.get().errors)
                    return builder.body(new SimpleResult(data.right.get(), null, data.right.get().errors));
                return builder.body(new SimpleResult(data.right.get()));
            }

            T left = data.left.get();
            if (left instanceof Boolean)
                return builder.body((Boolean) left ? new SimpleResult(Error.OK) : new SimpleResult(Error.INTERNAL_SERVER_ERROR));

            if (!(left instanceof String)) {
                if ((left instanceof File || left instanceof URI || left instanceof InputStream)) {
                    return multipart(headers, httpHeaders, builder, left);
                }
                // Any other object is serialized to a JSON tree and sent as data.
                return builder.body(new SimpleResult(Error.OK, Json.toJson(data.left.get())));
            }

            if (cvt)
                return builder.body(new SimpleResult(Error.OK._1, (String) left));

            JsonNode jsonNode;
            try {
                // A string that parses as JSON is sent as structured data, so {"a":1} arrives as
                // an object rather than as text.
                jsonNode = Json.parse((String) left);
                return builder.body(new SimpleResult(Error.OK, jsonNode));
            } catch (Exception ignore) {
            }

            // not valid JSON: wrap the plain string as {"value": ...}
            ObjectNode jsonData = Json.newObject();
            jsonData.put("value", (String) left);
            return builder.body(new SimpleResult(Error.OK, Json.toJson(jsonData)));
        } catch (Exception exp) {
            // The exception is printed rather than logged, and the caller gets the generic
            // failure().
            exp.printStackTrace();
        }
        return failure();
    }

    private <T> Result multipart(MultiValueMap<String, String> headers, HttpHeaders httpHeaders, Result.BodyBuilder builder, T left) {
        try {
            String filename = null;
            long contentLength = 0;
            InputStream inputStream = null;

            // A URI must convert to a File, which means a file: URI; otherwise new File throws and
            // the catch below answers with INTERNAL_SERVER_ERROR.
            final File file = left instanceof File || left instanceof URI ? left instanceof File ? (File) left : new File((URI) left) : null;
            if (null != file) {
                final FileSystemResource resource = new FileSystemResource(file);
                filename = resource.getFilename();
                // The length comes from the file system, and the stream opened here is handed to
                // the response body.
                contentLength = resource.contentLength();
                inputStream = resource.getInputStream();
            } else if (left instanceof InputStream) {
                // The stream is read once into memory, so the bytes counted are the bytes sent.
                byte[] bytes = StreamUtils.copyToByteArray((InputStream) left);
                ((InputStream) left).close();
                inputStream = new ByteArrayInputStream(bytes);
                contentLength = bytes.length;
            }

            if (null == headers) {
                // Runs only when the caller gave no headers. The name is URL-encoded, so spaces
                // become +. When no name is known, as for a raw stream, a 32-character random UUID
                // without dashes is used.
                filename = URLEncoder.encode(null == filename ? UUID.randomUUID().toString().replace("-", "") : filename, StandardCharsets.UTF_8.toString());
                headers = new HttpHeaders();
                // These three headers keep browsers and proxies from caching the download.
                headers.add("Cache-Control", "no-cache, no-store, must-revalidate");
                headers.add("Pragma", "no-cache");
                headers.add("Expires", "0");
                // Produces a form-data Content-Disposition with the name attachment and the
                // encoded filename.
                httpHeaders.setContentDispositionFormData("attachment", filename);
                httpHeaders.putAll(headers);
                builder.headers(httpHeaders);
            }

            // The content length is set explicitly, from either the file size or the buffered byte
            // count.
            return builder.contentLength(contentLength).contentType(MediaType.APPLICATION_OCTET_STREAM).body(new InputStreamResource(inputStream));
        } catch (Exception exp) {
        }
        // Any failure, including an unreadable file, ends here with an INTERNAL_SERVER_ERROR body
        // on the same builder.
        return builder.body(new SimpleResult(Error.INTERNAL_SERVER_ERROR));
    }

    /**
     * Counts bytes by reading the stream to its end in 255-byte chunks, so a 600-byte stream reads
     * 255, 255 and 90. The stream is consumed and closed, and close errors are ignored. A null
     * stream gives 0.
     */
    public long contentLength(InputStream inputStream) throws IOException {
        if (null == inputStream)
            return 0;
        Assert.state(inputStream != null, "Resource InputStream must not be null");
        long size = 0;
        try {
            byte[] buf = new byte[255];
            int read;
            while ((read = inputStream.read(buf)) != -1) {
                size += read;
            }
            return size;
        } finally {
            try {
                inputStream.close();
            } catch (IOException ex) {
            }
        }
    }

}
