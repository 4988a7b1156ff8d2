package secret;

import java.util.ArrayList;

/**
 * Shared list of names; read by the mosaic list.
 */
public class ListConstants {
    public static ArrayList<String> names = new ArrayList<>();
}
