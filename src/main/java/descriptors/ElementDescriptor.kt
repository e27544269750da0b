package descriptors

/** A serializable class's elements: how many, each one's name and annotations. */
interface ElementDescriptor {
    fun elementCount(): Int
    fun elementAnnotations(index: Int): List<Annotation>
    fun elementName(index: Int): String
}
