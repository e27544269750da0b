package com.google.gson

/** The app's name for an unreadable JSON answer. */
typealias q_2 = JsonParseException
