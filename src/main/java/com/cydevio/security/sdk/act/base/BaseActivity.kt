/*
 * Base screen that registers each activity with ActivityStack in onCreate and removes it in
 * onDestroy, sets the subclass layout, tints the status bar through ImmersionBar and then hands
 * over to initView. Layouts that contain titleRl get their title text, left and right icons set
 * through initTitleView and the setters. Each title helper returns early when titleRl is absent.
 * Icon clicks go to the overridable titleLeftClick and titleRightClick.
 */
package com.cydevio.security.sdk.act.base

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cydevio.security.sdk.R
import com.cydevio.security.sdk.ext.click

import unnamed.ActivityStack
import io.reactivex.disposables.CompositeDisposable
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Subclasses add Rx subscriptions here; onDestroy clears it, which disposes everything added
     * so far, so pending work stops with the screen.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * title style: blue or default
     */
    open fun isBlueSytle(): Boolean = false

    open fun isNeedProtect(): Boolean = true

    abstract fun getLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.instance.add(this)
        // A layout id of 0 skips setContentView, leaving the subclass to set its own content in
        // initView.
        if (getLayoutId() != 0)
            setContentView(getLayoutId())

        // Runs after the layout is set and before initView, so a subclass can restyle the bar in
        // initView.
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(true)
            .statusBarColor(R.color.theme_color).init()

        initView(savedInstanceState)
    }


    /**
     * 设置状态栏字体图标为深色
     *
     */
    private fun setAndroidNativeLightStatusBar() {
        val window = window
        val decorView = window.decorView
        //主体内容占用系统状态栏的空间，状态栏图标为深色
        val option =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Assigns the whole flag set, replacing any flags already on the decor view rather than
        // adding to them.
        decorView.systemUiVisibility = option
    }

    private fun setBlueTitleSyle() {
        if (this.findViewById<RelativeLayout>(R.id.titleRl) == null) return

        val themeColor = R.color.theme_color
        setTitleRlColor(themeColor)
        findViewById<ImageView>(R.id.titleLeftImg).setImageResource(R.drawable.back_white)
        findViewById<TextView>(R.id.titleTv).setTextColor(ContextCompat.getColor(this, R.color.white))

        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(themeColor).init()
    }

    fun setTitleTvColor(colorId: Int) {
        if (this.findViewById<RelativeLayout>(R.id.titleRl) == null) return
        findViewById<TextView>(R.id.titleTv).setTextColor(ContextCompat.getColor(this, colorId))
    }

    private fun setTitleRlColor(colorId: Int) {
        val titleRl = this.findViewById<RelativeLayout>(R.id.titleRl)
        titleRl?.setBackgroundResource(colorId)
    }

    /**
     * A titleStr of 0 becomes null, which the String overload takes as keeping the current title
     * text.
     */
    fun initTitleView(
        isShowLeft: Boolean = true,
        titleStr: Int,
        rightImgResId: Int = 0
    ) {
        var title: String? = null
        if (titleStr != 0) title = getString(titleStr)
        initTitleView(isShowLeft = isShowLeft, titleStr = title, rightImgResId = rightImgResId)
    }

    fun initTitleView(
        isShowLeft: Boolean = true,
        titleStr: String?,
        rightImgResId: Int = 0
    ) {
        // Past this check, titleTv, titleLeftImg and titleRightImg are assumed to exist in the
        // layout.
        if (this.findViewById<RelativeLayout>(R.id.titleRl) == null) return

        if (titleStr != null) findViewById<TextView>(R.id.titleTv).text = titleStr

        if (!isShowLeft)
            findViewById<ImageView>(R.id.titleLeftImg).visibility = View.GONE
        else findViewById<ImageView>(R.id.titleLeftImg).click {
            titleLeftClick()
        }

        // A rightImgResId of 0 hides the right icon; any other value sets it and wires its click
        // to titleRightClick.
        if (rightImgResId == 0) findViewById<ImageView>(R.id.titleRightImg).visibility = View.GONE
        else {
            findViewById<ImageView>(R.id.titleRightImg).setImageResource(rightImgResId)
            findViewById<ImageView>(R.id.titleRightImg).click { titleRightClick() }
        }
    }

    open fun titleLeftClick() {
        finish()
    }

    open fun titleRightClick() {
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.instance.remove(this)
        compositeDisposable.clear()
    }

    /**
     * 设置顶部标题栏左侧图标
     */
    fun setTitleLeftIcon(iconId: Int) {
        if (this.findViewById<RelativeLayout>(R.id.titleRl) == null) return
        // Makes the icon visible again, undoing a GONE set by initTitleView(isShowLeft = false).
        findViewById<ImageView>(R.id.titleLeftImg).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.titleLeftImg).setImageResource(iconId)
        findViewById<ImageView>(R.id.titleLeftImg).click { titleLeftClick() }
    }


}
