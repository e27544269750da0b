package files

import java.io.File

/** The folder where session files are kept. */
class CallbackFactory(val dir: File)
