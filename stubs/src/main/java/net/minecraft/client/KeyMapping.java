// Stand-in for Minecraft 1.20.1's KeyMapping: a named key that counts its presses until the client consumes them.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
    }

    public String m_90860_() {
        return name;
    }

    /** A press of the key, as the keyboard reports it. */
    public void click() {
        clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
