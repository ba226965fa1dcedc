/*
 * Holds a canonical java.lang.reflect.Type with its raw class and a cached hash, built either from
 * an anonymous subclass's type argument or from a given Type. For example, new
 * TypeToken<List<String>>() {} yields type List<String> and raw type List. Equality depends only
 * on the canonical type, compared through GsonTypes.
 */
package typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import java.util.Objects;
import com.google.gson.internal.GsonTypes;

public class TypeToken<T> {

    final Type type;
    final Class<? super T> rawType;
    final int cachedHash;

    protected TypeToken() {
        // getClass() returns the anonymous subclass, whose generic superclass carries the type
        // argument.
        this.type = getSuperclassTypeArgument(getClass());
        this.rawType = (Class<? super T>) GsonTypes.getRawType(type);
        this.cachedHash = type.hashCode();
    }

    // Reads the type argument that an anonymous subclass passes to TypeToken.
    static Type getSuperclassTypeArgument(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass that extends the raw TypeToken has no type argument, so this throws.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        Type type = parameterized.getActualTypeArguments()[0];
        return GsonTypes.canonicalize(type);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken<?> && GsonTypes.equals(
                this.type, ((TypeToken<?>) o).type);
    }

    /**
     * A null type is rejected with NullPointerException before canonicalisation.
     */
    TypeToken(Type type) {
        this.type = GsonTypes.canonicalize(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) GsonTypes.getRawType(this.type);
        this.cachedHash = this.type.hashCode();
    }

    public static <T> TypeToken<T> of(Class<T> type) {
        return new TypeToken<T>(type);
    }

    /**
     * Returned as TypeToken<?> because the type is not known at compile time.
     */
    public static TypeToken<?> ofType(Type type){
        return new TypeToken<Object>(type);
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return type;
    }

    @Override
    public final int hashCode() {
        return this.cachedHash;
    }

    @Override
    public final String toString() {
        return GsonTypes.typeToString(type);
    }
}
