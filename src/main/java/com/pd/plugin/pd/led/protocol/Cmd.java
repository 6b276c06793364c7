package com.pd.plugin.pd.led.protocol;

/**
 * Command codes sent in the cmd byte of a ProtocolEntity header. From cmd_music_config_list on,
 * codes are written in decimal and skip 40-42 and 44, so hex 0x27 is followed by 43.
 */
public enum Cmd {
	
	cmd_default(0x00),
	cmd_onoff(0x01), 		 // 开关控制
	cmd_status(0x02),		 // 状态查询
	cmd_rconfig(0x03),		 //参数配置
	cmd_bound(0x04), 	     //绑定控制
	cmd_time(0x05),		     //时间设置与查询
	cmd_rtime(0x06), 	     // 定时设置与定时查询
	cmd_set_timer(0x07), 	 //设置定时器
	cmd_set_server(0x08), 	 // 服务器设置
	cmd_init(0x09), 	     //局域网初始化
	cmd_update_url(0x0a), 	 //设置升级url
	cmd_update_status(0x0b), //更新状态查询
	cmd_test(0x0c),		 	 // 测试指令
	cmd_server_login(0x0d),  //登录服务器
	cmd_server_heart(0x0e),  //心跳
	cmd_server_time(0x0f),   //获取服务器时间
	cmd_get_round_timer(0x10),//获取轮询开关机
	cmd_set_round_timer(0x11), //设置轮询开关机
	cmd_set_rgb(0x12),        //rgb调色
	cmd_device_scan(0x13),    //扫描局域网内的设备
	cmd_device_conn(0x14),    //连接局域网内的某一台设备
	cmd_device_list(0x15),    //获取连接到手机所在局域网下的设备列表(灯)
	cmd_device_reset(0x16),   //设备恢复出厂
	cmd_music_play(0x17),     //音乐播放
	cmd_music_stop(0x18),     //音乐停止播放
	cmd_music_pause(0x19),    //音乐暂停播放
	cmd_music_next(0x1a),     //音乐下一曲
	cmd_music_prev(0x1b),     //音乐上一曲
	cmd_music_list(0x1c),     //获取音乐播放列表
	cmd_music_volum(0x1d),    //音乐播放音量
	cmd_music_progress(0x1e), //音乐播放进度
	cmd_music_type(0x1f),     //音乐音轨类型
	cmd_music_delmusic(0x20), //删除本地某个音乐缓存文件
	cmd_music_delmusics(0x21),//删除本地所有音乐缓存文件
	cmd_music_delconfig(0x22),//删除本地灯具配置缓存文件
	cmd_music_loadmusic(0x23),//拉取当前app内音乐文件信息
	cmd_music_loadconfig(0x24),//获取当前app内灯具配置文件信息
	cmd_music_sendmusic(0x25),//发送音乐文件到自设备
	cmd_music_sendconfig(0x26),//发送灯具配置文件到自设备
	cmd_music_status(0x27),    //音乐灯具效果当前状态汇报反馈数据(音量，音效,播放进度状态)
	cmd_music_config_list(43),//获取灯具配置列表
	cmd_set_brightness(45),   //亮度调节
	cmd_set_light_id(46),     //修改灯ID
	cmd_delete_light(47),     //删除灯
	cmd_set_mode(48),         //切换模式
	cmd_clean_cache(49), 	 //清除缓存
	cmd_clean_cache_deep(50), //清除缓存
	cmd_all_onoff(51),        //多路开关
	cmd_get_effect(52),       //获取效果文件信息
	cmd_play_effect(53),      //设置播放特效
	cmd_bar_status(54),       //多路开关状态
	cmd_set_rgb_all(55),      //多路rgb调色
	cmd_look_for_device(56),      //查找设备
	cmd_device_set_name(57), //修改设备名称
	cmd_light_test_onoff(58),
	cmd_lamp_loop(59),
	cmd_music_linkage(60),    //音乐联动
	cmd_trans_download_progress(61),
	cmd_light(62),            //灯泡
	cmd_light_all(63),        //多路灯泡
	cmd_linkage_hand(64),    //请求联动音乐文件或者效果文件
	cmd_effect_linkage(65)            //效果联动控制（灯泡）
	
	;


	/**
	 * Mutable enum state, so a change made through setNum is seen by every user of that constant
	 * for the rest of the process.
	 */
	private int value;

	Cmd(int value) {
		this.value = value;
	}
	

	/**
	 * Truncates to one byte. All current codes fit, but a code above 127 comes out negative.
	 */
	public byte num() {
		return (byte) value;
	}
	
	/**
	 * Overwrites the shared constant's code rather than making a copy. It returns the same
	 * instance so calls can be chained.
	 */
	public Cmd setNum(byte value) {
		this.value = value;
		return this;
	}
}
