package seckilldata

/**
 * One row of the flash-sale list of the seckill sub page (SeckillSubPageFlashAdapter picks the
 * row layout by the subclass).
 */
open class ListItem
