package event

/**
 * The events EventReporter sends; code is the "eventCode" each one carries.
 */
enum class EventType(val code: Int) {
    APP_LAUNCHER(1),
    BACK_TO_BOX_CLICK(2),
    LAUNCHER_TO_LOGIN_DURATION(3),
    APP_EXIT(4),
    APP_BACKGROUND(5),
    APP_ERROR_EXIT(6)
}
