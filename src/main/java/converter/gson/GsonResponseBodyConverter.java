package converter.gson;

import b.g.e.i_2;
import b.g.e.o;
import b.g.e.x;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import k.i0;

import n.h_2;

/**
 * Reads a JSON response body into an object through
 * the given type adapter and closes the body afterwards.
 */
public final class GsonResponseBodyConverter<T> implements h_2<i0, T> {

    public final i_2 gson;
    public final x<T> adapter;

    public GsonResponseBodyConverter (i_2 gson, x<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T a (i0 value) throws IOException {

        // The reader is cached on the body, so a later call reuses it instead of opening the
        // source again.
        Reader reader = value.l_3;
        if (null == reader) {
            l.h_2 source   = value.p();
             k.x contentType = value.j();
             // UTF-8 is used when there is no content type, no charset parameter, or a name that
             // Charset.forName rejects.
             Charset charset = StandardCharsets.UTF_8;
             if (null != contentType)
                try {
                    final String charsetName = contentType.c;
                    if (null != charsetName)
                        charset = Charset.forName (charsetName);
                } catch (final IllegalArgumentException exc) { }
            reader = new i0.a (source, charset);
            value.l_3 = reader;
        }

        final i_2 gson = this.gson;
        Objects.requireNonNull (gson);
        final b.g.e.c0.a jsonReader = new b.g.e.c0.a (reader);
        jsonReader.m = false;
        T result = null;
        try {
            result = adapter.a(jsonReader);
            // Anything after the first value, such as a second object, throws instead of being
            // dropped.
            final b.g.e.c0.b_2 token = jsonReader.i0();
            if (token != b.g.e.c0.b_2.END_DOCUMENT)
                throw new o ("JSON document was not fully consumed.");
            return result;
        } finally {
            value.close();
        }
    }

}
