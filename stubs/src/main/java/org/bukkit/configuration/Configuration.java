// Stand-in for Paper's API, not Paper. Top-level keys only; a getter falls back to the defaults.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keys are top-level only; Bukkit splits dotted paths into nested sections.
 */
public class Configuration {
    protected final Map<String, Object> values = new LinkedHashMap<>();
    private Configuration defaults;
    private boolean copyDefaults;

    private Object get(String key) {
        return values.containsKey(key) || defaults == null ? values.get(key) : defaults.get(key);
    }

    /**
     * A present non-number gives 0 here; Bukkit falls back to the default's number.
     */
    public int getInt(String key) {
        return get(key) instanceof Number number ? number.intValue() : 0;
    }

    public boolean getBoolean(String key) {
        return get(key) instanceof Boolean bool && bool;
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public List<?> getList(String key) {
        return get(key) instanceof List<?> list ? list : null;
    }

    public void addDefaults(Configuration defaults) {
        if (this.defaults == null) {
            this.defaults = new Configuration();
        }
        this.defaults.values.putAll(defaults.values);
    }

    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }

    /** What saving writes: with copyDefaults set, the missing keys with their defaults too. */
    protected Map<String, Object> toSave() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (copyDefaults && defaults != null) {
            map.putAll(defaults.values);
        }
        map.putAll(values);
        return map;
    }

    public Options options() {
        return new Options();
    }

    public class Options {
        public Options copyDefaults(boolean copy) {
            copyDefaults = copy;
            return this;
        }
    }
}
