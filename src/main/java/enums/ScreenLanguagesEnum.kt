package enums

/** The screens and buttons the server gives texts for. */
enum class ScreenLanguagesEnum {
    BUTTON_BUY_HISTORY
}
