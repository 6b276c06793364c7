/*
 * Converts a parsed MusicListResponse into the plugin model's Song list. It copies each music
 * entry's fields into one Song and each of its effects into a model Effect. A null response or an
 * empty list gives null.
 */
package com.pd.led.box.common;

import com.pd.led.box.bean.protocol.Effect;
import com.pd.led.box.bean.protocol.Music;
import com.pd.led.box.bean.protocol.MusicEffects;
import com.pd.led.box.bean.protocol.MusicListResponse;
import com.pd.plugin.pd.led.model.Song;

import java.util.ArrayList;
import java.util.List;

public class MusicListConverter {
	/**
	 * Returns null rather than an empty list when there is nothing to convert, so callers must
	 * check for null. Two entries, the first with three effects, give two Songs, the first holding
	 * three Effect children.
	 */
	public static List<Song> toProgramGroups(String deviceId, MusicListResponse musicList) {
		if (musicList == null) return null;
		List<MusicEffects> musicEffectsList = musicList.getMusicList();
		if (musicEffectsList == null || musicEffectsList.size() == 0)
			return null;
		List<Song> songList = new ArrayList<>();
		// Builds one Song per MusicEffects entry, in the order of the response.
		for (MusicEffects musicEffects : musicEffectsList) {
			// Each entry's music and effect list must be non-null: a null music fails at the first
			// getter, and a null effect list fails in the inner loop.
			Music music = musicEffects.getMusic();
			List<Effect> effectList = musicEffects.getEffectsList();
			Song musicGroup = new Song();
			// Written with the fully qualified name because Effect already names the imported
			// protocol type.
			ArrayList<com.pd.plugin.pd.led.model.Effect> programGroupList_child =
					new ArrayList<>();
//		 装载节目数据       ；
			musicGroup.setMusicId(music.getId());
			musicGroup.setServerId(music.getServerId());
			musicGroup.setName(music.getName());
			musicGroup.setSingerName(music.getSingerName());
			musicGroup.setAlbumName(music.getAlbumName());
			musicGroup.setAlbumImgUrl(music.getAlbumImgUrl());
			musicGroup.setDuration(music.getDuration());
			musicGroup.setCurrentPos(music.getCurrentPos());
			// Every Song receives the same deviceId argument, tagging the whole list with one
			// device.
			musicGroup.setDeviceIdentify(deviceId);
//          装载特效数据      。
			for (Effect effect : effectList) {
				com.pd.plugin.pd.led.model.Effect effectChild = new com.pd.plugin.pd.led.model.Effect();
				// The protocol effect's id lands in configId, while a music id goes to musicId.
				effectChild.setConfigId(effect.getId());
				effectChild.setServerId(effect.getServerId());
				effectChild.setName(effect.getName());
				effectChild.setAuthor(effect.getAuthor());
				effectChild.setType(effect.getType());
				effectChild.setPlayStatus(effect.getPlayStatus());
				programGroupList_child.add(effectChild);
			}
			musicGroup.setEffects(programGroupList_child);
			songList.add(musicGroup);
		}
		return songList;
	}
}
