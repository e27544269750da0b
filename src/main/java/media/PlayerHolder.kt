package media

import player.Player

/** The player a component belongs to. */
class ContextHolder(val player: Player)

/** A renderer's event dispatcher: its events go to contextHolder's player. */
class PlayerHolder(val contextHolder: ContextHolder)
