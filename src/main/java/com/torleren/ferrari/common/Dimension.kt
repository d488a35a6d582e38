/*
 * Enumerates the width and height axes, numbered 0 and 1.
 */
package com.torleren.ferrari.common

enum class Dimension(value: Int) {
    /**
     * 宽
     */
    WIDTH(0),

    /**
     * 高
     */
    HEIGHT(1)
}
