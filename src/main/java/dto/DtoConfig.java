/*
 * Settings that Jackson binds from JSON through the @JsonProperty names. The JSON keys are
 * snake_case, such as connection_url, while the Java fields are camelCase. It carries connection,
 * separator, output-directory and table-name strings, a nested email address object, and four
 * boolean switches. A key missing from the JSON leaves its String or object field null and its
 * boolean field false.
 */
package dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DtoConfig {
    /**
     * Jackson matches on the annotation value, so renaming a field keeps the expected JSON key,
     * but editing the annotation string changes what the input must contain.
     */
    @JsonProperty("connection_url")
    private String connectionUrl;
    @JsonProperty("field_separator")
    private String fieldSeparator;
    /**
     * The JSON key is the singular email_address, while the field and its accessors use the
     * plural, so the input must use the singular key.
     */
    @JsonProperty("email_address")
    private DtoEmailAddress emailAddresses;
    /**
     * If skip_header_row is absent, this stays at the boolean default of false.
     */
    @JsonProperty("skip_header_row")
    private boolean skipHeaderRow;
    @JsonProperty("output_directory")
    private String outputDirectory;
    @JsonProperty("update_interface")
    private boolean updateInterface;
    @JsonProperty("update_staging")
    private boolean updateStaging;
    /**
     * The interface table name and the interface log table name come from separate keys, so either
     * one can be null while the other is set.
     */
    @JsonProperty("interface_table_name")
    private String interfaceTableName;
    @JsonProperty("interface_log_table_name")
    private String interfaceLogTableName;

    public String getInterfaceLogTableName()
    {
        return interfaceLogTableName;
    }
    public void setInterfaceLogTableName(String interfaceLogTableName)
    {
        this.interfaceLogTableName = interfaceLogTableName;
    }
    public boolean isUpdateInterface() {
        return updateInterface;
    }
    public String getInterfaceTableName() {
        return interfaceTableName;
    }
    public void setInterfaceTableName(String interfaceTableName) {
        this.interfaceTableName = interfaceTableName;
    }
    public void setUpdateInterface(boolean updateInterface) {
        this.updateInterface = updateInterface;
    }

    public boolean isUpdateStaging() {
        return updateStaging;
    }

    public void setUpdateStaging(boolean updateStaging) {
        this.updateStaging = updateStaging;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public void setOutputDirectory(String outputDirectory) {
        this.outputDirectory = outputDirectory;
    }

    public boolean isSkipHeaderRow() {
        return skipHeaderRow;
    }

    public void setSkipHeaderRow(boolean skipHeaderRow) {
        this.skipHeaderRow = skipHeaderRow;
    }

    public String getFieldSeparator() {
        return fieldSeparator;
    }

    public void setFieldSeparator(String fieldSeparator) {
        this.fieldSeparator = fieldSeparator;
    }

    public DtoEmailAddress getEmailAddresses() {
        return emailAddresses;
    }

    public void setEmailAddresses(DtoEmailAddress emailAddresses) {
        this.emailAddresses = emailAddresses;
    }

    public String getConnectionUrl() {
        return connectionUrl;
    }

    public void setConnectionUrl(String connectionUrl) {
        this.connectionUrl = connectionUrl;
    }
}
