/*
 * Lets package B5 refer to pix.PixPresenterFactory under the same simple name.
 */
package B5

typealias PixPresenterFactory = pix.PixPresenterFactory
