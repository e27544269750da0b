package documentdetector

/** Where the documents come from: a photo taken now, or a file sent. */
enum class DocumentSource { UPLOAD, CAPTURE }
