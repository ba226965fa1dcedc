package task.state

/** The steps of the erase-user dialog, in the order it walks them. */
enum class UserEraseViewEnum {
    START, CONTINUE, DELETE, END
}
