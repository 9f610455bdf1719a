package unnamed;

/** One promoted entry of "StartData", parsed by Gson. */
public class AdItem {
    /**
     * The field names must match the JSON keys, since Gson maps fields by name.
     */
    public String name;
    public String link;
}
