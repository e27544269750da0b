package app.feature

import app.domain.BaseHeaderInterceptor
import app.domain.MaxIdleSetting
import app.domain.ReadTimeoutSetting
import app.domain.RequestLogger

/** The feature's interactors, each over its use case. */
class HeaderLogger(val useCase: BaseHeaderInterceptor)

class BodyLogger(val useCase: MaxIdleSetting)

class ConnectionPoolHolder(val useCase: RequestLogger)

class WriteTimeoutSetting(val useCase: ReadTimeoutSetting)
