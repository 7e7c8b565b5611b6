/*
 * Describes how one source table maps to one target table, with a list of column pairings, each
 * bound from JSON by Jackson.
 */
package dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DtoTableMappings {
    @JsonProperty("source_table")
    private String sourceTable;
    @JsonProperty("target_table")
    private String targetTable;
    @JsonProperty("col_mappings")
    private List<DtoColMapping> colMappings;

    public String getSourceTable() {
        return sourceTable;
    }

    public void setSourceTable(String sourceTable) {
        this.sourceTable = sourceTable;
    }

    public String getTargetTable() {
        return targetTable;
    }

    public void setTargetTable(String targetTable) {
        this.targetTable = targetTable;
    }

    public List<DtoColMapping> getCol_mappings() {
        return colMappings;
    }

    public void setCol_mappings(List<DtoColMapping> colMappings) {
        this.colMappings = colMappings;
    }
}
