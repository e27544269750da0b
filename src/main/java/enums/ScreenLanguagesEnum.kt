package enums

/** The screens whose texts the server gives (ScreenLanguages.screen). */
enum class ScreenLanguagesEnum {
    BUTTON_TRIP
}
