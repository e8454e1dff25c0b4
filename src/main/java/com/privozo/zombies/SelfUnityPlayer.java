package com.privozo.zombies;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

/**
 * The Unity player that UnityPlayerActivity.initUnity creates and shows.
 */
public class SelfUnityPlayer extends UnityPlayer {

    public SelfUnityPlayer(Context context) {
        super(context);
    }
}
