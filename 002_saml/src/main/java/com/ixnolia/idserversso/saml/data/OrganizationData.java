/*
 * Holds an organization's display names, names and URLs, each in its own map keyed by a language
 * string. The maps either come whole from the three-map constructor or are created on first use by
 * the add methods, and the single-value getters read from them. equals and hashCode compare the
 * three maps, and toString prints every entry.
 */
package com.ixnolia.idserversso.saml.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OrganizationData implements Serializable {

    private static final long serialVersionUID = 7095029532860610950L;
    /*
     * The display name of the organization.
     */
    private Map<String, String> displayNameMap;

    /*
     * The name of the organization.
     */
    private Map<String, String> nameMap;

    /*
     * The url of the organization.
     */
    private Map<String, String> urlMap;

    public OrganizationData() {

    }

    /**
     * Keeps the given maps themselves, not copies, so later add calls write into the caller's maps
     * when these are not null.
     */
    public OrganizationData(Map<String, String> displayNameMap, Map<String, String> nameMap,
        Map<String, String> urlMap) {
        super();
        this.displayNameMap = displayNameMap;
        this.nameMap = nameMap;
        this.urlMap = urlMap;
    }

    /**
     * Appends a display name to the hash map
     */
    public void addDisplayName(String lang, String displayName) {
        // Created lazily so that an instance built with the empty constructor can be filled
        // through add calls alone. A repeated language replaces the earlier value.
        if (displayNameMap == null) {
            displayNameMap = new HashMap<String, String>();
        }
        displayNameMap.put(lang, displayName);
    }

    public Map<String, String> getDisplayNameMap() {
        return displayNameMap;
    }

    /**
     * Returns null for a language without an entry. If no map was ever set or created, the lookup
     * throws NullPointerException; the same holds for getName and getUrl.
     */
    public String getDisplayName(String lang) {
        return displayNameMap.get(lang);
    }

    /**
     * Appends a name to the hash map
     */
    public void addName(String lang, String name) {
        if (nameMap == null) {
            nameMap = new HashMap<String, String>();
        }
        nameMap.put(lang, name);
    }

    public Map<String, String> getNameMap() {
        return nameMap;
    }

    public String getName(String lang) {
        return nameMap.get(lang);
    }

    /**
     * Appends a url to the hash map
     */
    public void addUrl(String lang, String url) {
        if (urlMap == null) {
            urlMap = new HashMap<String, String>();
        }
        urlMap.put(lang, url);
    }

    public Map<String, String> getUrlMap() {
        return urlMap;
    }

    public String getUrl(String lang) {
        return urlMap.get(lang);
    }

    @Override
    public int hashCode() {
        // Null maps count as 0, so an instance with all three maps null hashes to
        // ((1*31+0)*31+0)*31+0 = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result
            + ((displayNameMap == null) ? 0 : displayNameMap.hashCode());
        result = prime * result + ((nameMap == null) ? 0 : nameMap.hashCode());
        result = prime * result + ((urlMap == null) ? 0 : urlMap.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals an OrganizationData.
        // A null map and an empty map count as different here.
        if (getClass() != obj.getClass())
            return false;
        OrganizationData other = (OrganizationData) obj;
        if (displayNameMap == null) {
            if (other.displayNameMap != null)
                return false;
        } else if (!displayNameMap.equals(other.displayNameMap))
            return false;
        if (nameMap == null) {
            if (other.nameMap != null)
                return false;
        } else if (!nameMap.equals(other.nameMap))
            return false;
        if (urlMap == null) {
            if (other.urlMap != null)
                return false;
        } else if (!urlMap.equals(other.urlMap))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Entries appear in HashMap iteration order, which need not match the order in which they
        // were added.
        String str = "OrganizationData [displayNameMap = ";
        str += "{";
        int i = 0;
        // A null map prints as "{}". The "; " goes after all entries but the last. Two
        // entries give "lang = en, displayName = A; lang = de, displayName = B".
        if (displayNameMap != null)
        for (Map.Entry<String, String> entry : displayNameMap.entrySet()) {
            str += "lang = " + entry.getKey() + ", displayName = " + entry.getValue();
            str += ++i < displayNameMap.entrySet().size() ? "; " : "";
        }
        str += "}, ";

        str += "nameMap = {";
        i = 0;
        if (nameMap != null)
        for (Map.Entry<String, String> entry : nameMap.entrySet()) {
            str += "lang = " + entry.getKey() + ", name = " + entry.getValue();
            str += ++i < nameMap.entrySet().size() ? "; " : "";
        }
        str += "}, ";

        str += "url = {";
        i = 0;
        if (urlMap != null)
        for (Map.Entry<String, String> entry : urlMap.entrySet()) {
            str += "lang = " + entry.getKey() + ", url = " + entry.getValue();
            str += ++i < urlMap.entrySet().size() ? "; " : "";
        }
        str += "}]";

        return str;
    }
}
