package app.domain

import app.connection.FeatureRepository

/** Use cases of the feature, each over the repository. */
class BaseHeaderInterceptor(val repository: FeatureRepository)

class MaxIdleSetting(val repository: FeatureRepository)

class ReadTimeoutSetting(val repository: FeatureRepository)

class RequestLogger(val repository: FeatureRepository)
