package com.tt.miniapp.game.volume;

public interface IVolController {
	/**
	 * Mute and unmute use the byte extremes so they never collide with the ±1 steps.
	 */
	byte ADJUST_MUTE = Byte.MIN_VALUE;
	byte ADJUST_RAISE = 1;
	byte ADJUST_LOWER = -1;
	byte ADJUST_UNMUTE = Byte.MAX_VALUE;

	// region initial

	int getMusicVolumeMax();

	int getCallVolumeMax();

	int getMusicVolumeMin();

	int getCallVolumeMin();

	// endregion

	// region adjust current volume

	/**
	 * adjust media volume
	 *
	 * @param diff one of {@link #ADJUST_RAISE}, {@link #ADJUST_LOWER}, {@link #ADJUST_MUTE}, {@link #ADJUST_UNMUTE}
	 */
	void adjustMusicVolume(byte diff);

	/**
	 * adjust call volume
	 *
	 * @param diff one of {@link #ADJUST_RAISE}, {@link #ADJUST_LOWER}, {@link #ADJUST_MUTE}, {@link #ADJUST_UNMUTE}
	 */
	void adjustCallVolume(byte diff);

	void adjustMicVolume(boolean disable);

	void setMusicVolume(int vol);

	void setCallVolume(int vol);

	// endregion

	// region update current volume

	/**
	 * 获取当前媒体音量
	 */
	int getMusicVolume();

	/**
	 * 获取当前通话音量
	 */
	int getCallVolume();

	boolean isMicMute();

	// endregion

	// region extra

	/**
	 * 应用准备就绪时回调
	 */
	void onAppReady();

	/**
	 * 窗口焦点发生变化时回调
	 *
	 * @param hasFocus 是否获得焦点
	 */
	void onWindowFocusChanged(boolean hasFocus);

	// endregion
}
