/*
 * Identity of a launcher item built from component class, package, prefix, suffix and user. A
 * bracketed key is built once in the constructor and returned by toString, while serialize gives a
 * semicolon-separated form.
 */
package app.favorite;

public final class ItemIdentity {
    public final String componentClass;
    public final String packageName;
    public final String prefix;
    public final String suffix;
    public final String user;
    public String key = null;

    /**
     * Parameters come in a different order from the fields: class, suffix, package, prefix, user.
     */
    public ItemIdentity(String componentClass, String suffix, String packageName, String prefix, String user) {
        this.componentClass = componentClass;
        this.suffix = suffix;
        this.packageName = packageName;
        this.prefix = prefix;
        this.user = user;
        StringBuffer stringBuffer = new StringBuffer();
        if (this.prefix != null) {
            stringBuffer.append(this.prefix);
        }
        // For example, prefix "p", user "0" and suffix "s" give key "p[0][s]"; a null user drops
        // the middle bracket.
        if (this.user != null) {
            stringBuffer.append("[").append(this.user).append("]");
        }
        // A null suffix still appends "[null]".
        this.key = stringBuffer.append("[").append(this.suffix).append("]").toString();
    }

    @Override
    public final String toString() {
        return this.key;
    }

    public final String serialize() {
        StringBuffer stringBuffer = new StringBuffer();
        if (this.prefix != null) {
            stringBuffer.append(this.prefix);
        }
        // User is always written, as "null" when absent, but a null suffix is omitted, so later
        // fields shift left. For example, "p;0;s;C;pkg;" becomes "p;0;C;pkg;".
        stringBuffer.append(";").append(this.user);
        if (this.suffix != null) {
            stringBuffer.append(";").append(this.suffix);
        }
        return stringBuffer.append(";").append(this.componentClass).append(";").append(this.packageName).append(";").toString();
    }
}
