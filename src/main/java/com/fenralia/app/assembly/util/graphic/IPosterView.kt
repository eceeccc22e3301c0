/*
 * Contract for views that load a poster URL at a size level.
 */
package com.fenralia.app.assembly.util.graphic

open interface IPosterView {
    fun load(url: String?, level: Int, isRoundCorner: Boolean = true): IPosterView
}
