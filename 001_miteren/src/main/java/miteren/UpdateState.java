package miteren;

/**
 * Update check reply types, by their wire number (the ordinal). The message variants follow in
 * the order of the plain ones.
 */
enum UpdateState {
	Latest, Outdated, Info, Nonce, LatestMessage, OutdatedMessage, InfoMessage
}
