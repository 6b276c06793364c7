/*
 * Paged music list reply parsed by Gson: the entries under musicList plus pageNum, totalNum and
 * totalSize; MusicListConverter reads getMusicList to build Song objects.
 */
package com.pd.led.box.bean.protocol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusicListResponse {
	/**
	 * Package-private, unlike the other fields, and null when the reply lacks the key;
	 * MusicListConverter returns null for both null and empty.
	 */
	@Expose
	@SerializedName(value = "musicList")
	List<MusicEffects> musicList;
	@Expose
	@SerializedName(value = "pageNum")
	private int pageNum;
	@Expose
	@SerializedName(value = "totalNum")
	private int totalNum;
	@Expose
	@SerializedName(value = "totalSize")
	private long totalSize;

	public List<MusicEffects> getMusicList() {
		return musicList;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public int getPageNum() {
		return pageNum;
	}
}
