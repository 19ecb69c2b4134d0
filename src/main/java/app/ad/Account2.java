/*
 * Plain data holder for one account entry, with public mutable fields and an optional nested
 * Profile.
 */
package app.ad;

public class Account2 {
    public boolean enabled;
    public String key;
    public int type;
    public String title;
    public String subtitle;
    public String label;
    public String link;
    public String imageUrl;
    public Profile profile;

    /**
     * Equality follows key alone; with a null key it falls back to identity, and hashCode mirrors
     * that so hashed sets stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Account2)) {
            return false;
        }
        if (key != null) {
            return key.equals(((Account2) obj).key);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (key == null) {
            return super.hashCode();
        }
        return key.hashCode();
    }

}
