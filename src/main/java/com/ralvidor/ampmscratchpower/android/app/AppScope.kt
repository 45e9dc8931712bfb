/*
 * Declares a runtime-retained Dagger scope; bindings marked with it are built once per component.
 */
package com.ralvidor.ampmscratchpower.android.app

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope
