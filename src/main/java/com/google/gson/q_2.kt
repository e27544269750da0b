package com.google.gson

/** An answer that is not the JSON expected (Gson's JsonSyntaxException). */
typealias q_2 = JsonSyntaxException
