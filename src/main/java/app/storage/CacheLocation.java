/*
 * Abstract description of a cache entry as a file plus a name, with both accessors required to
 * return non-null values.
 */
package app.storage;

import androidx.annotation.NonNull;

import java.io.File;

abstract class CacheLocation {

    @NonNull
    abstract File getFile();

    @NonNull
    abstract String getName();
}
