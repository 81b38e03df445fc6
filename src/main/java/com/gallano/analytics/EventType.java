package com.gallano.analytics;

/**
 * Each key string is what the analytics services receive, and some differ from their constant
 * names. Changing a key starts a new series in the reports; renaming a constant does not.
 */
public enum EventType {
	SHAKING_PLAY("shakingplay"),
	PLAYING_CHANEG_CHANNEL("playing_change_channel"),//播放器切换频道
	CUSTOMPLAY("customplay"),// 自定义播放
	SEARCH_KEY("search_key"),//搜索关键字
	
	CITY_SHAKE("city_shake"),
	CITY_USER("city_user"),
	
	CHANNEL_LIST("channel_list"),// 频道列表
	SELECT_POSITION_HISTORY("select_position_history"),//历史记录
	SELECT_POSITION_FAVORITE("select_position_favor"),//收藏
	SELECT_POSITION_DAQUAN("select_position_daquan"),//大全
	SELECT_POSITION_HOME("select_position_home"),//首页
	SELECT_POSITION_SEARCH("select_position_search"),//搜索
	SELECT_POSITION_DANMAKU("select_position_danmaku"),//弹幕
	BANNER("banner"),//横幅
	SHAKING("shaking"),//摇一摇
	CHURN_RATE("churn_rate"),// 流失
	DATA_ERROR("data_error"),//数据错误
	PLAY_STUCK("play_stuck"),//播放卡顿
	CLICK_EVENT("click_event"),//点击事件
	NATIVE_ERROR("native_error"),//本地错误
	UPDATE_APP("update_app"),//更新版本
	CRASH("crash_count"),// 崩溃统计
	LAUNCH_COUNT("launch_cout"), // 启动次数
	STANDING_APP("standing_app"), // 驻留和留存统计
	PLAY_DURATION("play_duration"), // 播放时长统计
	SWITCH_TAB("switch_tab"), // 切换标签
	STANDING_PAGE("standing_page"), // 页面的统计
	/*--------------------------------------页面统计--------------------------------------*/
	PLAYER("player"), // 播放页面
	HISTORY("history"), // 历史记录
	FAVORITE("favorite"), // 收藏
	SEARCH("search"), // 搜索
	FEEDBACK("feedback"), // 意见反馈
	ACCOUNT("account"), // 账户
	PROGRAM("program"), // 节目单
	SHARE("share"), // 分享
	SETTINGS("settings"), // 设置
	DANMAKU("danmaku"), // 弹幕
	SWITH_PAGE("swich_page"), // 切换页面
	OTHER("other");

	/**
	 * Set once per constant and only read through getKey.
	 */
	private String key;

	private EventType(String key) {
		this.key = key;
	}

	public final String getKey() {
		return key;
	}
}
