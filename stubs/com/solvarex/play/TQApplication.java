package com.solvarex.play;

import android.app.Application;

/**
 * Stand-in for the game's TQ play framework (the host program): the host's Application.
 */
public class TQApplication extends Application {
}
