/*
 * Turns a value into a JSON request body. The adapter writes the value through a Gson JsonWriter
 * into an in-memory buffer as UTF-8, and the buffered bytes become the body with a JSON media
 * type.
 */
package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.ByteString;

import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter (Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert (T value) throws IOException {

        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter (buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer chain into the buffer; reading the bytes before this step
        // could miss output still held by the writers.
        jsonWriter.close();

        final ByteString content = buffer.readByteString();
        return RequestBody.create(MEDIA_TYPE, content);
    }

}
