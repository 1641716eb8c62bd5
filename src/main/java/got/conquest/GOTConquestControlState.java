/*
 * Conquest control states; byName matches names ignoring case and returns null for null or unknown
 * text.
 */
package got.conquest;

public enum GOTConquestControlState {
  NATIVE,
  NEUTRAL,
  CONTESTED,
  CONTROLLED;

  public static GOTConquestControlState byName(String raw) {
    if (raw == null) {
      return null;
    }
    for (GOTConquestControlState state : values()) {
      if (state.name().equalsIgnoreCase(raw)) {
        return state;
      }
    }
    return null;
  }
}
