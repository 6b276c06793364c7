/*
 * Stand-in part: the one list of the box stand-in's command files. Every BoxStandIn registers them all when it is
 * made. A helper who writes a command file for the box adds exactly one line here, below the others.
 */
package com.pd.standin.box;

final class BoxCommandFiles {

    private BoxCommandFiles() {
    }

    static void registerAll(BoxStandIn box) {
        BoxSessionCommands.register(box);
        BoxAddCommands.register(box);
        BoxLampCommands.register(box);
        BoxMusicCommands.register(box);
        BoxUploadCommands.register(box);
        BoxUsbCommands.register(box);
        BoxSettingCommands.register(box);
        // one line per command file, e.g.: BoxLampCommands.register(box);
    }
}
