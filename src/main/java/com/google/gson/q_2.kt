package com.google.gson

/** An answer that is not the JSON expected. */
typealias q_2 = JsonParseException
