/*
 * Dispatches on id to one of 23 two-argument actions. Ids 0 to 6, 7 to 13 and 16 onward set image
 * resource o1 on one numbered ImageView of RegisterAccountBinding, ImageGridBinding and
 * CreateAccountBinding's content in turn, returning Unit. Ids 14 and 15 instead fold
 * CoroutineContext elements. Arguments of the wrong type throw ClassCastException.
 */
package app.zipcode

import app.ui.binding.CreateAccountBinding
import app.ui.binding.ImageGridBinding
import app.ui.binding.RegisterAccountBinding
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2

class ImageResourceSetter(val id: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        return when (id) {
            0 -> (o as RegisterAccountBinding).image0.setImageResource(o1 as Int)
            1 -> (o as RegisterAccountBinding).image1.setImageResource(o1 as Int)
            2 -> (o as RegisterAccountBinding).image2.setImageResource(o1 as Int)
            3 -> (o as RegisterAccountBinding).image3.setImageResource(o1 as Int)
            4 -> (o as RegisterAccountBinding).image4.setImageResource(o1 as Int)
            5 -> (o as RegisterAccountBinding).image5.setImageResource(o1 as Int)
            6 -> (o as RegisterAccountBinding).image6.setImageResource(o1 as Int)
            7 -> (o as ImageGridBinding).grid0.setImageResource(o1 as Int)
            8 -> (o as ImageGridBinding).grid1.setImageResource(o1 as Int)
            9 -> (o as ImageGridBinding).grid2.setImageResource(o1 as Int)
            10 -> (o as ImageGridBinding).grid3.setImageResource(o1 as Int)
            11 -> (o as ImageGridBinding).grid4.setImageResource(o1 as Int)
            12 -> (o as ImageGridBinding).grid5.setImageResource(o1 as Int)
            13 -> (o as ImageGridBinding).grid6.setImageResource(o1 as Int)
            14 -> {
                // Joins context elements into a comma separated text
                val acc = o as String
                val element = o1 as CoroutineContext.Element
                // An empty accumulator yields just the element text, so folding elements A then B
                // from "" gives "A" and then "A, B", with no leading comma.
                if (acc.length == 0) element.toString() else "$acc, $element"
            }
            // Both folding ids take the (accumulator, element) argument order that
            // CoroutineContext.fold passes to its operation.
            15 -> {
                // Adds the element to the accumulated context, keeping any interceptor last
                (o as CoroutineContext).plus(o1 as CoroutineContext.Element)
            }
            16 -> (o as CreateAccountBinding).content.photo0.setImageResource(o1 as Int)
            17 -> (o as CreateAccountBinding).content.photo1.setImageResource(o1 as Int)
            18 -> (o as CreateAccountBinding).content.photo2.setImageResource(o1 as Int)
            19 -> (o as CreateAccountBinding).content.photo3.setImageResource(o1 as Int)
            20 -> (o as CreateAccountBinding).content.photo4.setImageResource(o1 as Int)
            // Ids 16 to 21 pick photo0 to photo5, and every other id, including 22, negatives and
            // values above 22, falls through to photo6.
            21 -> (o as CreateAccountBinding).content.photo5.setImageResource(o1 as Int)
            else -> (o as CreateAccountBinding).content.photo6.setImageResource(o1 as Int)
        }
    }
}
