/*
 * Describes one validation rule bound from JSON: a rule code, the message to report when the rule
 * fails, and extra string parameters.
 */
package dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DtoValidationRules {
    @JsonProperty("rule_code")
    private String ruleCode;
    @JsonProperty("error_message")
    private String errorMessage;
    /**
     * Stays null when extra_params is absent; the getter returns this same array, so callers share
     * it and any change they make to it.
     */
    @JsonProperty("extra_params")
    private String[] extraParams;

    public String getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String[] getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String[] extraParams) {
        this.extraParams = extraParams;
    }
}
