/*
 * Holds one folder's item count, display name, path and key, set once in the constructor and then
 * only read through getters.
 */
package app.picker;

public class FolderItem {
    private int count;
    private String name;
    private String path;
    private String key;

    public FolderItem(int count, String name, String path, String key) {
        this.count = count;
        this.name = name;
        this.path = path;
        this.key = key;
    }

    public int getCount() {
        return count;
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
