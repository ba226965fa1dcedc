package profile;

/** The profile answer a user has not given yet (asked for in the feed). */
public enum MissingInfoType {
    SEX, AGE
}
