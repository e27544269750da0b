package app.network

/** A profile call's own params: the given values, absent ones left out. */
class ProfileParams(values: Map<String, String?>) {
    val params: Map<String, String> = values.filterValues { it != null }.mapValues { it.value!! }
}

typealias SmsValidationRequest = ProfileParams
typealias EmailValidationRequest = ProfileParams
typealias ProfilePictureRequest = ProfileParams
