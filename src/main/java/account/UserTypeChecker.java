package account;

import app.session.Prefs;

/**
 * The user type a build flavour sets up: "new", "returning", "guest", "internal" or "vip", kept in
 * the preferences under "user_type" (the debug panel or a test can change it). No type means a
 * plain build: every check answers false.
 */
public final class UserTypeChecker {

    private UserTypeChecker() {
    }

    private static boolean is(String type) {
        return type.equals(Prefs.getInstance().getString("user_type", ""));
    }

    public static boolean isNewUser() {
        return is("new");
    }

    public static boolean isReturningUser() {
        return is("returning");
    }

    public static boolean isGuestUser() {
        return is("guest");
    }

    public static boolean isInternalUser() {
        return is("internal");
    }

    public static boolean isVip() {
        return is("vip");
    }

    /** Whether the flavour names one of the user types that sign in (new, returning or guest). */
    public static boolean check() {
        return isNewUser() || isReturningUser() || isGuestUser();
    }
}
