package app.domain

import app.connection.StubServerConnectionInterceptor

/** Use cases of the feature, each over the repository. */
class BaseHeaderInterceptor(val repository: StubServerConnectionInterceptor)

class MaxIdleSetting(val repository: StubServerConnectionInterceptor)

class ReadTimeoutSetting(val repository: StubServerConnectionInterceptor)

class RequestLogger(val repository: StubServerConnectionInterceptor)
