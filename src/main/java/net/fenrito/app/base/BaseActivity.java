package net.fenrito.app.base;

/**
 * Base of the login, main, offline and month-pay screens: the same screen frame as
 * BaseFragmentNoScrollActivity (layout, loading dialog, activity stack entry, optional title bar and
 * the login-kick broadcast), without swipe-back.
 */
public abstract class BaseActivity extends BaseFragmentNoScrollActivity {
}
