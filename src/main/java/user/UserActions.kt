package user

interface UserActions {

    /** Icon of the target app. */
    val iconRes: Int
}
