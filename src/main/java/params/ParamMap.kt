package params

typealias ParamMap = Map<Any?, Any?>
