/*
 * Settings bound from the copy_config JSON block: a source connection string, a target connection
 * string and a list of table mappings.
 */
package dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DtoDbCpyConfig {
    /**
     * The JSON keys drop the String suffix, so source_connection and target_connection fill these
     * fields.
     */
    @JsonProperty("source_connection")
    private String sourceConnectionString;
    @JsonProperty("target_connection")
    private String targetConnectionString;
    /**
     * The list follows the order of the JSON array, and a missing key leaves it null rather than
     * empty.
     */
    @JsonProperty("table_mappings")
    private List<DtoTableMappings> tableMappings;

    public String getSourceConnectionString() {
        return sourceConnectionString;
    }

    public void setSourceConnectionString(String sourceConnectionString) {
        this.sourceConnectionString = sourceConnectionString;
    }

    public String getTargetConnectionString() {
        return targetConnectionString;
    }

    public void setTargetConnectionString(String targetConnectionString) {
        this.targetConnectionString = targetConnectionString;
    }

    public List<DtoTableMappings> getTableMappings() {
        return tableMappings;
    }

    public void setTableMappings(List<DtoTableMappings> tableMappings) {
        this.tableMappings = tableMappings;
    }
}
