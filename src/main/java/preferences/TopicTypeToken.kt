package preferences

import com.google.gson.reflect.TypeToken

/** The stored push topics: a JSON array of strings. */
class TopicTypeToken : TypeToken<ArrayList<String>>()
