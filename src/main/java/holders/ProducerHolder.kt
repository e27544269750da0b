package holders

import factory.Producer

/** Holds a producer for later use. */
class ProducerHolder(val producer: Producer)
