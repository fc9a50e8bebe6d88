package com.chinamobile.qt.partybuidmeeting.base.activity;

/**
 * Base activity of the app's screens: the shape of HebaoAbsActivity (getLayoutId, initView, initData).
 */
public abstract class AbsActivity extends HebaoAbsActivity {
}
