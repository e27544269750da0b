/*
 * Declares one callback that receives the entered CVV as a string.
 */
package cvv

interface CvvListener {
    fun onCvvEntered(cvv: String)
}
