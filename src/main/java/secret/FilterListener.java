package secret;

/**
 * Receives the CGE config of the filter the user picked.
 */
public interface FilterListener {
    void onFilterSelected(String filter);
}
