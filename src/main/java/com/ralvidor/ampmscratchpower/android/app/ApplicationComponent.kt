/*
 * Dagger component that builds ApplicationModule's AppScope bindings and field-injects them into
 * AmpmApp.
 */
package com.ralvidor.ampmscratchpower.android.app

import dagger.Component

@AppScope
@Component(modules = [ApplicationModule::class])
interface ApplicationComponent {
    fun inject(app: AmpmApp)
}
