package app.provider;

import java.util.Set;

/**
 * Hands out a set that another object keeps.
 */
public interface SetProvider {

    Set getSet();
}
