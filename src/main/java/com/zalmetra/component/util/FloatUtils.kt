/*
 * Declares FloatUtils with an empty companion object and no members.
 */
package com.zalmetra.component.util

class FloatUtils {
    companion object
}
