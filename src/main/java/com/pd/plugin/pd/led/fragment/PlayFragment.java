package com.pd.plugin.pd.led.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pd.plugin.pd.led.R;

/**
 * Content page of the device control screen; the index it is created with is kept in its
 * arguments under "index".
 */
public class PlayFragment extends Fragment {

    public static PlayFragment newInstance(int index) {
        PlayFragment fragment = new PlayFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play, container, false);
    }
}
