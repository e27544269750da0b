package app.payments

// The credit and usage tabs' period filters load through the one period-filtered history list.
typealias CreditHistoryFragment = PurchaseHistoryFragment
typealias UsageHistoryFragment = PurchaseHistoryFragment
