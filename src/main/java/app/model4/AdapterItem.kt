package app.model4

/**
 * One row of a person's page list: its view type and what it shows.
 */
class AdapterItem @JvmOverloads constructor(@JvmField val type: Int, @JvmField val data: Any? = null)
