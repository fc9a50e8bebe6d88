/*
 * Holds the colors and line width for the normal, hit and error states of a pattern locker.
 */
package com.cydevio.security.sdk.patternlocker

internal data class DefaultStyleDecorator(
        var normalColor: Int,
        var hitOutColor: Int,
        var hitInnerColor: Int,
        var errorOutColor: Int,
        var errorInnerColor: Int,
        var lineWidth: Float
)
