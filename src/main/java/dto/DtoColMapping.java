/*
 * Holds one column pairing read from JSON, with Jackson binding the snake_case keys source_col and
 * target_col to the source and target column names.
 */
package dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DtoColMapping {
    @JsonProperty("source_col")
    private String sourceCol;
    @JsonProperty("target_col")
    private String targetCol;

    public String getSourceCol() {
        return sourceCol;
    }

    public void setSourceCol(String sourceCol) {
        this.sourceCol = sourceCol;
    }

    public String getTargetCol() {
        return targetCol;
    }

    public void setTargetCol(String targetCol) {
        this.targetCol = targetCol;
    }
}
