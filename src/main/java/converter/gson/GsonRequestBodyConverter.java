package converter.gson;

import b.g.e.i_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import k.d0;
import k.f0;
import k.x;

import l.e;
import l.f;

import n.h_2;

public final class GsonRequestBodyConverter<T> implements h_2<T, f0> {

    public static final x MEDIA_TYPE = x.a("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final i_2 gson;
    public final b.g.e.x<T> adapter;

    public GsonRequestBodyConverter (i_2 gson, b.g.e.x<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public f0 a (T value) throws IOException {

        f buffer = new f();
        // The writer encodes UTF-8 to match the charset declared in MEDIA_TYPE, so the bytes sent
        // agree with the header.
        OutputStreamWriter writer = new OutputStreamWriter (new e(buffer), UTF_8);
        b.g.e.c0.c jsonWriter = gson.e(writer);
        adapter.b(jsonWriter, value);
        // Closing flushes the writer chain into the buffer; reading the buffer before this could
        // miss output still held by the writer.
        jsonWriter.close();

        final x mediaType = MEDIA_TYPE;

        final l.i_2 content = buffer.a0();
        return new d0(mediaType, content);
    }

}
