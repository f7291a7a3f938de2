package com.zalmetra.mobileshop.biz.cardlist.module.view

/**
 * The exposure source the goods card views report with their goods' actions (ExposureTracker);
 * the views name it differently, it is one value: the goods were seen in a card module.
 */
object TrackingConstants {
    const val MODULE = "module"
    const val SOURCE = MODULE
    const val EXPOSURE_SOURCE = MODULE
    const val EXPOSURE_KIND = MODULE
    const val EXPOSURE_TYPE = MODULE
}
