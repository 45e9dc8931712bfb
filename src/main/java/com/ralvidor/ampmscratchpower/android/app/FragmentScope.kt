/*
 * Declares a second runtime-retained Dagger scope, separate from AppScope; its bindings are cached
 * per component annotated with it.
 */
package com.ralvidor.ampmscratchpower.android.app

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope // Fragment scope
