/*
 * Holds one input field as Jackson binds it from JSON: its name and type, two flags, nested
 * mapping and validation-rule arrays, and a fieldValue slot that has no snake_case key.
 */
package dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DtoInputFields {
    @JsonProperty("field_name")
    private String fieldName;
    @JsonProperty("field_type")
    private String fieldType;
    /**
     * Primitive boolean, so a missing is_auto_gen key leaves it false; the same holds for
     * is_referenced.
     */
    @JsonProperty("is_auto_gen")
    private boolean isAutoGen;
    @JsonProperty("is_referenced")
    private boolean isReferenced;
    /**
     * Both arrays stay null, not empty, when their key is missing from the JSON.
     */
    @JsonProperty("mappings")
    private DtoMappings[] mappings;
    @JsonProperty("rules")
    private DtoValidationRules[] rules;

    private String fieldValue;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public boolean isIsAutoGen() {
        return isAutoGen;
    }

    public void setIsAutoGen(boolean isAutoGen) {
        this.isAutoGen = isAutoGen;
    }

    public boolean isIsReferenced() {
        return isReferenced;
    }

    public void setIsReferenced(boolean isReferenced) {
        this.isReferenced = isReferenced;
    }

    public DtoMappings[] getMappings() {
        return mappings;
    }

    public void setMappings(DtoMappings[] mappings) {
        this.mappings = mappings;
    }

    public DtoValidationRules[] getRules() {
        return rules;
    }

    public void setRules(DtoValidationRules[] rules) {
        this.rules = rules;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
