// Stand-in for the phone's buzzer behind the Nokia UI API (com.nokia.mid.sound), a device that
// no registry serves: it plays nothing and prints one line for each play, naming the tune's bytes.
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;

    private final byte data[];

    public Sound(byte data[], int type) {
        this.data = data;
    }

    public void play(int loop) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            hex.append(Integer.toHexString((data[i] & 0xFF) | 0x100).substring(1));
        }
        System.out.println("Sound: play " + hex);
    }

    public void stop() {
    }
}
