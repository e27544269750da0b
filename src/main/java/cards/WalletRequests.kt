package cards

/** The params of the wallet's calls. */
class CardsRequest(val params: Map<String, String>)

class BalanceRequest(val params: Map<String, String>)

class HistoryRequest(val params: Map<String, String>)
