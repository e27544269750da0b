package zipcode

// The create-account screen's names for the sign-up's rule images, document type listener and
// password result.
typealias IntRule = signup.ImageIdSetter
typealias ZipRule = app.zipcode.ImageResourceSetter
typealias ZipRadioListener = app.zipcode.AccountTypeListener
typealias ZipTextListener = signup.PhotoChangeListener
