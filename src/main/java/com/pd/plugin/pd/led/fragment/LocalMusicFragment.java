/*
 * Loads MP3 songs from the phone's media store on a background task and lists them so several can
 * be picked for upload. Each pick lives only as the checked flag of an UploadedSong inside the
 * adapter, and chosenPaths rebuilds the selection from those flags on demand. Edit mode gates the
 * taps: a long press enters it, later taps toggle songs, and cancelEdit or confirmEdit leave it.
 * The load starts only when the storage permission is already granted.
 */
package com.pd.plugin.pd.led.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pd.plugin.pd.led.R;
import com.pd.plugin.pd.led.activity.MusicHallActivity;
import com.pd.plugin.pd.led.activity.MusicLocalActivity;
import com.pd.plugin.pd.led.adapter.LocalMusicAdapter;
import com.pd.plugin.pd.led.model.UploadedSong;

import java.util.ArrayList;
import java.util.List;

/**
 * Local music tab of MusicHallActivity: the MP3 files on the phone. A long press enters edit mode,
 * in which taps pick songs and the host's bottom bar shows the count; confirming opens the screen
 * that uploads phone songs to the box.
 */
public class LocalMusicFragment extends Fragment {

    private EasyRecyclerView recyclerView;
    private LocalMusicAdapter adapter;
    /**
     * While false, short taps do nothing and only a long press can start picking.
     */
    private boolean editMode;

    public static LocalMusicFragment newInstance() {
        return new LocalMusicFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_music, container, false);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.easy_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LocalMusicAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            if (editMode) {
                toggleSong(position);
            }
        });
        // The long press enters edit mode and also toggles the pressed song, so the first pick
        // comes from the same gesture. Returning true reports the long press as handled.
        adapter.setOnItemLongClickListener(position -> {
            if (!editMode) {
                editMode = true;
                ((MusicHallActivity) getActivity()).setBottomBarVisible(false);
            }
            toggleSong(position);
            return true;
        });
        // Reading the media store needs the storage permission, which MusicLocalActivity asks for.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Without the permission the list stays empty, and nothing in this fragment reloads it
            // once the permission is granted later.
            new LoadSongsTask(this, getActivity().getApplicationContext()).execute();
        }
        return view;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Leaves edit mode and clears the picks. The host hides its bottom bar itself.
     */
    public void cancelEdit() {
        // Clears every checked flag and redraws, but does not reset the count shown by the host.
        editMode = false;
        for (UploadedSong song : adapter.getAllData()) {
            song.setChecked(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The upload screen opens with the songs picked here as its choice.
     */
    public void confirmEdit() {
        // The paths must be collected before cancelEdit, which clears every checked flag and would
        // leave this list empty.
        ArrayList<String> chosenPaths = chosenPaths();
        cancelEdit();
        // The list may be empty when nothing was picked; the upload screen receives it under the
        // "chosenPaths" extra.
        startActivity(new Intent(getActivity(), MusicLocalActivity.class).putStringArrayListExtra("chosenPaths", chosenPaths));
    }

    /**
     * Walks the adapter in display order and collects the url of each checked song.
     */
    private ArrayList<String> chosenPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (UploadedSong song : adapter.getAllData()) {
            if (song.checked) {
                paths.add(song.url);
            }
        }
        return paths;
    }

    private void toggleSong(int position) {
        UploadedSong song = adapter.getItem(position);
        // The host gets a fresh count after each flip. For example, with two songs picked, tapping
        // a third reports 3.
        song.setChecked(!song.checked);
        adapter.notifyDataSetChanged();
        ((MusicHallActivity) getActivity()).updateSelectedCount(chosenPaths().size());
    }

    void showSongs(List<UploadedSong> songs) {
        // The task can finish after the fragment is detached; in that case the result is dropped.
        if (adapter != null && isAdded()) {
            // Clearing first makes a repeated load replace the list instead of appending to it.
            adapter.clear();
            adapter.addAll(songs);
        }
    }

    /**
     * Same filter as MusicLocalActivity's scan: .mp3 files longer than 30 seconds; "unknown" artists
     * and albums show as none.
     */
    static class LoadSongsTask extends AsyncTask<Void, Void, List<UploadedSong>> {

        /**
         * The task holds the fragment until it finishes, and showSongs decides whether the result
         * is still wanted.
         */
        final LocalMusicFragment fragment;
        final Context context;

        LoadSongsTask(LocalMusicFragment fragment, Context context) {
            this.fragment = fragment;
            this.context = context;
        }

        @Override
        protected List<UploadedSong> doInBackground(Void... params) {
            List<UploadedSong> songs = new ArrayList<>();
            // Queries every audio row in the default sort order, then filters row by row below.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
            // A null cursor yields an empty list, so the fragment then shows no songs.
            if (cursor == null) {
                return songs;
            }
            while (cursor.moveToNext()) {
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                // The ".mp3" check is case-sensitive, so "song.MP3" is skipped. Duration is in
                // milliseconds, so a song of exactly 30000 ms is excluded.
                if (!TextUtils.isEmpty(displayName) && displayName.endsWith(".mp3") && duration > 30000L) {
                    UploadedSong song = new UploadedSong(
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                            MusicLocalActivity.knownName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST))),
                            MusicLocalActivity.knownName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM))),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                            duration);
                    // Every song starts unchecked, so a reload drops earlier picks.
                    song.setChecked(false);
                    songs.add(song);
                }
            }
            cursor.close();
            return songs;
        }

        @Override
        protected void onPostExecute(List<UploadedSong> songs) {
            // This runs on the main thread, which is why showSongs can touch the adapter directly.
            fragment.showSongs(songs);
        }
    }
}
