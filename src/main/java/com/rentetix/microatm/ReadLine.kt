/*
 * Each call reads one line and also stores it in the shared reference; null means end of stream.
 */
package com.rentetix.microatm

import java.io.BufferedReader

import kotlin.jvm.internal.Ref

internal class ReadLine(
    private val line: Ref.ObjectRef<String?>,
    private val reader: BufferedReader
) : () -> String? {

    override fun invoke(): String? = reader.readLine().also {
        line.element = it
    }
}
