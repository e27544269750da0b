package com.google.gson

typealias q_2 = JsonParseException
