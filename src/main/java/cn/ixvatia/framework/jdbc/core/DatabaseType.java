/*
 * Enumerates supported database kinds; toString returns the label passed to the constructor rather
 * than Enum.name(), so MySql prints as MySql.
 */
package cn.ixvatia.framework.jdbc.core;

public enum DatabaseType {
	SQLServer("SQLServer"),
	Oracle("Oracle"),
	MySql("MySql"),
	Sqlite("Sqlite"),
	Access("Access" ),
	None("");
    private String value = "";
    private DatabaseType(String value) {
        this.value = value;
    }
    public String toString() {
        return value;
    }
}
