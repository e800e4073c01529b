package converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Reads a JSON response body into an object through
 * the given type adapter and closes the body afterwards.
 */
public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter (Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert (ResponseBody value) throws IOException {

        // The reader is cached on the body, so a later call reuses it instead of opening the
        // source again.
        // UTF-8 is used when there is no content type, no charset parameter, or a name that
        // Charset.forName rejects.
        Reader reader = value.charStream();

        final JsonReader jsonReader = new JsonReader (reader);
        jsonReader.setLenient (false);
        T result = null;
        try {
            result = adapter.read(jsonReader);
            // Anything after the first value, such as a second object, throws instead of being
            // dropped.
            final JsonToken token = jsonReader.peek();
            if (token != JsonToken.END_DOCUMENT)
                throw new JsonIOException ("JSON document was not fully consumed.");
            return result;
        } finally {
            value.close();
        }
    }

}
