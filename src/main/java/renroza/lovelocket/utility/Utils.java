/*
 * Three shared, mutable static lists that callers fill and read by index in step; nothing here
 * keeps their lengths equal.
 */
package renroza.lovelocket.utility;

import java.util.ArrayList;

/**
 * Static lists of the more-apps entries (icon URLs, names, links).
 */
public class Utils {
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
}
