/*
 * Mutable record pairing name, path and version strings with an int priority, all set by the
 * constructor.
 */
package miteren;

public class ResourceEntry
{
    public String name;
    public String path;
    public String version;
    public int priority;

    public ResourceEntry(String name, String path, String version, int priority) {
        this.name = name;
        this.path = path;
        this.version = version;
        this.priority = priority;
    }
}
