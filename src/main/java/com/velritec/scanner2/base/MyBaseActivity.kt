package com.velritec.scanner2.base

import com.priratra.globallibs.base.BaseActivity

/**
 * Base of the app's activities; everything they call (loading, tips, status bar, runUI) is BaseActivity's.
 */
open class MyBaseActivity : BaseActivity()
