/*
 * Supplies JSON converters for request and response bodies. For each requested body type it asks
 * the shared Gson for a type adapter and wraps that adapter, with the Gson instance, in a request
 * or response converter.
 */
package converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds JSON converters for request and response bodies; every converter it makes shares the one
 * Gson instance passed to the constructor.
 */
public final class GsonConverterFactory extends Converter.Factory {

    public final Gson gson;

    @Override
    public Converter<?, RequestBody>
    requestBodyConverter (
            final Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit
    ) {
        // TypeToken.get keeps generic arguments, so a parameterised type such as a list of some
        // element type gets an adapter for those elements rather than for a raw list.
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter (TypeToken.get (type));
        return new GsonRequestBodyConverter<> (gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?>
    responseBodyConverter (
            final Type type,
            Annotation[] annotations,
            Retrofit retrofit
    ) {
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter (TypeToken.get (type));
        return new GsonResponseBodyConverter<> (gson, adapter);
    }

    public GsonConverterFactory (final Gson gson) {
        this.gson = gson;
    }

}
