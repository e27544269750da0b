package utils

object Constants {
    const val EXTRA_ORIGIN = "EXTRA_ORIGIN"
    const val EXTRA_DESTINATION = "EXTRA_DESTINATION"
    const val EXTRA_RATE = "EXTRA_RATE"
    const val SELECTED_CREDIT_CARD = "SELECTED_CREDIT_CARD"
    const val CARD_PAYMENT_TYPE = "CARD_PAYMENT_TYPE"
    const val PAYMENT_SELECTED = "PAYMENT_SELECTED"
    const val PAYMENT_CODE_COUPON = "PAYMENT_CODE_COUPON"
    const val RC_GET_VEHICLE = 201
    const val RC_GET_PAYMENT_METHOD = 202
    const val RC_BUY = 203
}
