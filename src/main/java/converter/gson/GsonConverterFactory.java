package converter.gson;

import b.g.e.i_2;
import b.g.e.x;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import k.f0;
import k.i0;

import n.b0;
import n.h_2;

/**
 * Builds JSON converters for request and response bodies; every converter it makes shares the one
 * i_2 instance passed to the constructor.
 */
public final class GsonConverterFactory extends h_2.a {

    public final i_2 gson;

    @Override
    public h_2<?, f0>
    a (
            final Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            b0 retrofit
    ) {
        // A new adapter is looked up on every call; the annotations and retrofit arguments are not
        // used.
        final x<Object> adapter = gson.c (new b.g.e.b0.a<> (type));
        return new GsonRequestBodyConverter<> (gson, adapter);
    }

    @Override
    public h_2<i0, ?>
    b (
            final Type type,
            Annotation[] annotations,
            b0 retrofit
    ) {
        final x<Object> adapter = gson.c (new b.g.e.b0.a<> (type));
        return new GsonResponseBodyConverter<> (gson, adapter);
    }

    public GsonConverterFactory (final i_2 gson) {
        this.gson = gson;
    }

}
