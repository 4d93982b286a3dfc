/*
 * Prints debug messages to standard output, each prefixed with ">>>_".
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses;

public final class DebugLog {
    public static void log(String msg){
        System.out.println(">>>_"+msg);
    }
}
