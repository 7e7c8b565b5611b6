/*
 * Names a target table and a field within it, read from the mapped_table_name and
 * mapped_field_name JSON keys.
 */
package dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DtoMappings {
    @JsonProperty("mapped_table_name")
    private String mappedTableName;
    /**
     * Both names are plain strings, and an absent key leaves null.
     */
    @JsonProperty("mapped_field_name")
    private String mappedFieldName;

    public String getMappedTableName() {
        return mappedTableName;
    }

    public void setMappedTableName(String mappedTableName) {
        this.mappedTableName = mappedTableName;
    }

    public String getMappedFieldName() {
        return mappedFieldName;
    }

    public void setMappedFieldName(String mappedFieldName) {
        this.mappedFieldName = mappedFieldName;
    }
}
