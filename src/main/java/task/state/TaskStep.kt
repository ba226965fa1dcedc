/*
 * Four task steps; declaration order gives ordinals START 0 through END 3.
 */
package task.state

enum class TaskStep {
    START,
    CONTINUE,
    DELETE,
    END;
}
