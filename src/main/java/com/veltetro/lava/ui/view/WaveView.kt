/*
 * Draws a row of thin white bars, one per recent level, with the newest level in bar 0. Each
 * updateWave shifts the stored levels one bar to the right and writes the new level into bar 0.
 * Heights are scaled from 1 to 20 dp between the minimum and maximum levels seen since the last
 * reset. initWaveViews must run first, because updateWave indexes waveViews[0]. setWaving drives
 * updateWave from a 200 ms RxJava timer on the main thread, cycling through waveLevels and
 * advancing an optional ProgressBar; detaching from the window disposes the timer.
 */
package com.veltetro.lava.ui.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.veltetro.base.util.DensityUtils
import com.veltetro.lava.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subscribers.DisposableSubscriber
import java.util.concurrent.TimeUnit

/**
 * 长度为 [[1,3,4,8,12,8,4,3,3]] , 高度为1~20dp的波形图
 * 可通过[updateWave]方法来动态设置这个波形图
 *
 * 每个波形条都有一个tag标记，保存当前的波形级别, min~max
 * 每次增加新条形的时候将所有条纹都更新一遍
 */
class WaveView : LinearLayout {
    /**
     * Bars in display order; each bar's tag holds its level, and null means no level yet.
     */
    private val waveViews = ArrayList<View>()
    private var waveSubscription: DisposableSubscriber<Long>? = null
    private var animating = false

    /**
     * Start values are chosen so the first level sets both the minimum and the maximum; reset
     * restores them.
     */
    private var minValue = 9999
    private var maxValue  = 1

    // 动画时循环使用的波形级别
    private val waveLevels = intArrayOf(1, 3, 4, 8, 12, 8, 4, 3, 3)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * 初始化{waveCount}个波形子View,每个子View用tag记录其level
     */
    fun initWaveViews(waveCount: Int) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.app_divider_2dp)
        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // Counting starts from the existing bars, so repeated calls only add the missing bars and
        // never remove any.
        var i = waveViews.size
        while (i < waveCount) {
            val view = View(context)
            view.setBackgroundResource(R.color.white)
            val width = dpToPx(2f)
            val height = dpToPx(1f)
            addView(view, LinearLayout.LayoutParams(width, height))
            waveViews.add(view)
            i++
        }
    }

    fun updateWave(level: Int) {
        // 校正最大最小值
        if (level > maxValue) {
            maxValue = level
        }
        if (level < minValue) {
            minValue = level
        }
        //更新最大最小范围
        val range = maxValue - minValue
        // Walks from the end toward the start, so each bar copies its left neighbour's level
        // before that neighbour is overwritten, and the last bar's old level is dropped.
        for (i in waveViews.size - 1 downTo 1) {
            //更新每一个条纹的长度
            val updateView = waveViews[i - 1]
            val tag = updateView.tag
            // A neighbour without a positive level leaves this bar unchanged.
            if (tag == null || tag as Int <= 0) {
                continue
            }
            // Range is 0 while every level seen is equal, for example on the first update after
            // reset, and then bars show the maximum height.
            if (range <= 0) {
                waveViews[i].layoutParams.height = dpToPx(20f) //最大长度
            } else if (tag == minValue) {
                waveViews[i].layoutParams.height = dpToPx(1f) //最小长度
            } else {
                // For example, with min 1 and max 12, a tag of 8 gives 20 * 7 / 11, about 12.7 dp.
                val ratio = 20f * (tag - minValue) / range
                waveViews[i].layoutParams.height = dpToPx(ratio)
            }
            waveViews[i].tag = tag
        }
        //更新第一个条纹长度
        if (range <= 0) {
            waveViews[0].layoutParams.height = dpToPx(20f) //最大长度
        } else if (level == minValue) {
            waveViews[0].layoutParams.height = dpToPx(1f)
        } else {
            val ratio = 20f * (level - minValue) / range
            waveViews[0].layoutParams.height = dpToPx(ratio)
        }
        // Storing the new level here lets the next call shift it into bar 1.
        waveViews[0].tag = level
        refresh()
    }

    private fun dpToPx(dp: Float): Int {
        return DensityUtils.dpToPx(context, dp)
    }


    /**
     * 启动/关闭波形动画,0.2s一次刷新
     */
    fun setWaving(isWaving: Boolean, progress: ProgressBar?) {
        // Repeating the current state returns early, so a second timer is never started.
        if (animating == isWaving) {
            return
        }
        animating = isWaving
        if (!isWaving) {
            waveSubscription?.dispose()
            // Stopping also returns the progress bar to 0.
            progress?.progress = 0
        } else {
            reset()
            waveSubscription = Flowable.interval(200L, 200L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableSubscriber<Long>() {
                        override fun onNext(t: Long) {
                            // The tick count t runs 0, 1, 2 and so on, so the nine levels repeat
                            // every 1.8 s; t = 9 maps back to level 1.
                            updateWave(waveLevels[(t % waveLevels.size).toInt()])
                            // Progress goes up by one every 5 ticks, which is once per second; t =
                            // 27 gives 5.
                            progress?.progress = (t / 5).toInt()
                        }

                        override fun onError(t: Throwable) {
                        }

                        override fun onComplete() {
                        }
                    })
        }
    }


    /**
     * Clearing animating lets a later setWaving(true) start a new timer after the view is attached
     * again.
     */
    override fun onDetachedFromWindow() {
        waveSubscription?.dispose()
        animating = false
        super.onDetachedFromWindow()
    }


    /**
     * Clearing every tag makes the shift loop skip the bars until new levels reach them.
     */
    fun reset() {
        minValue = 9999
        maxValue = 1
        waveViews.forEach {
            it.tag = null
            it.layoutParams.height = dpToPx(1f)
        }
        refresh()
    }

    private fun refresh() {
        // Setting layoutParams.height directly does not relayout the bars, so toggling visibility
        // requests a layout pass that applies the new heights.
        visibility = View.GONE
        visibility = View.VISIBLE
    }

}
