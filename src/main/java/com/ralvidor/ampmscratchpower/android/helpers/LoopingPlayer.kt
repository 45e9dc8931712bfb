/*
 * Plays one sound on an endless loop whose volume and playback rate can be changed while it runs.
 * Loading is asynchronous: when it completes, the loop is started muted and immediately paused.
 * After that, start, stop and setSoundOn toggle it without reloading. Every playback call goes
 * through the single stream id captured at load time.
 */
package com.ralvidor.ampmscratchpower.android.helpers

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool

/**
 * The sound comes from either a resource id or a file path. If both are given, the resource id is
 * used.
 */
class LoopingPlayer(
        val mContext: Context,
        val mLoopingSoundId: Int?,
        val mLoopingSoundPath: String?) {

    private val mSoundPool: SoundPool = SoundPool(5, AudioManager.STREAM_MUSIC, 0)
    private var mLoopSound: Int? = null
    /**
     * This stays 0 until loading completes.
     */
    private var mStreamId: Int = 0
    private var mHasLoaded = false
    private var mSoundOn = false

    constructor(mContext: Context, mLoopingSoundId: Int): this(mContext, mLoopingSoundId, null)

    constructor(mContext: Context, mLoopingSoundPath: String): this(mContext, null, mLoopingSoundPath)

    init {
        if (mLoopingSoundId != null) {
            mLoopSound = mSoundPool.load(mContext, mLoopingSoundId ?: -1, 1)
        } else {
            mLoopSound = mSoundPool.load(mLoopingSoundPath, 1)
        }

        // Loop count -1 repeats the sound forever. Volume 0 plus pause keeps the stream ready for
        // a later resume.
        mSoundPool.setOnLoadCompleteListener({ soundPool, _, _ ->
            mHasLoaded = true

            // Start the loop muted and paused so it can be resumed instantly later
            mStreamId = soundPool.play(mLoopSound ?: -1, 0f, 0f, 1, -1, 1f)
            mSoundPool.pause(mStreamId)
        })
    }

    /**
     * Only resumes after loading and once sound has been turned on. It restores volume 1, because
     * the stream was started muted.
     */
    fun start() {
        if (mHasLoaded && mSoundOn) {
            setSoundOn(true)
            mSoundPool.resume(mStreamId)
        }
    }

    fun stop() {
        if (mHasLoaded) {
            mSoundPool.pause(mStreamId)
        }
    }

    fun release() {
        if (mHasLoaded) {
            mSoundPool.stop(mStreamId)
        }
        mSoundPool.release()
    }

    private val RATE_CONSTANT = 50f
    /**
     * Rate is percentOfScreen × 50, clamped to 0..2. For example, 0.01 gives 0.5, and 0.05 gives
     * 2.5, which is clamped to 2.0.
     */
    fun setVelocity(percentOfScreen: Float) {
        val velocity = Math.min(Math.max(percentOfScreen * RATE_CONSTANT, 0.0f), 2.0f)
        mSoundPool.setRate(mStreamId, velocity)
    }

    fun setSoundOn(soundOn: Boolean) {
        // The stored flag is what start() checks.
        mSoundOn = soundOn
        val volume = if (soundOn) 1.0f else 0.0f
        mSoundPool.setVolume(mStreamId, volume, volume)
    }
}
